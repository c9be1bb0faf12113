/*
 * Runs when a button is clicked and opens the engine setup dialog for the engine held in
 * engineRef. The adapter, spinner and engine list are passed to a PayResultAction that runs once
 * the dialog is done. All kinds open the same dialog; kind only picks which PayResultAction kind
 * is used.
 */
package app.ui;

import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import cn.garlavik.aq.module.common.Engine;

import app.base.BaseActivity;
import app.callback.Handler1;
import kotlin.Unit;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.util.ArrayList;

public final class SpinnerAction implements Handler1 {
    public final int kind;

    public final BaseActivity activity;

    /**
     * A shared Ref, so the dialog is given whichever engine the Ref holds when the button is
     * clicked, not when this handler was built.
     */
    public final ObjectRef engineRef;

    public final ArrayAdapter adapter;

    public final Spinner spinner;

    public final ArrayList engines;

    public SpinnerAction(BaseActivity baseActivity, ObjectRef objectRef, ArrayAdapter arrayAdapter, Spinner spinner, ArrayList arrayList, int i) {
        this.kind = i;
        this.activity = baseActivity;
        this.engineRef = objectRef;
        this.adapter = arrayAdapter;
        this.spinner = spinner;
        this.engines = arrayList;
    }

    @Override // app.callback.Handler1
    public final Object invoke(Object obj) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        BaseActivity baseActivity = this.activity;
        // The argument is cast to Button, so anything else throws ClassCastException.
        Button button = (Button) obj;
        ArrayList arrayList = this.engines;
        Spinner spinner = this.spinner;
        ArrayAdapter arrayAdapter = this.adapter;
        ObjectRef objectRef = this.engineRef;
        switch (i) {
            case 0:
                EngineManager engineManager = EngineManager.INSTANCE;
                // Kind 0 hands the dialog a PayResultAction of kind 1.
                EngineManager.showEngineSetupDialog(baseActivity, (Engine) objectRef.element, new PayResultAction(objectRef, arrayAdapter, spinner, arrayList, 1));
                return unit;
            case 1:
                EngineManager engineManager2 = EngineManager.INSTANCE;
                // Kind 1 hands the dialog a PayResultAction of kind 0.
                EngineManager.showEngineSetupDialog(baseActivity, (Engine) objectRef.element, new PayResultAction(objectRef, arrayAdapter, spinner, arrayList, 0));
                return unit;
            default:
                EngineManager engineManager3 = EngineManager.INSTANCE;
                // Any other kind uses PayResultAction kind 4.
                EngineManager.showEngineSetupDialog(baseActivity, (Engine) objectRef.element, new PayResultAction(objectRef, arrayAdapter, spinner, arrayList, 4));
                return unit;
        }
    }
}
