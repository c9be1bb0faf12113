package app.device;

import java.io.File;

/** Looks for executables the way a shell would: in the directories of PATH. */
public final class ShellUtils {
    private ShellUtils() {
    }

    public static boolean hasBinary(String name) {
        String path = System.getenv("PATH");
        if (path == null) {
            return false;
        }
        for (String dir : path.split(":")) {
            if (!dir.isEmpty() && new File(dir, name).exists()) {
                return true;
            }
        }
        return false;
    }
}
