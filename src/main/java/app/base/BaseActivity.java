/*
 * Base activity that handles window and bar styling, one reusable progress dialog, titled Material
 * dialogs and a main-thread coroutine scope whose context it exposes. Lifecycle callbacks run the
 * replaceable resume, pause and finish hooks, then fan out to each registered ActivityModule in
 * the order the modules were added. isDestroyed is cleared in onCreate and set in onDestroy, and
 * modules check it before posting to the UI thread. Every dialog helper puts its text into an
 * inflated title view, and the int overloads resolve string resources before calling the String
 * versions.
 */
package app.base;

import kotlin.coroutines.CoroutineContext;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import cn.garlavik.aq.lite.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.language.MultiLanguages;

import app.ui.ConfigProvider;
import app.ui.DialogActionClickListener;

import app.compare.CrashCallback;

import java.util.ArrayList;
import java.util.Iterator;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.jvm.functions.Function0;

public abstract class BaseActivity extends AppCompatActivity implements CoroutineScope {
    public boolean isDestroyed;
    public boolean isFullScreen;
    /**
     * Holds the context passed to attachBaseContext, before the density, font and language
     * wrapping.
     */
    public Context baseContext;
    /**
     * Cancelled in onDestroy; getCoroutineContext returns its context, so coroutines launched on
     * this activity end with it.
     */
    public final CoroutineScope coroutineHolder = CoroutineScopeKt.MainScope();
    /**
     * Filled by ActivityModule constructors and walked by each lifecycle forwarder below.
     */
    public final ArrayList modules = new ArrayList<>();
    /**
     * Shared by every loading helper; null when no dialog exists since the last dismiss.
     */
    public ProgressDialog progressDialog;
    /**
     * Replaceable hooks; each is null-checked before it is invoked, so setting one to null turns
     * it off.
     */
    public Function0 onResumeAction = new ConfigProvider(20);
    public Function0 onPauseAction = new ConfigProvider(20);
    public Function0 onFinishAction = new ConfigProvider(20);
    public static final int ACTION_NONE;

    static {
        ACTION_NONE = 0;
    }

    /**
     * These static helpers take the activity as a parameter and pass a new ConfigProvider(20) for
     * the action the caller does not supply.
     */
    public static AlertDialog showDialogWithCancelAction(BaseActivity activity, String title, String message, String okText, String cancelText, Function0 cancel) {
        return activity.showDialog(title, message, okText, cancelText, cancel, new ConfigProvider(20));
    }

    public static void showOkCancelDialogFor(int message, Function0 ok, BaseActivity activity) {
        activity.showOkCancelDialog(message, new ConfigProvider(20), ok);
    }

    public static void showConfirmDialog(BaseActivity activity, int title, int okText, Function0 ok) {
        activity.showTitledDialog(title, okText, new ConfigProvider(20), ok);
    }

    public static void showConfirmDialogFor(BaseActivity activity, String message, Function0 ok) {
        ConfigProvider cancel = new ConfigProvider(20);
        // The message goes into the title view, and the dialog has no body text.
        activity.showDialog(message, null, activity.getString(R.string.dialog_ok), activity.getString(R.string.dialog_cancel), cancel, ok);
    }

    // Keeps the screen density, caps the font scale at 1.15 and applies the chosen language
    @Override
    public final void attachBaseContext(Context newBase) {
        baseContext = newBase;
        // After setToDefaults, density and font scale are the only values copied from newBase. For
        // example, a system font scale of 1.3 becomes 1.15, while 1.0 stays 1.0. The language
        // wrapper is applied last.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        configuration.densityDpi = newBase.getResources().getDisplayMetrics().densityDpi;
        configuration.fontScale = Math.min(newBase.getResources().getConfiguration().fontScale, 1.15F);
        super.attachBaseContext(MultiLanguages.attach(new ContextWrapper(newBase.createConfigurationContext(configuration))));
    }

    /**
     * The text appears only in the title view, with no body. A null button label falls back to
     * dialog_ok, and the button's DialogButtonListener(0) does nothing more, so a click just
     * closes the dialog.
     */
    public final AlertDialog showTitleDialog(String title, String buttonText) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        View view = LayoutInflater.from(builder.getContext()).inflate(R.layout.vw_dialog_title, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        builder.setCustomTitle(view);
        builder.setMessage(null);
        if (buttonText == null) {
            buttonText = getString(R.string.dialog_ok);
        }
        builder.setPositiveButton(buttonText, new DialogButtonListener(0));
        AlertDialog dialog = builder.show();
        return dialog;
    }

    public final AlertDialog showTitledDialog(int title, int okText, Function0 cancel, Function0 ok) {
        return showDialog(getString(title), null, getString(okText), getString(R.string.dialog_cancel), cancel, ok);
    }

    public final void dismissProgressDialog() {
        // Dismisses only a dialog that is showing, but clears the field in every case, so the next
        // showProgressDialog builds a new one.
        if (this.progressDialog != null) {
            ProgressDialog d = this.progressDialog;
            if (d != null && d.isShowing()) {
                d = this.progressDialog;
                if (d != null) {
                    d.dismiss();
                }
            }
        }
        this.progressDialog = null;
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.coroutineHolder.getCoroutineContext();
    }

    public final void setFullScreen(boolean fullScreen) {
        // Returns early when the state is unchanged, so the window flags and bars are not applied
        // again.
        if (this.isFullScreen == fullScreen) {
            return;
        }
        this.isFullScreen = fullScreen;
        if (fullScreen) {
            WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
            // layoutInDisplayCutoutMode exists from API 28, so older versions get only the
            // full-screen flag.
            if (28 <= Build.VERSION.SDK_INT) {
                attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            // FLAG_FULLSCREEN
            attrs.flags |= 1024;
            this.getWindow().setAttributes(attrs);
            ImmersionBar bar = ImmersionBar.with(this);
            bar.reset();
            // The status bar becomes transparent over the content, and the navigation bar keeps
            // the background colour with dark icons.
            bar.transparentStatusBar();
            int color = ContextCompat.getColor(this, R.color.background);
            bar.navigationBarColorInt(color);
            bar.navigationBarDarkIcon(true);
            bar.init();
        } else {
            WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
            // -1025 is ~1024, so this clears only the full-screen flag and keeps every other bit.
            attrs.flags &= -1025;
            this.getWindow().setAttributes(attrs);
            this.applyStatusBarStyle();
        }
    }

    /**
     * Not final, so subclasses can replace it; onCreate and setFullScreen(false) both call it. It
     * fits content below the system bars and gives the status bar the foreground colour with dark
     * text.
     */
    public void applyStatusBarStyle() {
        ImmersionBar bar = ImmersionBar.with(this);
        bar.reset();
        bar.fitsSystemWindows(true);
        bar.statusBarDarkFont(true);
        Activity activity = this;
        int foreground = ContextCompat.getColor(activity, R.color.foreground);
        bar.statusBarColorInt(foreground);
        int background = ContextCompat.getColor(activity, R.color.background);
        bar.navigationBarColorInt(background);
        bar.navigationBarDarkIcon(true);
        bar.init();
    }

    public final AlertDialog showOkCancelDialog(int message, Function0 cancel, Function0 ok) {
        return showDialog(getString(message), null, getString(R.string.dialog_ok), getString(R.string.dialog_cancel), cancel, ok);
    }

    /**
     * A null message gives a dialog with only a title. Null button labels fall back to dialog_ok
     * and dialog_cancel, and each button's listener is given its own action.
     */
    public final AlertDialog showDialog(String title, String message, String okText, String cancelText, Function0 cancelAction, Function0 okAction) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        View view = LayoutInflater.from(builder.getContext()).inflate(R.layout.vw_dialog_title, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        builder.setCustomTitle(view);
        builder.setMessage(message);
        if (okText == null) {
            okText = getString(R.string.dialog_ok);
        }
        builder.setPositiveButton(okText, new DialogActionClickListener(3, okAction));
        if (cancelText == null) {
            cancelText = getString(R.string.dialog_cancel);
        }
        builder.setNegativeButton(cancelText, new DialogActionClickListener(4, cancelAction));
        AlertDialog dialog = builder.show();
        return dialog;
    }

    public final ProgressDialog showProgressDialog(String message, boolean cancelable) {
        // Reuses one dialog, so repeated calls update the message and cancelable flag in place
        // instead of stacking dialogs. Cancel on touch outside is turned off once, when the dialog
        // is created.
        ProgressDialog pd = progressDialog;
        if (pd == null) {
            pd = new ProgressDialog(this);
            progressDialog = pd;
            pd.setCanceledOnTouchOutside(false);
        }
        pd.setCancelable(cancelable);
        pd.setMessage(message);
        // Skips show when the dialog is already visible, so only the text changes.
        if (!pd.isShowing()) {
            pd.show();
        }
        return pd;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Iterator iterator = modules.iterator();
        // resultCode is not passed on; modules receive only the request code and the intent.
        while (iterator.hasNext()) {
            ((ActivityModule) iterator.next()).onActivityResult(requestCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        View decor;
        super.onCreate(savedInstanceState);
        isDestroyed = false;
        applyStatusBarStyle();
        decor = this.getWindow().getDecorView();
        // Window insets on the decor view go to CrashCallback(20).
        ViewCompat.setOnApplyWindowInsetsListener(decor, new CrashCallback(20));
    }

    @Override
    public void onDestroy() {
        Iterator iterator;
        super.onDestroy();
        // Set before the dialog is dismissed and the modules are notified, so module teardown
        // already sees the activity as destroyed.
        isDestroyed = true;
        dismissProgressDialog();
        iterator = modules.iterator();
        while (iterator.hasNext()) {
            ActivityModule next = (ActivityModule) iterator.next();
            next.onDestroyed();
        }

        // Cancels the MainScope job reached through getCoroutineContext, which ends coroutines
        // launched on this activity.
        CoroutineScopeKt.cancel(this, null);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The order is the pause hook, then the modules, then the finish hook only when
        // isFinishing, so the finish hook runs after every module has paused.
        Function0 action0 = onPauseAction;
        if (action0 != null) {
            action0.invoke();
        }
        Iterator iterator = modules.iterator();
        while (iterator.hasNext()) {
            ((ActivityModule) iterator.next()).onPause();
        }

        if (!isFinishing()) return;
        Function0 action = onFinishAction;
        if (action != null) {
            action.invoke();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resume hook runs before the modules' onResume.
        Function0 action = onResumeAction;
        if (action != null) {
            action.invoke();
        }
        Iterator iterator = modules.iterator();
        while (iterator.hasNext()) {
            ActivityModule activityModule = (ActivityModule) iterator.next();
            activityModule.onResume();
        }
    }

    public final ProgressDialog showLoadingDialog(int resId) {
        // Not cancelable; showCancelableLoadingDialog differs only in that flag.
        return showProgressDialog(getString(resId), false);
    }

    public final ProgressDialog showCancelableLoadingDialog(int resId) {
        return showProgressDialog(getString(resId), true);
    }

    public final void showMessageDialog(int msgResId) {
        // The message resource becomes the title, and dialog_ok labels the only button.
        String msg = BaseActivity.this.getString(msgResId);
        String title = BaseActivity.this.getString(R.string.dialog_ok);
        BaseActivity.this.showTitleDialog(msg, title);
    }

    public final ProgressDialog showLoading(int resId) {
        return showLoadingDialog(resId);
    }

    public final void hideLoading() {
        dismissProgressDialog();
    }

    public final AlertDialog showMessage(int msgResId, int buttonResId) {
        return showTitleDialog(getString(msgResId), getString(buttonResId));
    }

    /** The message resource as the title, with buttonResId as the single button. */
    public final AlertDialog showMessageDialog(int msgResId, int buttonResId) {
        return showMessage(msgResId, buttonResId);
    }

    /**
     * The message as the title, okText on the positive and dialog_cancel on the negative button;
     * both buttons report to the listener, which tells them apart by DialogInterface.BUTTON_*.
     */
    public final AlertDialog showConfirmDialog(String message, String okText, DialogInterface.OnClickListener listener) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        View view = LayoutInflater.from(builder.getContext()).inflate(R.layout.vw_dialog_title, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(message);
        builder.setCustomTitle(view);
        // A null okText falls back to dialog_ok.
        builder.setPositiveButton(okText != null ? okText : getString(R.string.dialog_ok), listener);
        builder.setNegativeButton(getString(R.string.dialog_cancel), listener);
        return builder.show();
    }
}
