package app.action;

/**
 * What a copy does when the target folder already holds a file of the same name (FileCopier asks
 * its conflict handler): replace that file, skip the copy, or create the file anew when there is
 * no conflict.
 */
public enum CopyMode {
    REPLACE,
    SKIP,
    CREATE_NEW
}
