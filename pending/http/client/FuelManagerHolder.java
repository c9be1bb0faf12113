package http.client;

public final class FuelManagerHolder {
    public static final kotlin.reflect.KProperty[] PROPERTIES;

    static {
        // LazyValue uses this property reference to read the shared instance's buffer size.
        kb.m_2 instanceProperty = new kb.m_2(FuelManagerHolder.class, "instance", "getInstance()Lcom/github/kittinunf/fuel/core/FuelManager;");
        kb.t_2.a.getClass();
        PROPERTIES = new kotlin.reflect.KProperty[]{instanceProperty};
    }
}
