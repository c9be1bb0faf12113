/*
 * Turns clicks on camera screen controls into actions on a CameraActivity, and every branch of
 * invoke returns Unit. Mode 0 closes the screen and mode 1 shows a help dialog. Mode 2 registers a
 * listener on the activity's render session, and any other mode opens the system image picker with
 * a result callback.
 */
package app.camera;

import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.compare.MultiListener;
import app.listener.ActionHandler;
import app.render.RenderPipeline;
import app.util.AppUtils;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.camera.CameraActivity;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class CameraClickHandler implements Function1 {
    /**
     * Fixed at construction. Values 0, 1 and 2 have their own branches, and every other value
     * falls to the image-picker branch.
     */
    public final int mode;
    public final CameraActivity activity;

    public CameraClickHandler(CameraActivity cameraActivity, int i) {
        mode = i;
        activity = cameraActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0: {
                int defaultIndex = CameraActivity.DEFAULT_INDEX;
                activity.finish();
                return kotlin.Unit.INSTANCE;
            }

            case 1: {
                int defaultIndex = CameraActivity.DEFAULT_INDEX;
                // The cast runs first, so an argument that is not a TextView fails with
                // ClassCastException, and a null one fails the not-null check.
                Intrinsics.checkNotNullParameter(((TextView) obj), "it");
                ((BaseActivity) activity).showMessageDialog(R.string.recognizer_description);
                return kotlin.Unit.INSTANCE;
            }

            case 2: {
                CameraActivity cameraActivity = activity;
                int defaultIndex = CameraActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(((ImageView) obj), "it");
                RenderPipeline cameraSession = cameraActivity.cameraSession;
                // With no session the click does nothing. Otherwise a listener built with selector
                // 3 and this activity is added.
                if (cameraSession != null) {
                    MultiListener listener = new MultiListener(3, cameraActivity);
                    // Adding the listener while holding the session's monitor keeps it from
                    // interleaving with other code that synchronizes on the same session.
                    synchronized (cameraSession) {
                        cameraSession.addListener(listener);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }

            default: {
                CameraActivity cameraActivity2 = activity;
                int defaultIndex = CameraActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(((ImageView) obj), "it");
                try {
                    // ACTION_PICK over the external images collection. AppUtils starts it and
                    // routes the outcome to ActionHandler selector 1.
                    Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    ActionHandler listener2 = new ActionHandler(1, cameraActivity2);
                    AppUtils.startActivityForResult(cameraActivity2, intent, listener2);
                } catch (Exception e) {
                    // Failures to open the image picker are logged.
                    Log.w("CameraClickHandler", "Unable to open image picker", e);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
