/*
 * Holds the views of a board-setup panel and keeps them in step with a GameController: four tool
 * buttons, a side-to-move radio group, a rule radio group and a komi seek bar with its label. The
 * view fields are assigned from outside after construction, and each read throws
 * UninitializedPropertyAccessException while still null, so updateButtons and updateSideToMove
 * must run only once the views are bound. As a RequestSink, the callbacks that carry a change
 * clear the board's colour override and re-sync the side radio group, while cancelAll, addPending,
 * clearItems and addQueued do nothing. PanelButtonListener, SideRadioListener and SeekListener
 * write into the controller and read these views back.
 */
package app.photocount.handlers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.board.tasks.GameController;
import app.board.tasks.RequestSink;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.photocount.PhotoCountActivity;
import game.go.Intersection;
import game.go.Stone;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class KomiPanel implements RequestSink {
    // Komi values indexed by the komi seek bar's progress
    public static final float[] KOMI_VALUES = {0.0F, 0.5F, 1.0F, 1.5F, 2.0F, 2.5F, 3.0F, 3.5F, 4.0F, 4.5F, 5.0F, 5.5F, 6.0F, 6.5F, 7.0F, 7.5F, 8.0F, 8.5F, 9.0F, 9.5F, 10.0F, 10.5F};
    public LinearLayout alternateBtn;
    public ImageView alternateIcon;
    public LinearLayout blackBtn;
    public LinearLayout whiteBtn;
    public LinearLayout eraseBtn;
    public RadioGroup sideToMoveGroup;
    public RadioGroup ruleGroup;
    /**
     * SeekListener uses this bar's progress directly as an index into KOMI_VALUES.
     */
    public SeekBar komiSeek;
    public TextView komiTxt;
    public final PhotoCountActivity activity;
    public final GameController sgfEditor;

    public KomiPanel(PhotoCountActivity activity, GameController sgfEditor) {
        // Only sgfEditor is null-checked; activity is stored as given.
        Intrinsics.checkNotNullParameter(sgfEditor, "sgfEditor");
        this.activity = activity;
        this.sgfEditor = sgfEditor;
    }

    @Override
    public final void cancelAll() {
    }

    @Override
    public final void addAll(ArrayList items) {
        // Resetting colorOverride to 0 drops any side forced through SideRadioListener (-1 or 1)
        // before currentColor() is read again, so every board change ends the override.
        sgfEditor.board.colorOverride = 0;
        updateSideToMove();
    }

    @Override
    public final void addPending(Intersection intersection) {
    }

    @Override
    public final void applyItem(Stone item, boolean addToHead) {
        sgfEditor.board.colorOverride = 0;
        updateSideToMove();
    }

    @Override
    public final void clearItems() {
    }

    @Override
    public final void addQueued(Intersection intersection) {
    }

    @Override
    public final void postValue(int value) {
        sgfEditor.board.colorOverride = 0;
        updateSideToMove();
    }

    @Override
    public final void requestUpdate() {
        sgfEditor.board.colorOverride = 0;
        updateSideToMove();
    }

    public final void updateButtons() {
        View alternateBtn = this.alternateBtn;
        if (alternateBtn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("alternateBtn");
            throw null;
        }
        GameController sgfEditor = this.sgfEditor;
        // nodeCount acts as the selected tool index: 0 alternate, 1 black, 2 white, 3 erase;
        // values 0 to 3 select exactly one button, and any other value selects none.
        alternateBtn.setSelected(sgfEditor.nodeCount == 0);
        View blackBtn = this.blackBtn;
        if (blackBtn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("blackBtn");
            throw null;
        }
        blackBtn.setSelected(sgfEditor.nodeCount == 1);
        View whiteBtn = this.whiteBtn;
        if (whiteBtn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("whiteBtn");
            throw null;
        }
        whiteBtn.setSelected(sgfEditor.nodeCount == 2);
        View eraseBtn = this.eraseBtn;
        if (eraseBtn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eraseBtn");
            throw null;
        }
        eraseBtn.setSelected(sgfEditor.nodeCount == 3);
    }

    public final void updateSideToMove() {
        RadioGroup sideToMoveGroup = this.sideToMoveGroup;
        if (sideToMoveGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sideToMoveGroup");
            throw null;
        }
        // Only a current colour of -1 checks white; any other value, including 0 and 1, checks
        // black.
        sideToMoveGroup.check(sgfEditor.board.currentColor() != -1 ? R.id.black : R.id.white);
    }
}
