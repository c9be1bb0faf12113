/*
 * Dialog button listener that resets the given SettingsPresenter whichever button is clicked. Mode
 * 0, 1 and any other value all lead to the same reset, and the dialog and button arguments are
 * ignored.
 */
package app.storage2;

import android.content.DialogInterface;

import app.presenter.SettingsPresenter;

public final class StorageDialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final SettingsPresenter target;

    public StorageDialogClickListener(SettingsPresenter target, int i) {
        this.mode = i;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                target.reset();
                return;
            case 1:
                target.reset();
                return;
            default:
                target.reset();
                return;
        }
    }
}
