/*
 * Keeps the review screen's player name labels, capture counts and winrate-bar caption in step
 * with the GameController returned by getData(). The views are public fields assigned from
 * outside, and each handler that reaches an unset one raises UninitializedPropertyAccessException.
 * Name and capture handlers read the controller directly, and turn and node changes both rebuild
 * the caption. Analysis updates are handed to a DispatchRunnable posted through
 * runOnUiThreadSafely. Several listener callbacks are left empty.
 */
package app.review;

import android.text.TextUtils;
import android.widget.TextView;

import app.base.ActivityModule;
import app.base.BaseActivity;
import app.base.BaseController;
import app.game.SgfGame;
import app.game.SgfNode2;
import app.listener.BoardCallbacks;
import app.listener.BoardListener;
import listeners.WinrateCallbacks;
import app.mainthread.DispatchRunnable;
import app.prefs.PreferenceUtil;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.view.WinrateBar;
import kotlin.jvm.internal.Intrinsics;

public final class GameInfoPresenter extends ActivityModule implements WinrateCallbacks, BoardCallbacks, BoardListener {
    public TextView blackCaptureView;
    public TextView blackNameView;
    public TextView playerInfoView;
    public TextView whiteCaptureView;
    public TextView whiteNameView;
    public TextView titleView;
    public WinrateBar winrateBar;
    public TextView winrateBarTip;

    public GameInfoPresenter(BaseActivity baseActivity, BaseController baseController) {
        super(baseActivity, baseController);
    }

    @Override
    public final void onGameInfoChanged() {
        String blackName2 = ((GameController) getData()).getBlackName2();
        String whiteName2 = ((GameController) getData()).getWhiteName2();
        TextView textView = this.blackNameView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("blackNameView");
            throw null;
        }
        // TextUtils.isEmpty is true for null as well as "", so a game with no recorded black name
        // shows the localized R.string.black label instead of a blank field.
        if (TextUtils.isEmpty(blackName2)) {
            blackName2 = getString2(R.string.black);
        }
        textView.setText(blackName2);
        // The white label gets the same fallback. If only whiteNameView is unset, the black label
        // has already been written when the exception is raised.
        TextView textView2 = this.whiteNameView;
        if (textView2 != null) {
            if (TextUtils.isEmpty(whiteName2)) {
                whiteName2 = getString2(R.string.white);
            }
            textView2.setText(whiteName2);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("whiteNameView");
        throw null;
    }

    @Override
    public final void onEngineChanged() {
    }

    @Override
    public final void onResume() {
        WinrateBar winrateBar = this.winrateBar;
        if (winrateBar != null) {
            // The change threshold is read from preferences on every resume, so a value edited in
            // settings applies on return. 15 is used when the key has never been stored.
            winrateBar.setChangeThreshold(PreferenceUtil.getInt("KEY_WINRATE_CHANGE_THRESHOLD", 15));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("winrateBar");
            throw null;
        }
    }

    public final void refreshWinrateTip() {
        // The tip names the move about to be played: a current node with moveNumber 41 gives 42.
        int i = ((GameController) getData()).gameState.getCurrentNode().moveNumber + 1;
        byte nextColor = ((GameController) getData()).gameState.board.currentColor();
        int i2 = R.string.black_simple;
        // Only -1 from currentColor selects the white label. Every other value falls back to the
        // black one.
        if (nextColor == -1) {
            i2 = R.string.white_simple;
        }
        String string2 = getString2(i2);
        TextView textView = this.winrateBarTip;
        if (textView != null) {
            textView.setText(getFormattedString(R.string.winrate_bar_txt, Integer.valueOf(i), string2));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("winrateBarTip");
            throw null;
        }
    }

    @Override
    public final void onAnalyseChanged(boolean z) {
    }

    @Override
    public final void update(byte b, int i) {
    }

    @Override
    public final void onGameLoaded(SgfGame sgfGame) {
    }

    @Override
    public final void onTurnChanged(byte b) {
        // Turn changes and node changes both rebuild the tip, since either can change the next
        // move number or the side to play.
        refreshWinrateTip();
    }

    @Override
    public final void onMessage(String str) {
    }

    @Override
    public final void onAnalysisUpdated(SgfNode2 sgfNode2) {
        Intrinsics.checkNotNullParameter(sgfNode2, "sgfNode");
        // The node is not read here. It is passed with this presenter to a DispatchRunnable posted
        // via runOnUiThreadSafely, so the views are updated from that runnable rather than from
        // this call.
        runOnUiThreadSafely(new DispatchRunnable(10, this, sgfNode2));
    }

    @Override
    public final void onNodeChanged(SgfNode2 sgfNode) {
        Intrinsics.checkNotNullParameter(sgfNode, "sgfNode");
        refreshWinrateTip();
    }

    @Override
    public final void onMoveChanged() {
        TextView textView = this.blackCaptureView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("blackCaptureView");
            throw null;
        }
        // Capture totals are fetched from the controller on every call and shown as plain decimal
        // text, so 3 becomes "3".
        textView.setText(String.valueOf(((GameController) getData()).getBlackCaptures()));
        TextView textView2 = this.whiteCaptureView;
        if (textView2 != null) {
            textView2.setText(String.valueOf(((GameController) getData()).getWhiteCaptures()));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("whiteCaptureView");
            throw null;
        }
    }

    @Override
    public final SgfNode2 getNode(int i) {
        // Always returns null, whatever index is asked for.
        return null;
    }
}
