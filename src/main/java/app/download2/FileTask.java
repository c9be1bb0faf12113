/*
 * Describes a zip download for Downloadable: the url serves as both key and source, a regular file
 * at path marks it as fetched, and validate or verify unpack that file into dir, returning
 * FileUtils.unzip's result.
 */
package app.download2;

import java.io.File;

import app.file.FileUtils;

/** A zip file to fetch from url to path and unpack into dir. */
public final class FileTask implements Downloadable {
    public final String url;
    public final String path;
    public final String dir;

    public FileTask(String url, String path, String dir) {
        this.url = url;
        this.path = path;
        this.dir = dir;
    }

    @Override
    public String getKey() {
        return this.url;
    }

    @Override
    public String getDownloadUrl() {
        return this.url;
    }

    @Override
    public String getFilePath() {
        return this.path;
    }

    @Override
    public boolean isDownloaded() {
        // A directory or missing file at path counts as not downloaded.
        return new File(this.path).isFile();
    }

    public boolean validate() {
        return FileUtils.unzip(this.path, this.dir);
    }

    /**
     * Checking the file means unpacking it, so a successful check leaves the zip already extracted
     * into dir.
     */
    public boolean verify() {
        return validate();
    }
}
