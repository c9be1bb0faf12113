/*
 * Handler1 callback that receives a Boolean answer for a SettingsPresenter. True opens the folder
 * picker on the presenter's StorageAccessor, and false resets the presenter. Both switch branches
 * act the same way whatever the mode, and every call returns Unit.
 */
package app.storage2;

import app.callback.Handler1;

import app.gl.StorageAccessor;

import app.presenter.SettingsPresenter;

import kotlin.Unit;

public final class StorageConfirmCallback implements Handler1 {

    public final int mode;
    public final SettingsPresenter target;

    public StorageConfirmCallback(SettingsPresenter target, int i) {
        this.mode = i;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        // The argument must be a non-null Boolean; null fails on unboxing with a
        // NullPointerException, and any other type fails the cast.
        boolean booleanValue = (Boolean) obj;
        switch (mode) {
            case 0:
                SettingsPresenter target = this.target;
                if (booleanValue) {
                    StorageAccessor.openFolderPicker((StorageAccessor) target.storage);
                } else {
                    target.reset();
                }
                return Unit.INSTANCE;
            default:
                SettingsPresenter target2 = this.target;
                if (booleanValue) {
                    StorageAccessor.openFolderPicker((StorageAccessor) target2.storage);
                } else {
                    target2.reset();
                }
                return Unit.INSTANCE;
        }
    }
}
