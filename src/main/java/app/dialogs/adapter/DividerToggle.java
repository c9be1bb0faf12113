/*
 * A Kotlin function reference that is bound to a MaterialDialog as its receiver and switches the
 * divider lines above the title area and the button bar. Handler2 callers pass two Booleans and
 * receive Unit.
 */
package app.dialogs.adapter;

import com.afollestad.materialdialogs.internal.main.DialogLayout;

import app.callback.Handler2;
import com.afollestad.materialdialogs.MaterialDialog;

import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlin.Unit;

public final class DividerToggle extends FunctionReferenceImpl implements Handler2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument controls the title divider and the second the button-bar divider; if
        // either is not a Boolean, the cast throws ClassCastException.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        boolean booleanValue2 = ((Boolean) obj2).booleanValue();
        MaterialDialog alertDialogBuilder = (MaterialDialog) this.receiver;
        Intrinsics.checkNotNullParameter(alertDialogBuilder, "<this>");
        DialogLayout dialogLayout = alertDialogBuilder.getView();
        dialogLayout.getTitleLayout().setDrawDivider(booleanValue);
        // A dialog without a buttons layout yields null here, and then only the title divider
        // changes.
        DialogActionButtonLayout dialogButtonHost = dialogLayout.getButtonsLayout();
        if (dialogButtonHost != null) {
            dialogButtonHost.setDrawDivider(booleanValue2);
        }
        return Unit.INSTANCE;
    }

    /**
     * All arguments go straight to FunctionReferenceImpl; the owner becomes the receiver that
     * invoke casts to MaterialDialog.
     */
    public DividerToggle(int arity, Object owner, Class ownerClass, String name, String signature, int i2) {
        super(arity, owner, ownerClass, name, signature, i2);
    }
}
