// Applies the analysis settings dialog (new kifu or not) through GameSettingsDialog.applyAnalyseSettings.
package app.game.ui;

import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import cn.garlavik.aq.view.PlusMinusEditText;
import com.kyleduo.switchbutton.SwitchButton;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

/**
 * Holds the settings dialog's widgets, the board size and the engine holder, and runs
 * host.applyAnalyseSettings with them once, finishing with Unit.
 */
public class ApplyBoardOptionsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean newKifu;
    public final boolean autoStart;
    public final GameSettingsDialog host;
    public final SwitchButton openingBookSwitch;
    public final SwitchButton ladderPatchSwitch;
    public final PlusMinusEditText maxThinkTimeEditText;
    public final Spinner ruleSpinner;
    public final EditText komiEditText;
    public final int boardSize;
    public final Spinner handicapSpinner;
    /**
     * Ref.ObjectRef is a mutable holder, so the engine it carries is shared with the other code
     * holding the same ref rather than captured as a fixed value.
     */
    public final Ref.ObjectRef engine;
    public final AlertDialog dialog;
    public int label;

    public ApplyBoardOptionsCoroutine(boolean newKifu, boolean autoStart, GameSettingsDialog host, SwitchButton openingBookSwitch, SwitchButton ladderPatchSwitch, PlusMinusEditText maxThinkTimeEditText, Spinner ruleSpinner, EditText komiEditText, int boardSize, Spinner handicapSpinner, Ref.ObjectRef engine, AlertDialog dialog, Continuation continuation) {
        super(2, continuation);
        this.newKifu = newKifu;
        this.autoStart = autoStart;
        this.host = host;
        this.openingBookSwitch = openingBookSwitch;
        this.ladderPatchSwitch = ladderPatchSwitch;
        this.maxThinkTimeEditText = maxThinkTimeEditText;
        this.ruleSpinner = ruleSpinner;
        this.komiEditText = komiEditText;
        this.boardSize = boardSize;
        this.handicapSpinner = handicapSpinner;
        this.engine = engine;
        this.dialog = dialog;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Every captured value is copied into a new instance bound to the given continuation, so
        // each run keeps its own label starting at 0.
        return new ApplyBoardOptionsCoroutine(newKifu, autoStart, host, openingBookSwitch, ladderPatchSwitch, maxThinkTimeEditText, ruleSpinner, komiEditText, boardSize, handicapSpinner, engine, dialog, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ApplyBoardOptionsCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        if (label == 0) {
            kotlin.ResultKt.throwOnFailure(obj);
            // The label is set to 1 before the call, so that if applyAnalyseSettings suspends and
            // resumes this object, the label-1 branch runs and the settings are not applied a
            // second time.
            label = 1;
            // The argument order differs from the constructor: newKifu goes last before the
            // continuation, and autoStart first, so both lists must be kept in step when
            // parameters change.
            Object result = host.applyAnalyseSettings(autoStart, openingBookSwitch, ladderPatchSwitch, maxThinkTimeEditText, ruleSpinner, komiEditText, boardSize, handicapSpinner, engine, dialog, newKifu, this);
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        } else if (label == 1) {
            // On resumption obj holds the outcome of applyAnalyseSettings; throwOnFailure rethrows
            // its failure, otherwise the coroutine completes with Unit.
            kotlin.ResultKt.throwOnFailure(obj);
        } else {
            // Reached only when the object is resumed without having been started through invoke,
            // since invoke always begins at label 0.
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
