/*
 * Receives an engine chosen in an edit dialog. It sets the shared changed flag, stores the engine
 * in the shared holder and puts it into the observable list at the given position.
 */
package app.ui;

import cn.garlavik.aq.module.common.Engine;

import app.observable.ObservableList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class EngineChangeListener implements Function1 {

    /**
     * Shared with the dialog code; set to true on every invocation, so the caller can tell that a
     * change was made.
     */
    public final BooleanRef changed;
    public final ObjectRef engineHolder;
    public final Engine oldEngine;
    public final ObservableList engineController;
    public final int position;

    public EngineChangeListener(BooleanRef changed, ObjectRef engineHolder, Engine oldEngine, ObservableList engineController, int position) {
        this.changed = changed;
        this.engineHolder = engineHolder;
        this.oldEngine = oldEngine;
        this.engineController = engineController;
        this.position = position;
    }

    @Override
    public final Object invoke(Object newEngine) {
        Engine engine = (Engine) newEngine;
        Intrinsics.checkNotNullParameter(engine, "newEngine");
        this.changed.element = true;
        // An engine created earlier in this dialog is replaced, and its row is redrawn
        if (!Intrinsics.areEqual(this.engineHolder.element, this.oldEngine)) {
            Engine engine1 = (Engine) this.engineHolder.element;
            this.engineHolder.element = engine;
            this.engineController.refresh(engine1);
        } else {
            this.engineHolder.element = engine;
        }

        // Whichever branch ran, the list slot at position ends up holding the new engine.
        this.engineController.set(this.position, engine);
        return Unit.INSTANCE;
    }
}
