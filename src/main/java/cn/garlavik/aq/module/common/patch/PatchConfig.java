/*
 * Describes a downloadable code patch read from JSON fields named version, md5 and url. It tells
 * the download layer where to fetch the patch, which key to use and where to store it. The patch
 * is stored as "<md5>.dex" in the app's files directory, and isDownloaded checks for that same
 * path, so a patch whose md5 changes counts as not yet downloaded.
 */
package cn.garlavik.aq.module.common.patch;

import app.client.CommonUtilsKt;
import app.download2.Downloadable;
import app.file.FileUtils;

import java.io.File;

import com.google.gson.annotations.SerializedName;

public final class PatchConfig implements Downloadable {

  @SerializedName("version")
  private String patchVersion;
  @SerializedName("md5")
  private String patchMd5;
  @SerializedName("url")
  private String patchUrl;

  public final String getPatchMd5() {
    return this.patchMd5;
  }

  public final String getPatchVersion() {
    return this.patchVersion;
  }

  @Override
  public final boolean isDownloaded() {
    String filePath = this.getFilePath();
    return FileUtils.fileExists(filePath);
  }

  @Override
  public final String getKey() {
    return this.getDownloadUrl();
  }

  /**
   * A config is valid only when url, version and md5 are all non-null and non-empty; if any one of
   * them is missing, the method returns false.
   */
  public final boolean isValid() {
    CharSequence patchUrl = this.patchUrl;
    if (patchUrl != null && patchUrl.length() != 0) {
      CharSequence patchVersion = this.patchVersion;
      if (patchVersion != null && patchVersion.length() != 0) {
        CharSequence patchMd5 = this.patchMd5;
        if (patchMd5 != null && patchMd5.length() != 0) {
          return true;
        }
      }
    }

    return false;
  }

  @Override
  public final String getDownloadUrl() {
    String url = this.patchUrl;
    // A null URL becomes an empty string, so getKey and getDownloadUrl never return null.
    return url == null ? "" : url;
  }

  @Override
  public final String getFilePath() {
    // Java string concatenation turns a null md5 into the name "null.dex", so call isValid before
    // relying on this path.
    File file = new File(CommonUtilsKt.getGlobalApp().getFilesDir(), this.patchMd5 + ".dex");
    String absolutePath = file.getAbsolutePath();
    return absolutePath;
  }
}
