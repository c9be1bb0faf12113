/*
 * Download state holding the error that ended a download, with equality and hashCode delegating to
 * that error and toString labelling it Error.
 */
package app.download;

import kotlin.jvm.internal.Intrinsics;

public final class Failed extends DownloadState {
  public final Throwable e;

  public Failed(Throwable e) {
    // Rejecting null here is what lets hashCode call e.hashCode() directly.
    Intrinsics.checkNotNullParameter(e, "e");
    this.e = e;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof Failed)) {
      return false;
    }
    Failed failed = (Failed) other;
    return Intrinsics.areEqual(e, failed.e);
  }

  @Override
  public final int hashCode() {
    return e.hashCode();
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("Error(e=");
    builder.append(e);
    builder.append(")");
    return builder.toString();
  }
}
