/*
 * Holds reflected metadata for the FuelManager instance property. LazyValue passes PROPERTIES[0]
 * as the key to the delegate's getValue when it reads the shared manager.
 */
package http.client;

public final class FuelManagerHolder {
    public static final kotlin.reflect.KProperty[] PROPERTIES;

    static {
        kotlin.jvm.internal.MutablePropertyReference1Impl instanceProperty = new kotlin.jvm.internal.MutablePropertyReference1Impl(FuelManagerHolder.class, "instance", "getInstance()Lcom/github/kittinunf/fuel/core/FuelManager;");
        kotlin.jvm.internal.Reflection.factory.getClass();
        PROPERTIES = new kotlin.reflect.KProperty[]{instanceProperty};
    }
}
