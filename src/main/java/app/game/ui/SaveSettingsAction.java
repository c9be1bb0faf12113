/*
 * Captures a smaller settings dialog's widgets and values. When invoked, it launches
 * SaveSettingsCoroutine in the host activity's scope with all of them. Construction only stores
 * references, and invoke returns Unit without waiting for the coroutine.
 */
package app.game.ui;

import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import cn.garlavik.aq.view.PlusMinusEditText;

import com.kyleduo.switchbutton.SwitchButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class SaveSettingsAction implements Function0 {
    public final GameSettingsDialog host;
    public final boolean autoSave;
    public final SwitchButton enableSwitch;
    public final SwitchButton soundSwitch;
    public final PlusMinusEditText limitEdit;
    public final Spinner modeSpinner;
    public final EditText labelEdit;
    /**
     * A primitive copied at construction, so later changes to its source are not seen.
     */
    public final int moveLimit;
    public final Spinner levelSpinner;
    /**
     * A shared Ref holder that lets the coroutine read or replace state seen by other holders of
     * the same Ref.
     */
    public final Ref.ObjectRef settingsState;
    public final AlertDialog confirmDialog;

    public SaveSettingsAction(final GameSettingsDialog host, final boolean autoSave, final SwitchButton enableSwitch, final SwitchButton soundSwitch, final PlusMinusEditText limitEdit, final Spinner modeSpinner, final EditText labelEdit, final int moveLimit, final Spinner levelSpinner, final Ref.ObjectRef settingsState, final AlertDialog confirmDialog) {
        this.host = host;
        this.autoSave = autoSave;
        this.enableSwitch = enableSwitch;
        this.soundSwitch = soundSwitch;
        this.limitEdit = limitEdit;
        this.modeSpinner = modeSpinner;
        this.labelEdit = labelEdit;
        this.moveLimit = moveLimit;
        this.levelSpinner = levelSpinner;
        this.settingsState = settingsState;
        this.confirmDialog = confirmDialog;
    }

    @Override
    public final Object invoke() {
        final GameSettingsDialog host = this.host;
        // The coroutine takes autoSave before host, the reverse of this constructor's order. It
        // starts at once under the scope's own context.
        BuildersKt.launch(host.activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveSettingsCoroutine(autoSave, host, enableSwitch, soundSwitch, limitEdit, modeSpinner, labelEdit, moveLimit, levelSpinner, settingsState, confirmDialog, null));
        return Unit.INSTANCE;
    }
}
