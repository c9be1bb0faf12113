package app.files;

import java.io.File;
import java.util.List;

/**
 * A path split into its root (the prefix such as "/" or "C:/", empty for a relative path) and the
 * names below it, one File per name, as AppUtils.splitPath makes it.
 */
public final class FilePath {
    public final File root;
    public final List<File> segments;

    public FilePath(File root, List<File> segments) {
        this.root = root;
        this.segments = segments;
    }
}
