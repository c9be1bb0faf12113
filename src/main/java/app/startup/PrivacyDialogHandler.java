/*
 * Handles a click on a privacy dialog button: mode 0 records consent and starts the SDKs, any
 * other mode only closes the dialog, and both then run the callback.
 */
package app.startup;

import android.view.View;

import app.prefs.PreferenceUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PrivacyDialogHandler implements Function1 {
    public final int mode;
    public final PrivacyDialog dialog;
    public final Function0 callback;

    public PrivacyDialogHandler(PrivacyDialog dialog, Function0 callback, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        View clickedView = (View) obj;
        switch (this.mode) {
            case 0:
                // The consent flag is stored before initSdks runs, and the application context is
                // passed so the Application-only steps in initSdks are not skipped.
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
        return Unit.INSTANCE;
    }
}
