/*
 * Applies an engine picked in the UI to state shared through by-reference boxes: it raises a
 * loading flag, swaps the current engine in an object box and updates an observable engine list.
 * Kind 3, set by the three-argument constructor, replaces the current entry in place. Every other
 * kind switches the current engine, refreshes the one it replaced and then adds the new one.
 */
package app.ui;

import app.callback.Handler1;
import app.observable.ObservableList;
import cn.garlavik.aq.module.common.Engine;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class EngineSwitchHandler implements Handler1 {
    /**
     * Selects the branch in invoke; only 3 behaves differently, and all other values share one
     * path.
     */
    public final int kind;
    public final BooleanRef loadingState;
    public final ObjectRef engineHolder;
    public final ObservableList engineManager;

    public EngineSwitchHandler(BooleanRef flagHolder, ObjectRef objectRef, ObservableList observableList, int i) {
        this.kind = i;
        this.loadingState = flagHolder;
        this.engineHolder = objectRef;
        this.engineManager = observableList;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        final ObservableList observableList = this.engineManager;
        final BooleanRef flagHolder = this.loadingState;
        final ObjectRef objectRef = this.engineHolder;
        Engine engine = (Engine) obj;
        switch (i) {
            case 0: {
                Intrinsics.checkNotNullParameter(engine, "it");
                // The flag is set before any list change, even when the same engine is picked
                // again.
                flagHolder.element = true;
                // Equal engines skip the swap, so re-picking the current one neither refreshes it
                // nor changes the box, though it is still added below.
                if (!Intrinsics.areEqual(objectRef.element, engine)) {
                    Engine previous = (Engine) objectRef.element;
                    objectRef.element = engine;
                    // Refresh receives whatever the box held before, null included.
                    observableList.refresh(previous);
                }
                observableList.add(engine);
                return Unit.INSTANCE;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(engine, "it");
                flagHolder.element = true;
                if (!Intrinsics.areEqual(objectRef.element, engine)) {
                    Engine previous = (Engine) objectRef.element;
                    objectRef.element = engine;
                    observableList.refresh(previous);
                }
                observableList.add(engine);
                return Unit.INSTANCE;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(engine, "it");
                flagHolder.element = true;
                if (!Intrinsics.areEqual(objectRef.element, engine)) {
                    Engine previous = (Engine) objectRef.element;
                    objectRef.element = engine;
                    observableList.refresh(previous);
                }
                observableList.add(engine);
                return Unit.INSTANCE;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(engine, "newEngine");
                flagHolder.element = true;
                // The index is looked up while the box still holds the old engine, which is why
                // the box is updated only afterwards; the slot is overwritten, so the list size is
                // unchanged, and if the old engine is absent, indexOf yields -1 for set.
                observableList.set(observableList.indexOf(objectRef.element), engine);
                objectRef.element = engine;
                return Unit.INSTANCE;
            }
            default: {
                Intrinsics.checkNotNullParameter(engine, "it");
                flagHolder.element = true;
                if (!Intrinsics.areEqual(objectRef.element, engine)) {
                    Engine previous = (Engine) objectRef.element;
                    objectRef.element = engine;
                    observableList.refresh(previous);
                }
                observableList.add(engine);
                return Unit.INSTANCE;
            }
        }
    }

    public EngineSwitchHandler(BooleanRef loadingState, ObservableList observableList, ObjectRef engineHolder) {
        this.kind = 3;
        this.loadingState = loadingState;
        this.engineManager = observableList;
        this.engineHolder = engineHolder;
    }
}
