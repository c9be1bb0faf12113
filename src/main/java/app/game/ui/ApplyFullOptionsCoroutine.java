// Applies the play settings dialog (new kifu or not) through GameSettingsDialog.applyPlaySettings.
package app.game.ui;

import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import app.ui.BoardBounds;
import cn.garlavik.aq.view.GroupButtonView;
import cn.garlavik.aq.view.PlusMinusEditText;
import com.kyleduo.switchbutton.SwitchButton;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

/**
 * A hand-built state machine for one suspend call. It holds every dialog widget and passes them as
 * they are to host.applyPlaySettings, passing itself as the continuation so that call can resume
 * it later.
 */
public class ApplyFullOptionsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * newKifu is the constructor's first argument, but it goes last into applyPlaySettings, after
     * dialog and just before the continuation.
     */
    public final boolean newKifu;
    public final boolean autoStart;
    public final GameSettingsDialog host;
    public final SwitchButton openingBookSwitch;
    public final Spinner gameTypeSpinner;
    public final Spinner styleSpinner;
    public final EditText miscTypeN;
    public final EditText miscTypeM;
    public final Spinner colorSpinner;
    public final GroupButtonView gameModeButtons;
    public final Spinner difficultySpinner;
    /**
     * engine is a shared Ref.ObjectRef holder, so the creator of this coroutine and
     * applyPlaySettings work on the same holder, not on a copy of its value.
     */
    public final Ref.ObjectRef engine;
    public final BoardBounds speedConfig;
    public final SwitchButton ponderingSwitch;
    public final SwitchButton ladderPatchSwitch;
    public final SwitchButton resignSwitch;
    public final SwitchButton playerByoyomiSwitch;
    public final PlusMinusEditText playerMainTimeEditText;
    public final PlusMinusEditText playerByoyomiTimeEditText;
    public final PlusMinusEditText playerByoyomiCountEditText;
    public final Spinner ruleSpinner;
    public final EditText komiEditText;
    public final int boardSize;
    public final Spinner handicapSpinner;
    public final AlertDialog dialog;
    /**
     * label is 0 before the first run and 1 once applyPlaySettings has been called. Any other
     * value ends in the IllegalStateException below.
     */
    public int label;

    public ApplyFullOptionsCoroutine(boolean newKifu, boolean autoStart, GameSettingsDialog host, SwitchButton openingBookSwitch, Spinner gameTypeSpinner, Spinner styleSpinner, EditText miscTypeN, EditText miscTypeM, Spinner colorSpinner, GroupButtonView gameModeButtons, Spinner difficultySpinner, Ref.ObjectRef engine, BoardBounds speedConfig, SwitchButton ponderingSwitch, SwitchButton ladderPatchSwitch, SwitchButton resignSwitch, SwitchButton playerByoyomiSwitch, PlusMinusEditText playerMainTimeEditText, PlusMinusEditText playerByoyomiTimeEditText, PlusMinusEditText playerByoyomiCountEditText, Spinner ruleSpinner, EditText komiEditText, int boardSize, Spinner handicapSpinner, AlertDialog dialog, Continuation continuation) {
        // Arity 2 matches Function2: one receiver argument plus the continuation.
        super(2, continuation);
        this.newKifu = newKifu;
        this.autoStart = autoStart;
        this.host = host;
        this.openingBookSwitch = openingBookSwitch;
        this.gameTypeSpinner = gameTypeSpinner;
        this.styleSpinner = styleSpinner;
        this.miscTypeN = miscTypeN;
        this.miscTypeM = miscTypeM;
        this.colorSpinner = colorSpinner;
        this.gameModeButtons = gameModeButtons;
        this.difficultySpinner = difficultySpinner;
        this.engine = engine;
        this.speedConfig = speedConfig;
        this.ponderingSwitch = ponderingSwitch;
        this.ladderPatchSwitch = ladderPatchSwitch;
        this.resignSwitch = resignSwitch;
        this.playerByoyomiSwitch = playerByoyomiSwitch;
        this.playerMainTimeEditText = playerMainTimeEditText;
        this.playerByoyomiTimeEditText = playerByoyomiTimeEditText;
        this.playerByoyomiCountEditText = playerByoyomiCountEditText;
        this.ruleSpinner = ruleSpinner;
        this.komiEditText = komiEditText;
        this.boardSize = boardSize;
        this.handicapSpinner = handicapSpinner;
        this.dialog = dialog;
    }

    /**
     * Builds a fresh instance with the same captured widgets and the given continuation, so each
     * start runs from label 0. The obj argument is not used.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ApplyFullOptionsCoroutine(newKifu, autoStart, host, openingBookSwitch, gameTypeSpinner, styleSpinner, miscTypeN, miscTypeM, colorSpinner, gameModeButtons, difficultySpinner, engine, speedConfig, ponderingSwitch, ladderPatchSwitch, resignSwitch, playerByoyomiSwitch, playerMainTimeEditText, playerByoyomiTimeEditText, playerByoyomiCountEditText, ruleSpinner, komiEditText, boardSize, handicapSpinner, dialog, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // invoke starts a new instance at once, and the resume value it passes is Unit.
        return ((ApplyFullOptionsCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        if (label == 0) {
            // Rethrows if the start value is a failed Result. The Unit passed by invoke goes
            // through.
            kotlin.ResultKt.throwOnFailure(obj);
            // label is advanced before the call. If applyPlaySettings suspends and later resumes
            // this continuation, invokeSuspend then takes the label 1 branch instead of calling it
            // a second time.
            label = 1;
            Object result = host.applyPlaySettings(autoStart, openingBookSwitch, gameTypeSpinner, styleSpinner, miscTypeN, miscTypeM, colorSpinner, gameModeButtons, difficultySpinner, engine, speedConfig, ponderingSwitch, ladderPatchSwitch, resignSwitch, playerByoyomiSwitch, playerMainTimeEditText, playerByoyomiTimeEditText, playerByoyomiCountEditText, ruleSpinner, komiEditText, boardSize, handicapSpinner, dialog, newKifu, this);
            // COROUTINE_SUSPENDED means applyPlaySettings will resume through this object later.
            // Returning it passes the suspension up to whoever started the coroutine.
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        } else if (label == 1) {
            // Resumption path: obj is the outcome of applyPlaySettings. A failure is rethrown
            // here, and a success value falls through.
            kotlin.ResultKt.throwOnFailure(obj);
        } else {
            // Reached only when label holds a value other than 0 or 1.
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // Both paths end here, the immediate return and the resumed one. Whatever
        // applyPlaySettings returned is dropped and Unit is the result.
        return Unit.INSTANCE;
    }
}
