/*
 * Holds six shared Kotlin Lazy values, each built from a ConfigProvider with its own integer
 * argument. The provider runs only on the first getValue call, and that result is then cached.
 */
package app.game2;

import app.ui.ConfigProvider;
import kotlin.LazyKt;
import kotlin.Lazy;

// 定义抽象类/接口
public abstract class Defaults {
    public static final Lazy lazyFirst = LazyKt.lazy(new ConfigProvider(12));
    public static final Lazy lazySecond = LazyKt.lazy(new ConfigProvider(13));
    public static final Lazy lazyThird = LazyKt.lazy(new ConfigProvider(14));
    public static final Lazy lazyFourth = LazyKt.lazy(new ConfigProvider(15));
    public static final Lazy lazyFifth = LazyKt.lazy(new ConfigProvider(16));
    public static final Lazy lazySixth = LazyKt.lazy(new ConfigProvider(17));

    static {
        LazyKt.lazy(new ConfigProvider(18));
        LazyKt.lazy(new ConfigProvider(19));
    }
}
