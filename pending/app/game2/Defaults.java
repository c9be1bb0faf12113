package app.game2;

import app.ui.ConfigProvider;
import app.util.LazyFactory;
import kotlin.Lazy;

// 定义抽象类/接口
public abstract class Defaults {
    /**
     * Each holder wraps a ConfigProvider with its own argument, 12 to 17; the value is built on
     * first access, not when the class loads.
     */
    public static final Lazy lazyFirst = LazyFactory.lazy(new ConfigProvider(12));
    public static final Lazy lazySecond = LazyFactory.lazy(new ConfigProvider(13));
    public static final Lazy lazyThird = LazyFactory.lazy(new ConfigProvider(14));
    public static final Lazy lazyFourth = LazyFactory.lazy(new ConfigProvider(15));
    public static final Lazy lazyFifth = LazyFactory.lazy(new ConfigProvider(16));
    public static final Lazy lazySixth = LazyFactory.lazy(new ConfigProvider(17));

    static {
        LazyFactory.lazy(new ConfigProvider(18));
        LazyFactory.lazy(new ConfigProvider(19));
    }
}
