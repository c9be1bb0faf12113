// Applies the analysis settings to a non-empty board after the size/handicap change was confirmed.
package app.game.ui;

import android.widget.EditText;
import android.widget.Spinner;
import androidx.appcompat.app.AlertDialog;
import cn.garlavik.aq.view.PlusMinusEditText;
import com.kyleduo.switchbutton.SwitchButton;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Ref;

/** Its base with newKifu true: the confirmed size or handicap change clears the board for a new game, as the confirmation says. */
public final class SaveSettingsCoroutine extends ApplyBoardOptionsCoroutine {
    public SaveSettingsCoroutine(boolean autoStart, GameSettingsDialog host, SwitchButton openingBookSwitch, SwitchButton ladderPatchSwitch, PlusMinusEditText maxThinkTimeEditText, Spinner ruleSpinner, EditText komiEditText, int boardSize, Spinner handicapSpinner, Ref.ObjectRef engine, AlertDialog dialog, Continuation continuation) {
        super(true, autoStart, host, openingBookSwitch, ladderPatchSwitch, maxThinkTimeEditText, ruleSpinner, komiEditText, boardSize, handicapSpinner, engine, dialog, continuation);
    }
}
