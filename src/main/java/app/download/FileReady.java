/*
 * Download state holding the downloaded file; a null file is rejected at construction.
 */
package app.download;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class FileReady extends DownloadState {
  public final File apk;

  public FileReady(File apk) {
    Intrinsics.checkNotNullParameter(apk, "apk");
    this.apk = apk;
  }
}
