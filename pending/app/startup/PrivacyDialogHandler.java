package app.startup;

import android.view.View;

import app.prefs.PreferenceUtil;

import app.callback.a_2;
import app.callback.l_2;

public final class PrivacyDialogHandler implements l_2 {
    public final int mode;
    public final PrivacyDialog dialog;
    public final a_2 callback;

    public PrivacyDialogHandler(PrivacyDialog dialog, a_2 callback, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        View clickedView = (View) obj;
        switch (this.mode) {
            case 0:
                PreferenceUtil.putBoolean("KEY_AGREE_PRIVACY", true);
                AppInitializer.initSdks(clickedView.getContext().getApplicationContext());
                dialog.dismiss();
                callback.invoke();
                break;
            default:
                dialog.dismiss();
                callback.invoke();
                break;
        }
        return wa.l_2.a;
    }
}
