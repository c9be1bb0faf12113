/*
 * Dialog button listener that runs the stored no-argument action on any click; neither the dialog
 * nor the pressed button is consulted.
 */
package app.ui;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class DialogActionClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Function0 action;

    public DialogActionClickListener(int type, Function0 action) {
        this.type = type;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        action.invoke();
    }
}
