/*
 * Supplies two deferred actions for CameraActivity: action 0 yields the launching intent's
 * "ACTION" int, and any other action opens the camera and yields Unit.
 */
package app.camera;

import cn.garlavik.aq.module.camera.CameraActivity;

import kotlin.Unit;

public final class CameraLambda implements kotlin.jvm.functions.Function0 {
    public final int action;
    public final CameraActivity activity;

    public CameraLambda(CameraActivity cameraActivity, int i) {
        action = i;
        activity = cameraActivity;
    }

    @Override
    public final Object invoke() {
        switch (action) {
            case 0: {
                int defaultIndex = CameraActivity.DEFAULT_INDEX;
                // When the extra is absent the value is 2. The int is boxed because invoke returns
                // Object.
                return activity.getIntent().getIntExtra("ACTION", 2);
            }
            default: {
                int defaultIndex = CameraActivity.DEFAULT_INDEX;
                activity.openCamera();
                return Unit.INSTANCE;
            }
        }
    }
}
