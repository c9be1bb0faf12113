/*
 * Holds four lazily computed values, each produced by a ConfigProvider with its own selector from
 * 22 to 25 and computed only on the first getValue.
 */
package app.prefs;

import kotlin.Lazy;
import kotlin.LazyKt;
import app.ui.ConfigProvider;

public abstract class DeviceInfoHolder {
    public static final Lazy firstValue = LazyKt.lazy(new ConfigProvider(22));
    public static final Lazy secondValue = LazyKt.lazy(new ConfigProvider(23));
    public static final Lazy thirdValue = LazyKt.lazy(new ConfigProvider(24));
    public static final Lazy fourthValue = LazyKt.lazy(new ConfigProvider(25));
}
