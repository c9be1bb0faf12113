/*
 * Reads the platform line separator once at class load and fails if the property is missing.
 */
package app.util2;

import kotlin.jvm.internal.Intrinsics;

public abstract class LineSeparator {


    public static final String LINE_SEPARATOR;

    static {
        String separator = System.getProperty("line.separator");
        Intrinsics.checkNotNull(separator);
        LINE_SEPARATOR = separator;
    }

}
