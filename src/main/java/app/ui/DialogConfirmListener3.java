/*
 * Handles a dialog button press in one of two ways, chosen by which constructor built the object.
 * Mode 0 goes straight to the choose-folder dialog. Mode 1 records the pending request on the
 * SettingsPresenter, opens the folder picker through the presenter's StorageAccessor and attaches
 * a listener for the picker result. It then shows a short toast pointing to Documents.
 */
package app.ui;

import android.content.DialogInterface;
import app.base.BaseActivity;
import app.callback.Runnable0;
import app.gl.StorageAccessor;
import app.presenter.SettingsPresenter;
import app.prefs.MainThreadToast;
import app.prefs.ToastRunnable;
import app.storage2.StorageAccessDialog;

public final class DialogConfirmListener3 implements DialogInterface.OnClickListener {
    /**
     * Set only by the constructors: 0 when the BaseActivity comes first, 1 when the
     * SettingsPresenter comes first.
     */
    public final int mode;

    public final BaseActivity builder;

    public final SettingsPresenter flowState;

    public final Runnable0 callback;

    public DialogConfirmListener3(BaseActivity builder, SettingsPresenter flowState, Runnable0 callback) {
        mode = 0;
        this.builder = builder;
        this.flowState = flowState;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                SettingsPresenter presenter = flowState;
                Runnable0 callback = this.callback;
                DialogHelper.showChooseFolderDialog(this.builder, presenter, callback);
                return;
            }
            default: {
                SettingsPresenter presenter = flowState;
                // presenter.selector must hold a StorageAccessor, or this cast fails before any
                // state changes.
                StorageAccessor gl = (StorageAccessor) presenter.selector;
                int index = gl.requestCode;
                // Marks the presenter as waiting for a folder pick and copies the accessor's
                // requestCode into presenter.index, so both agree on the same code.
                presenter.state = 2;
                presenter.index = index;
                gl.requestCode = index;
                StorageAccessor.openFolderPicker(gl);
                EngineActionCallback engineCallback = new EngineActionCallback(this.builder, presenter, this.callback);
                ((StorageAccessor) presenter.selector).listener = new StorageAccessDialog(presenter, engineCallback);
                // Posted through the main-thread handler, so the toast is queued behind this click
                // rather than shown inside it.
                MainThreadToast.mainHandler.post(new ToastRunnable("Documents \ud83d\udc48", true));
                return;
            }
        }
    }

    public DialogConfirmListener3(SettingsPresenter flowState, BaseActivity builder, Runnable0 callback) {
        mode = 1;
        this.flowState = flowState;
        this.builder = builder;
        this.callback = callback;
    }
}
