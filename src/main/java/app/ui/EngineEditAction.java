package app.ui;

import cn.garlavik.aq.module.common.Engine;

import app.callback.Handler2;
import app.observable.ObservableList;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class EngineEditAction implements Handler2 {
    public final int $kind;
    public final BooleanRef flag;
    public final ObjectRef selected;
    public final ObservableList store;

    public EngineEditAction(BooleanRef flagHolder, ObjectRef objectRef, ObservableList observableList, int i) {
        this.$kind = i;
        this.flag = flagHolder;
        this.selected = objectRef;
        this.store = observableList;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int i = this.$kind;
        switch (i) {
            case 0: {
                Engine editEngine = (Engine) first;
                Engine editedEngine = (Engine) second;
                Intrinsics.checkNotNullParameter(editEngine, "editEngine");
                Intrinsics.checkNotNullParameter(editedEngine, "editedEngine");
                this.flag.element = true;
                if (!Intrinsics.areEqual(this.selected.element, editEngine)) {
                    Engine previous = (Engine) this.selected.element;
                    this.selected.element = editedEngine;
                    this.store.refresh(previous);
                } else {
                    this.selected.element = editedEngine;
                }
                this.store.set(this.store.indexOf(editEngine), editedEngine);
                break;
            }
            case 1: {
                Engine editEngine = (Engine) first;
                Engine editedEngine = (Engine) second;
                Intrinsics.checkNotNullParameter(editEngine, "editEngine");
                Intrinsics.checkNotNullParameter(editedEngine, "editedEngine");
                this.flag.element = true;
                if (!Intrinsics.areEqual(this.selected.element, editEngine)) {
                    Engine previous = (Engine) this.selected.element;
                    this.selected.element = editedEngine;
                    this.store.refresh(previous);
                } else {
                    this.selected.element = editedEngine;
                }
                this.store.set(this.store.indexOf(editEngine), editedEngine);
                break;
            }
            default: {
                Engine editEngine = (Engine) first;
                Engine editedEngine = (Engine) second;
                Intrinsics.checkNotNullParameter(editEngine, "editEngine");
                Intrinsics.checkNotNullParameter(editedEngine, "editedEngine");
                this.flag.element = true;
                if (!Intrinsics.areEqual(this.selected.element, editEngine)) {
                    Engine previous = (Engine) this.selected.element;
                    this.selected.element = editedEngine;
                    this.store.refresh(previous);
                } else {
                    this.selected.element = editedEngine;
                }
                this.store.set(this.store.indexOf(editEngine), editedEngine);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
