package u6;

/** The event store: schema a, wall clock b, uptime clock c, limits d, package name e. */
public final class i_2 {
    public final k_2 a;
    public final Object b;
    public final Object c;
    public final a_2 d;
    public final va.a_2 e;

    public i_2(Object wallClock, Object uptimeClock, a_2 config, k_2 schema, va.a_2 packageName) {
        this.a = schema;
        this.b = wallClock;
        this.c = uptimeClock;
        this.d = config;
        this.e = packageName;
    }
}
