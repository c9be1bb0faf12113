/*
 * Base for helpers that attach to a BaseActivity. Each constructor adds the module to the
 * activity's modules list, and the activity then forwards result, resume, pause and destroy
 * callbacks to it. Subclasses reach their controller through getData, post work to the UI thread,
 * read resources and close the shared progress dialog.
 */
package app.base;

import android.content.Intent;

import cn.garlavik.aq.module.settings.SettingsActivity;

import app.ui.ConfigProvider;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;

import kotlin.LazyKt;

public abstract class ActivityModule {
    public final BaseActivity activity;
    public BaseController data;
    public final Lazy context$delegate;

    public ActivityModule(BaseActivity activity, BaseController data) {
        // Lazy value, built from ConfigProvider(21) only when it is first read.
        context$delegate = LazyKt.lazy(new ConfigProvider(21));
        this.activity = activity;
        this.data = data;
        activity.modules.add(this);
    }

    /**
     * Leaves data null, so getData throws until a subclass assigns it.
     */
    public ActivityModule(SettingsActivity activity) {
        context$delegate = LazyKt.lazy(new ConfigProvider(21));
        this.activity = activity;
        activity.modules.add(this);
    }

    public final BaseController getData() {
        BaseController analyticsData = this.data;
        if (analyticsData == null) {
            // Throws with the property name "mData"; the throw null after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("mData");
            throw null;
        }

        return analyticsData;
    }

    public final BaseController getController() {
        return getData();
    }

    public void onActivityResult(int requestCode, Intent data) {
    }

    public void onDestroyed() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public final void runOnUiThreadSafely(Runnable action) {
        BaseActivity baseActivity = this.activity;
        // The flag is read when posting, not when the action runs, so an action posted just before
        // onDestroy can still run.
        if (baseActivity.isDestroyed) {
            return;
        }
        baseActivity.runOnUiThread(action);
    }

    public final void dismissProgressDialog() {
        this.activity.dismissProgressDialog();
    }

    public final String getString2(int resId) {
        String s = this.activity.getString(resId);
        return s;
    }

    public final String[] getStringArray2(int resId) {
        String[] strArrStringArray = this.activity.getResources().getStringArray(resId);
        return strArrStringArray;
    }

    public final String getFormattedString(int resId, Object... formatArgs) {
        String s = this.activity.getString(resId, Arrays.copyOf(formatArgs, formatArgs.length));
        return s;
    }

}
