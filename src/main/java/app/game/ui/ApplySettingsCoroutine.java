// Applies the play settings to a non-empty board after the size/handicap change was confirmed.
package app.game.ui;

import android.widget.EditText;
import android.widget.Spinner;
import androidx.appcompat.app.AlertDialog;
import app.ui.BoardBounds;
import cn.garlavik.aq.view.GroupButtonView;
import cn.garlavik.aq.view.PlusMinusEditText;
import com.kyleduo.switchbutton.SwitchButton;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Ref;

/** Its base with newKifu true: the confirmed size or handicap change clears the board for a new game, as the confirmation says. */
public final class ApplySettingsCoroutine extends ApplyFullOptionsCoroutine {
    public ApplySettingsCoroutine(boolean autoStart, GameSettingsDialog host, SwitchButton openingBookSwitch, Spinner gameTypeSpinner, Spinner styleSpinner, EditText miscTypeN, EditText miscTypeM, Spinner colorSpinner, GroupButtonView gameModeButtons, Spinner difficultySpinner, Ref.ObjectRef engine, BoardBounds speedConfig, SwitchButton ponderingSwitch, SwitchButton ladderPatchSwitch, SwitchButton resignSwitch, SwitchButton playerByoyomiSwitch, PlusMinusEditText playerMainTimeEditText, PlusMinusEditText playerByoyomiTimeEditText, PlusMinusEditText playerByoyomiCountEditText, Spinner ruleSpinner, EditText komiEditText, int boardSize, Spinner handicapSpinner, AlertDialog dialog, Continuation continuation) {
        super(true, autoStart, host, openingBookSwitch, gameTypeSpinner, styleSpinner, miscTypeN, miscTypeM, colorSpinner, gameModeButtons, difficultySpinner, engine, speedConfig, ponderingSwitch, ladderPatchSwitch, resignSwitch, playerByoyomiSwitch, playerMainTimeEditText, playerByoyomiTimeEditText, playerByoyomiCountEditText, ruleSpinner, komiEditText, boardSize, handicapSpinner, dialog, continuation);
    }
}
