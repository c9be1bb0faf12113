/*
 * Reads the ro.opengles.version system property by running getprop in a child process. The first
 * output line is cached in a static map, so only the first call in a process starts a subprocess.
 */
package app.gl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public abstract class GLESVersionReader {
    public static final HashMap propertyCache = new HashMap<>();

    public static String getGlesVersion() throws IOException, InterruptedException {
        HashMap cache = propertyCache;
        if (cache.containsKey("ro.opengles.version")) {
            return (String) cache.get("ro.opengles.version");
        }
        String str = "/system/bin/getprop "
                + "ro.opengles.version";
        Process p = Runtime.getRuntime().exec(str);
        // Waits for getprop to exit before reading its output. If it printed nothing, readLine
        // gives null, and that null is cached too, so later calls return it without retrying.
        p.waitFor();
        BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String value = in.readLine();
        in.close();
        p.destroy();
        cache.put("ro.opengles.version", value);
        return value;
    }
}
