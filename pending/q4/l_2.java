package q4;

import java.io.File;

/** Writes a resource to a file; b() tells which encode strategy applies. */
public interface l_2 {
    boolean e(Object data, File file, i_2 options);

    int b(i_2 options);
}
