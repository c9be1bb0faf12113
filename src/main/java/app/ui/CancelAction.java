/*
 * Dialog cancel handlers, where kind picks what happens when the dialog is cancelled and target
 * holds the object it acts on. Kind 0 closes a game screen, kind 1 stops the engine and auto play,
 * and kind 2 sets a shared boolean flag. Any other kind stops the game and, in analysis mode,
 * switches the state switch off.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.CompoundButton;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.module.game.GameActivity;

import com.kyleduo.switchbutton.SwitchButton;

import app.board2.CynoNexPresenter;
import app.game.ui.GameSettingsDialog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;

public final class CancelAction implements DialogInterface.OnCancelListener {
    public final int kind;

    public final Object target;

    public CancelAction(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((GameActivity) obj).finish();
                return;
            case 1:
                // The engine is stopped before auto play so no further engine move is asked for.
                CynoNexPresenter cynoNexPresenter = (CynoNexPresenter) obj;
                ((GameController) cynoNexPresenter.getController()).stopEngine();
                cynoNexPresenter.stopAutoPlay();
                return;
            case 2:
                ((BooleanRef) obj).element = true;
                return;
            default:
                GameSettingsDialog gameSettingsDialog = (GameSettingsDialog) obj;
                gameSettingsDialog.stopGame();
                // The switch is only touched in analysis mode; otherwise stopping the game is the
                // whole job.
                if (((GameController) gameSettingsDialog.getController()).gameState.isAnalysisMode()) {
                    CompoundButton switchButton = gameSettingsDialog.switchOfState;
                    if (switchButton == null) {
                        // switchOfState is a late-initialised property, so reading it before it is
                        // set throws here instead of failing with a NullPointerException later.
                        Intrinsics.throwUninitializedPropertyAccessException("switchOfState");
                        throw null;
                    }
                    // The switch is unchecked only when it is on, so it is not set again when it
                    // is already off.
                    if (switchButton.isChecked()) {
                        SwitchButton switchButton2 = gameSettingsDialog.switchOfState;
                        if (switchButton2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("switchOfState");
                            throw null;
                        }
                        switchButton2.setChecked(false);
                    }
                }
                return;
        }
    }
}
