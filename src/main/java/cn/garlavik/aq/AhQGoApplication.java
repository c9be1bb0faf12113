/*
 * Application subclass that publishes itself through static fields, wraps the base context with
 * the language setting, and on Android 9 and later gives each non-main process its own WebView
 * data directory. onCreate then pre-initializes the analytics SDK with a channel read from
 * manifest metadata, and runs full SDK setup only once the stored privacy consent is true. Both
 * onCreate steps run only in the main process.
 */
package cn.garlavik.aq;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebView;

import flow.ErrorFlowCallbacks;
import app.prefs.PreferenceUtil;
import app.startup.AppInitializer;
import app.state2.GameHolder;
import app.tasks.DeferredAction;

import com.hjq.language.MultiLanguages;
import com.umeng.commonsdk.UMConfigure;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;

import app.client.CommonUtilsKt;

import kotlin.Lazy;

import kotlin.LazyKt;

public final class AhQGoApplication extends Application {
    public static AhQGoApplication instance;
    public static AhQGoApplication app;
    public static Context context;

    /**
     * Name of the current process, computed on first use and compared with the package name to
     * tell the main process from the others.
     */
    public final Lazy processName;

    public AhQGoApplication() {
        this.processName = LazyKt.lazy(new DeferredAction(11, this));
    }

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(MultiLanguages.attach(context));
        instance = this;
        app = this;
        AhQGoApplication.context = this;
        // 读取该字段以触发 GameHolder 的静态初始化
        GameHolder gameHolder = GameHolder.INSTANCE;
        IntRef tracker = new IntRef();
        registerActivityLifecycleCallbacks(new ErrorFlowCallbacks(tracker, 1));
        // Android 9 and later reject sharing one WebView data directory between processes, so any
        // process whose name differs from the package gets a suffix equal to its own name.
        if (Build.VERSION.SDK_INT >= 28) {
            Lazy lazyProcessName = this.processName;
            if (!Intrinsics.areEqual((String) lazyProcessName.getValue(), getPackageName())) {
                WebView.setDataDirectorySuffix((String) lazyProcessName.getValue());
            }
        }
    }

    @Override
    public final void onCreate() {
        String string;
        super.onCreate();
        // Everything below runs only when Intrinsics.areEqual accepts the process name against the package name.
        if (Intrinsics.areEqual((String) this.processName.getValue(), getPackageName())) {
            try {
                string = CommonUtilsKt.getGlobalApp().getPackageManager().getApplicationInfo(CommonUtilsKt.getGlobalApp().getPackageName(), PackageManager.GET_META_DATA).metaData
                        .getString("BMOB_CHANNEL");
            } catch (Exception e) {
                e.printStackTrace();
                // A missing metaData bundle or any lookup failure leaves the channel null, and
                // preInit then falls back to "Default".
                string = null;
            }
            UMConfigure.preInit(this, "UMENG_APPKEY_PLACEHOLDER", string == null ? "Default" : string);
            // The consent flag defaults to false, so on a fresh install only preInit runs until
            // the flag is stored as true.
            if (PreferenceUtil.prefs.getBoolean("KEY_AGREE_PRIVACY", false)) {
                AppInitializer.initSdks(this);
            }
        }
    }

    /**
     * Every accessor below returns instance, which is null until attachBaseContext has run.
     */
    public static AhQGoApplication getInstance() {
        return instance;
    }

    public static AhQGoApplication instance() {
        return instance;
    }

    public static AhQGoApplication get() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context appContext() {
        return instance;
    }
}
