package app.compare;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.base.BaseActivity;
import app.gtp.GtpEngine;
import app.gtp.GtpResponseListener;
import app.ui.ScoreManager;
import app.state2.GameHolder;

import com.umeng.umcrash.UMCrashCallback;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import app.prefs.PreferenceUtil;

/**
 * One small callback per kind, as its callers register it:
 * 16 - the recognizer chosen in the camera screen's spinner (CameraActivity);
 * 19 - extra text the crash reporter attaches to a crash (AppInitializer);
 * 20 - the window insets of a screen's decor view (BaseActivity.onCreate).
 */
public final class CrashCallback implements UMCrashCallback, OnApplyWindowInsetsListener, GtpResponseListener,
        OnSpinnerItemSelectedListener {
    public final int kind;

    public CrashCallback(int kind) {
        this.kind = kind;
    }

    /**
     * Kind 19: names the screen the user was on, so a crash report tells where it happened.
     */
    @Override
    public final String onCallback() {
        BaseActivity current = GameHolder.currentGame();
        return current == null ? "screen: none" : "screen: " + current.getClass().getName();
    }

    /**
     * Kind 20: the decor view handles the insets as usual. While the status bar is hidden (full
     * screen, where setFullScreen lets the window reach into the short edges) the content is kept
     * clear of a display cutout; with the bar shown the bar's inset already covers it.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        WindowInsetsCompat result = ViewCompat.onApplyWindowInsets(v, insets);
        View content = v.findViewById(android.R.id.content);
        if (content != null) {
            Insets cutout = insets.isVisible(WindowInsetsCompat.Type.statusBars())
                    ? Insets.NONE
                    : insets.getInsets(WindowInsetsCompat.Type.displayCutout());
            content.setPadding(cutout.left, cutout.top, cutout.right, cutout.bottom);
        }
        return result;
    }

    @Override
    public final void onResponse(GtpEngine engine, int code, String message) {
        android.util.Log.e("ScoreEngine", "code " + code + ": " + message);
        if (ScoreManager.engine.isInitialized()) {
            ScoreManager.getEngine().stopAnalysis();
        }
    }

    /**
     * Kind 16: stores the chosen recognizer; item 0 is the local one, as the snap settings store it.
     */
    @Override
    public final void onItemSelected(NiceSpinner parent, View view, int position, long id) {
        PreferenceUtil.putBoolean("KEY_LOCAL_KIFU_SNAP", position == 0);
    }
}
