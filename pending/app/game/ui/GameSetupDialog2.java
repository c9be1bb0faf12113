/*
 * Holds the state of a suspended GameSettingsDialog.applyPlaySettings call so the call can be
 * resumed: the fields keep the dialog, its views, a flag and a counter between suspension points,
 * and invokeSuspend re-enters applyPlaySettings with this object as the continuation.
 */
package app.game.ui;

import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import cn.garlavik.aq.view.GroupButtonView;
import cn.garlavik.aq.view.PlusMinusEditText;

import com.kyleduo.switchbutton.SwitchButton;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

import app.ui.BoardBounds;

public final class GameSetupDialog2 extends ContinuationImpl {
    public int I$0;
    public Object result;
    /**
     * Tells applyPlaySettings which suspension point to resume from; the top bit is also set by
     * invokeSuspend below.
     */
    public int label;
    public boolean Z$0;
    public GameSettingsDialog L$0;
    public SwitchButton L$1;
    public Spinner L$2;
    public Spinner L$3;
    public EditText L$4;
    public EditText L$5;
    public Spinner L$6;
    public GroupButtonView L$7;
    public Spinner L$8;
    public Ref.ObjectRef L$9;
    public BoardBounds L$10;
    public SwitchButton L$11;
    public SwitchButton L$12;
    public SwitchButton L$13;
    public SwitchButton L$14;
    public PlusMinusEditText L$15;
    public PlusMinusEditText L$16;
    public PlusMinusEditText L$17;
    public Spinner L$18;
    public EditText L$19;
    public Spinner L$20;
    public AlertDialog L$21;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this as a resumption rather than a fresh call, following the
        // usual Kotlin coroutine convention.
        this.label |= 0x80000000;
        // Passes this continuation as the last argument, so applyPlaySettings carries on from the
        // saved label and fields instead of starting again.
        return GameSettingsDialog.applyPlaySettings(false, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, 0, null, null, false, this);
    }

    /**
     * completion is resumed once applyPlaySettings finishes.
     */
    public GameSetupDialog2(Continuation completion) {
        super(completion);
    }
}
