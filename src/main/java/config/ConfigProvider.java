package config;

/** A merged provider; the kind picks the role (9 EGL window surfaces, 17 event bytes, 18 uptime clock, 20 a record site). */
public final class ConfigProvider implements app.gl.EGLWindowSurfaceFactory {
    public final int kind;

    public ConfigProvider(int kind) {
        this.kind = kind;
    }
}
