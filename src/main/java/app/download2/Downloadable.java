/*
 * What the manager needs from a download: a key, a URL, a target path and a presence check.
 */
package app.download2;

public interface Downloadable {
    String getKey();

    String getDownloadUrl();

    String getFilePath();

    boolean isDownloaded();
}
