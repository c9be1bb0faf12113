package platform;

import android.os.Build;

/** The platform level the runtime reports (the Android API level). */
public final class JvmInfo {
    public static final Integer majorVersion = Build.VERSION.SDK_INT;

    private JvmInfo() {
    }
}
