/*
 * Keeps the game header on screen in step with the current game: player names, capture counts,
 * clocks, and the winrate bar with its move-number tip. Board, analysis and game-mode callbacks
 * arrive here, and each is routed to one of the update methods. Those methods read the shared
 * GameController from getData() and write to the TextView fields. The view fields must be assigned
 * before any update runs, because touching an unset one throws
 * UninitializedPropertyAccessException. Clock updates and analysis results are posted to the UI
 * thread, and game-mode changes launch a coroutine on the activity.
 */
package app.game.ui;

import android.text.TextUtils;
import android.widget.TextView;

import app.animation.ViewAnimations;
import app.base.ActivityModule;
import app.base.BaseActivity;
import app.base.BaseController;
import app.board2.ClockTextTask;
import app.game.SgfGame;
import app.game.SgfNode2;
import app.mainthread.DispatchRunnable;
import app.prefs.PreferenceUtil;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.view.WinrateBar;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class GameInfoView extends ActivityModule implements listeners.WinrateCallbacks, app.listener.BoardCallbacks, app.listener.BoardListener, callbacks.AnalysisTask, listeners.GameModeListener {
    /**
     * Nothing in this class assigns these views, so they stay null until they are set from
     * outside.
     */
    public TextView blackCaptureView;
    public TextView blackNameView;
    public TextView blackTimeView;
    public TextView whiteCaptureView;
    public TextView whiteNameView;
    public TextView whiteTimeView;
    public TextView titleView;
    public WinrateBar winrateBar;
    public TextView winrateBarTip;

    public GameInfoView(BaseActivity baseActivity, BaseController baseController) {
        super(baseActivity, baseController);
    }

    /**
     * Refreshes the tip text, then animates the bar toward 0.0f inside the caller's coroutine e.
     * If animateTo suspends, its COROUTINE_SUSPENDED marker is returned so the caller suspends
     * too. Any other return means the animation finished at once, and Unit is returned.
     */
    public static final Object refreshWinrateBar(GameInfoView gameInfoView, SuspendLambda e) {
        gameInfoView.updateWinrateTip();
        WinrateBar winrateBar = gameInfoView.winrateBar;
        Object obj = null;
        if (winrateBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("winrateBar");
            throw null;
        }
        Object obj2 = ViewAnimations.animateTo(winrateBar, 0.0f, e);
        if (obj2 == CoroutineSingletons.COROUTINE_SUSPENDED) {
            obj = obj2;
        }
        if (obj != null) {
            return obj;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final void update(byte b, int i) {
        // Wraps the colour byte and the value in a ClockTextTask and runs it through
        // runOnUiThreadSafely, so the clock text is written on the UI thread whichever thread
        // calls update.
        runOnUiThreadSafely(new ClockTextTask(b, i, this, 1));
    }

    public final void onGameReset() {
    }

    @Override
    public final void onMessage(String str) {
    }

    @Override
    public final void onAnalyseChanged(boolean z) {
    }

    @Override
    public final SgfNode2 getNode(int i) {
        // Always null, so this module supplies no node to the caller.
        return null;
    }

    @Override
    public final void onTurnChanged(byte b) {
        // A turn change alters both the colour shown in the tip and the move number, so the whole
        // tip is rebuilt.
        updateWinrateTip();
    }

    public final void onGameOver() {
    }

    @Override
    public final void onNodeChanged(SgfNode2 sgfNode) {
        // Rejects a null node with an exception before refreshing the tip, even though the tip
        // reads only the board held by the GameController.
        Intrinsics.checkNotNullParameter(sgfNode, "sgfNode");
        updateWinrateTip();
    }

    /**
     * Writes both capture totals from the GameController. The black view is checked and filled
     * first, so if only whiteCaptureView is unset, the black count is already updated when the
     * exception is thrown.
     */
    public final void updateCaptures() {
        TextView textView = this.blackCaptureView;
        if (textView != null) {
            textView.setText(String.valueOf(((GameController) getData()).getBlackCaptures()));
            TextView textView2 = this.whiteCaptureView;
            if (textView2 != null) {
                textView2.setText(String.valueOf(((GameController) getData()).getWhiteCaptures()));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("whiteCaptureView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("blackCaptureView");
            throw null;
        }
    }

    /**
     * Chooses the two name labels. In play mode the engine side is labelled with R.string.computer
     * formatted with an engine name. Outside play mode the names come from the game record.
     */
    public final void updatePlayerNames() {
        if (((GameController) getData()).gameState.isPlayMode()) {
            // Against the engine: show the difficulty (rank mode) or the custom engine's name
            String engineName;
            if (((GameController) getData()).gameState.config.isRankMode()) {
                // In rank mode the engine name is the difficulty label at index mDifficulty of
                // R.array.difficulty_lite. An index outside that array throws
                // ArrayIndexOutOfBoundsException.
                engineName = getStringArray2(R.array.difficulty_lite)[((GameController) getData()).gameState.config.mPlayModeConfig.mDifficulty];
            } else {
                Engine customEngine = ((GameController) getData()).gameState.config.mPlayModeConfig.mCustomEngine;
                if (customEngine != null) {
                    engineName = customEngine.getName();
                } else {
                    // Without a custom engine the name is null, and that null is passed into the
                    // formatted computer string.
                    engineName = null;
                }
            }
            // Self-play puts the engine on both sides, so both labels get the same computer text
            // and the player colour is ignored.
            if (((GameController) getData()).gameState.config.mPlayModeConfig.isSelfPlayType()) {
                TextView textView = this.blackNameView;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("blackNameView");
                    throw null;
                }
                textView.setText(getFormattedString(R.string.computer, engineName));
                TextView textView2 = this.whiteNameView;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("whiteNameView");
                    throw null;
                }
                textView2.setText(getFormattedString(R.string.computer, engineName));
                return;
            }
            // An mPlayerColor of 1 puts the user on black and the engine on white; -1 is the
            // reverse.
            if (((GameController) getData()).gameState.config.mPlayModeConfig.mPlayerColor == 1) {
                TextView textView = this.blackNameView;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("blackNameView");
                    throw null;
                }
                textView.setText(getString2(R.string.you));
                TextView textView2 = this.whiteNameView;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("whiteNameView");
                    throw null;
                }
                textView2.setText(getFormattedString(R.string.computer, engineName));
                return;
            }
            if (((GameController) getData()).gameState.config.mPlayModeConfig.mPlayerColor == -1) {
                TextView textView = this.blackNameView;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("blackNameView");
                    throw null;
                }
                textView.setText(getFormattedString(R.string.computer, engineName));
                TextView textView2 = this.whiteNameView;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("whiteNameView");
                    throw null;
                }
                textView2.setText(getString2(R.string.you));
                return;
            }
            // Any other player colour leaves both labels as they were.
            return;
        }
        String blackName = ((GameController) getData()).getBlackName2();
        String whiteName = ((GameController) getData()).getWhiteName2();
        TextView textView = this.blackNameView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("blackNameView");
            throw null;
        }
        // TextUtils.isEmpty is true for both null and empty names, so a game without a black name
        // shows the plain R.string.black text. White is handled the same way.
        textView.setText(TextUtils.isEmpty(blackName) ? getString2(R.string.black) : blackName);
        TextView textView2 = this.whiteNameView;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("whiteNameView");
            throw null;
        }
        textView2.setText(TextUtils.isEmpty(whiteName) ? getString2(R.string.white) : whiteName);
    }

    public final void onAnalysisUpdate(int i) {
        // Each analysis update launches a new AnalyserObserver coroutine on the activity with
        // default start, carrying the value i. Earlier launches are not cancelled here.
        BuildersKt.launch(this.activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AnalyserObserver(i, this, null));
    }

    @Override
    public final void onGameModeChanged(int mode) {
        // Game-mode changes reuse the analysis path and pass the mode as that value.
        onAnalysisUpdate(mode);
    }

    @Override
    public final void onResume() {
        WinrateBar winrateBar = this.winrateBar;
        if (winrateBar != null) {
            // Reapplies the winrate change threshold on every resume, so a changed
            // KEY_WINRATE_CHANGE_THRESHOLD preference takes effect on return to the screen. The
            // value 15 is used when the preference is not set.
            winrateBar.setChangeThreshold(PreferenceUtil.getInt("KEY_WINRATE_CHANGE_THRESHOLD", 15));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("winrateBar");
            throw null;
        }
    }

    @Override
    public final void onAnalysisUpdated(SgfNode2 sgfNode) {
        Intrinsics.checkNotNullParameter(sgfNode, "sgfNode");
        // Hands the analysed node to a DispatchRunnable run on the UI thread, after rejecting a
        // null node.
        runOnUiThreadSafely(new DispatchRunnable(1, this, sgfNode));
    }

    @Override
    public final void onGameLoaded(SgfGame sgfGame) {
    }

    public final void updateWinrateTip() {
        // The next move number is the current history index plus two, so an empty history shows 1.
        int i = ((GameController) getData()).gameState.board.history.index + 2;
        // A currentColor() of -1 selects the short white label; any other value selects the short
        // black label.
        String string2 = getString2(((GameController) getData()).gameState.board.currentColor() == -1 ? R.string.white_simple : R.string.black_simple);
        TextView textView = this.winrateBarTip;
        if (textView != null) {
            // Example: a history index of 4 gives 6, so with white to move the tip is formatted
            // from 6 and the short white text.
            textView.setText(getFormattedString(R.string.winrate_bar_txt, Integer.valueOf(i), string2));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("winrateBarTip");
            throw null;
        }
    }
    @Override
    public final void onMoveChanged() {
        // A move can capture stones, so the capture counts are refreshed while the names are left
        // alone.
        updateCaptures();
    }

    @Override
    public final void onEngineChanged() {
        // An engine change can alter the engine name shown on the computer side, so the labels are
        // rebuilt.
        updatePlayerNames();
    }

    @Override
    public final void onGameInfoChanged() {
        // Game-info changes can alter the record's player names, which are shown outside play
        // mode.
        updatePlayerNames();
    }

    @Override
    public final void cancel() {
        onGameReset();
    }

    @Override
    public final void stop() {
        onGameOver();
    }
}
