package app.prefs;

import app.collections.LazyFactory;
import app.lang.Lazy;
import app.ui.ConfigProvider;

public abstract class DeviceInfoHolder {
    public static final Lazy firstValue = LazyFactory.lazy(new ConfigProvider(22));
    public static final Lazy secondValue = LazyFactory.lazy(new ConfigProvider(23));
    public static final Lazy thirdValue = LazyFactory.lazy(new ConfigProvider(24));
    public static final Lazy fourthValue = LazyFactory.lazy(new ConfigProvider(25));
}
