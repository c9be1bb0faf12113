/*
 * Click listener for dialog buttons that switches on an action code. No code, 0 included, has any
 * effect, so the dialog's own button handling just closes it.
 */
package app.base;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int action;

    public DialogButtonListener(int action) {
        this.action = action;
    }

    private final void ignoreClick(DialogInterface dialogInterface, int n) {}

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.action) {
            default:
                return;
            case 0:
                {
                    int none = BaseActivity.ACTION_NONE;
                    return;
                }
        }
    }
}
