package app.util2;

import kb.Intrinsics;

/**
 * Reads the line separator once at class load, so all users share one value.
 */
public abstract class LineSeparator {


    public static final String LINE_SEPARATOR;

    static {
        String separator = System.getProperty("line.separator");
        Intrinsics.c(separator);
        LINE_SEPARATOR = separator;
    }

}
