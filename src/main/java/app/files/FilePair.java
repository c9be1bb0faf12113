package app.files;

import kotlin.io.FileSystemException;

import java.io.File;

/**
 * Adds no behavior of its own; it only passes all three arguments to the FileSystemException constructor.
 */
public final class FilePair extends FileSystemException {
    public FilePair(File absFile, File relToFolder, String name) {
        super(absFile, relToFolder, name);
    }
}
