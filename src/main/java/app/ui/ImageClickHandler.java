/*
 * Click callback for an image view that runs an EngineSetupAction with the captured engine. Mode 0
 * takes the action from the holder's viewMatrix field, and any other mode from its boardRect
 * field. Both fields are cast, so each must hold an EngineSetupAction when clicked.
 */
package app.ui;

import android.widget.ImageView;

import app.tasks.KifuItemHolder;
import cn.garlavik.aq.module.common.Engine;
import app.callback.Handler1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ImageClickHandler implements Handler1 {
    public final KifuItemHolder callbacks;
    public final Engine engine;
    public final int mode;

    public ImageClickHandler(KifuItemHolder callbacks, Engine engine, int mode) {
        this.callbacks = callbacks;
        this.engine = engine;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object o) {
        ImageView view = (ImageView) o;
        Unit result;
        if (mode == 0) {
            // The view is only null-checked; the action receives the engine, not the clicked view.
            Intrinsics.checkNotNullParameter(view, "it");
            ((EngineSetupAction) this.callbacks.viewMatrix).invoke(this.engine);
            result = Unit.INSTANCE;
        } else {
            Intrinsics.checkNotNullParameter(view, "it");
            ((EngineSetupAction) this.callbacks.boardRect).invoke(this.engine);
            result = Unit.INSTANCE;
        }

        return result;
    }
}
