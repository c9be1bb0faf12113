package q4;

import java.io.File;

/** Writes data to a file with the given options; true when it was written. */
public interface c {
    boolean e(Object data, File file, i_2 options);
}
