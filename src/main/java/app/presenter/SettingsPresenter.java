package app.presenter;

import androidx.appcompat.app.AlertDialog;

import app.base.BaseActivity;
import app.callback.Handler1;
import app.gl.StorageAccessor;
import app.storage2.IntentLauncher;
import app.storage2.RootPathSelector;
import app.ui.DialogConfirmListener3;

import cn.garlavik.aq.lite.R;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Keeps what a storage choice in flight needs between the system pickers and the dialogs: the
 * accessor, the picker to open once a root is granted, its request code and mime filter.
 */
public final class SettingsPresenter {
    public final StorageAccessor storage;

    /**
     * The accessor seen as the index selector, task runner and renderer of the storage callers;
     * they all read the same accessor the activity launches its pickers through.
     */
    public final Object selector;
    public final Object taskRunner;
    public final Object renderer;

    /**
     * Request code of the picker that follows a granted root; 0 when none is pending.
     */
    public int requestCode;

    /**
     * Picker to open once the root is granted: 1 a document picker, 2 the folder picker, 0 none.
     */
    public int pendingAction;

    /**
     * Mime types the pending document picker shows; null shows every type.
     */
    public Set<String> filterMimeTypes;

    /**
     * State and selected index recorded when storage selection starts.
     */
    public int state;
    public int index;

    public SettingsPresenter(BaseActivity activity) {
        StorageAccessor accessor = new StorageAccessor(new IntentLauncher(activity));
        this.storage = accessor;
        this.selector = accessor;
        this.taskRunner = accessor;
        this.renderer = accessor;
        accessor.folderListener = new RootPathSelector(this);
    }

    /**
     * Forgets the pending picker, its request code and mime filter.
     */
    public final void reset() {
        this.pendingAction = 0;
        this.requestCode = 0;
        this.filterMimeTypes = null;
    }

    /**
     * Asks whether to grant storage access again; the callback gets true for OK and false for
     * cancel. The prompt cannot be dismissed without an answer.
     */
    public static void requestStorageAccess(SettingsPresenter presenter, Handler1 callback) {
        new AlertDialog.Builder(presenter.storage.launcher.activity)
                .setCancelable(false)
                .setMessage(R.string.ss_storage_access_denied_confirm)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.invoke(Boolean.FALSE))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.invoke(Boolean.TRUE))
                .show();
    }

    /**
     * Starts choosing the storage folder; onChooseFolder runs once the folder is bound.
     */
    public final void selectStorage(BaseActivity activity, Function0<Unit> onChooseFolder) {
        new DialogConfirmListener3(this, activity, onChooseFolder::invoke).onClick(null, AlertDialog.BUTTON_POSITIVE);
    }
}
