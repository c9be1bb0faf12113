/*
 * Holds the suspended state of GameSettingsDialog.applyAnalyseSettings between resumptions. The
 * public fields carry the dialog, its switches, spinners and text input, a shared reference and
 * counters, and invokeSuspend hands control back to that function with this object as its
 * continuation.
 */
package app.game.ui;

import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import cn.garlavik.aq.view.PlusMinusEditText;
import com.kyleduo.switchbutton.SwitchButton;
import kotlin.jvm.internal.Ref;

public final class GameSetupDialog extends ContinuationImpl {
    public boolean flag;
    public GameSettingsDialog dialog;
    public SwitchButton switchButton;
    public SwitchButton secondSwitchButton;
    public PlusMinusEditText plusMinusEditText;
    public Spinner spinner;
    public EditText editText;
    public Spinner secondSpinner;
    public Ref.ObjectRef objectRef;
    public AlertDialog alertDialog;
    public int index;
    public int label;
    public Object result;

    public GameSetupDialog(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label before re-entering, so the state number kept in the low bits
        // stays intact while the call is marked as a resume.
        this.label |= Integer.MIN_VALUE;
        return GameSettingsDialog.applyAnalyseSettings(false, null, null, null, null, null, null, 0, null, null, null, false, this);
    }
}
