/*
 * Runs one of many small deferred actions, chosen by the integer id given at construction, on the
 * one target object stored beside it. run() casts the target to the type its case expects, so an
 * id paired with a target of another type fails with a ClassCastException. Most cases do a single
 * UI or library step, such as finishing a carousel move, ending a window-area session, stopping a
 * refresh spinner or closing the splash screen. Two cases carry real logic. Case 21 configures and
 * starts a KataGo runner for a remote client and then wakes its waiters. Case 25 turns the
 * engine's current analysis into per-cell board arrays, publishes them, and may stop analysis or
 * pick a move.
 */
package androidx.constraintlayout.helper.widget;

import app.board.tasks.BoardController;

import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import android.widget.AutoCompleteTextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.util.Consumer;
import androidx.customview.widget.ViewDragHelper;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.window.area.WindowAreaControllerImpl;
import androidx.window.area.WindowAreaPresentationSessionCallback;
import androidx.window.area.WindowAreaSessionCallback;
import androidx.window.layout.WindowLayoutInfo;

import app.game.SgfNode;
import app.game.SgfNode2;

import app.download2.FontRequest;
import app.download2.JobCallback;

import app.ui.BindTask;
import app.ui.ResultCallbackHandler;
import app.ui.TtsSpeaker;

import app.util.AppUtils;
import app.util.LibraryAccess;

import kotlin.text.StringsKt;

import app.prefs.PreferenceUtil;
import app.prefs.MainThreadToast;

import app.base.ActivityModule;
import app.base.BaseFragment;

import app.taldadex.OfficialWeightFragment;
import app.taldadex.OfficialWeightsFragment;
import app.taldadex.OfficialWeightFragment2;
import app.taldadex.RecommendWeightFragment;
import app.taldadex.RecommendWeightsFragment;
import app.taldadex.TfKataRecommendFragment;
import app.taldadex.TfLeelaRecommendFragment;

import app.gl.RenderHost;

import app.action.DispatchFunction;

import app.ai.GameController;
import ai.EngineController;
import app.ai.SelectorComparator;

import app.game.ui.VariationFragment;

import analyser.AnalyseThread;

import chess.ChessUtils;

import game.go.Game;
import game.go.Move;
import game.go.Stone;

import remote.RemoteKataClient;


import runnables.PairRunnable;

import cn.garlavik.aq.core.GameConfig;
import cn.garlavik.aq.core.GameSession;
import cn.garlavik.aq.core.IConfig;
import cn.garlavik.aq.core.analyser.AnalyseMove;
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove;
import cn.garlavik.aq.core.engine.leela.local.LocalLeelaConfig;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.cynonex.CynoNexActivity;
import cn.garlavik.aq.module.feedback.FeedbackActivity;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.module.settings.SettingsActivity;
import cn.garlavik.aq.module.splash.SplashActivity;

import com.afollestad.materialdialogs.color.view.ObservableEditText;
import com.afollestad.materialdialogs.color.view.PreviewFrameView;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import talmetro.KatagoRunner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.LongRef;
import kotlin.jvm.internal.Ref.ObjectRef;

import kotlinx.coroutines.CoroutineDispatcher;

import app.animation.CoroutineScopes;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import kotlin.Lazy;

import kotlin.collections.CollectionsKt;

import views.ActivityResultListener;
import callbacks.AnalysisTask;
import app.listener.BoardCallbacks;
import app.listener.HeatMapCallbacks;

public final class a_2 implements Runnable {
    /**
     * Chooses the branch in run(). Any value outside 0 to 28, negatives included, falls to the
     * default branch, which expects a FeedbackActivity.
     */
    public final int a_6;
    /**
     * The object the chosen case acts on. It is held as Object, and its required type depends
     * entirely on a_6.
     */
    public final Object b_3;

    /**
     * Stores the pair without any check. A mismatched id and target only shows up when run() casts
     * the target.
     */
    public a_2(int id, Object target) {
        this.a_6 = id;
        this.b_3 = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int id = this.a_6;
        // Stays null unless the default branch finds an InputMethodManager service.
        InputMethodManager inputMethodManager = null;
        // Collects the playouts of the kept analysis moves in case 25. Every other case leaves it
        // at zero.
        int totalPlayouts = 0;
        // Each case does its work and returns. Nothing falls through to the next case.
        switch (id) {
            case 0:
                Carousel carousel = (Carousel) this.b_3;
                MotionLayout motionLayout = LibraryAccess.get(carousel, "mMotionLayout");
                int animateTargetDelay = LibraryAccess.get(carousel, "mAnimateTargetDelay");
                // The same delay sets the transition duration and is passed again to
                // transitionToState.
                motionLayout.setTransitionDuration(animateTargetDelay);
                // A target index below the current index plays the move to the previous state. An
                // equal or greater one plays the move to the next state. For example, mTargetIndex
                // 2 with mIndex 5 goes to mPreviousState.
                if (LibraryAccess.<Integer>get(carousel, "mTargetIndex") < LibraryAccess.<Integer>get(carousel, "mIndex")) {
                    motionLayout.transitionToState(LibraryAccess.<Integer>get(carousel, "mPreviousState"), animateTargetDelay);
                    return;
                } else {
                    motionLayout.transitionToState(LibraryAccess.<Integer>get(carousel, "mNextState"), animateTargetDelay);
                    return;
                }
            case 1:
                ProcessLifecycleOwner processLifecycleOwner = (ProcessLifecycleOwner) this.b_3;
                ProcessLifecycleOwner.Companion companion = ProcessLifecycleOwner.Companion;
                Intrinsics.checkNotNullParameter(processLifecycleOwner, "this$0");
                // Pause is dispatched before stop, so observers get the two events in lifecycle
                // order.
                processLifecycleOwner.dispatchPauseIfNeeded$lifecycle_process_release();
                processLifecycleOwner.dispatchStopIfNeeded$lifecycle_process_release();
                return;
            case 2:
                WindowAreaPresentationSessionCallback windowAreaPresentationSessionCallback = (WindowAreaPresentationSessionCallback) this.b_3;
                WindowAreaControllerImpl.Companion companion2 = WindowAreaControllerImpl.Companion;
                Intrinsics.checkNotNullParameter(windowAreaPresentationSessionCallback, "$windowAreaPresentationSessionCallback");
                // The presentation session is not started. It ends at once, reporting an
                // IllegalArgumentException for the token.
                windowAreaPresentationSessionCallback.onSessionEnded(new IllegalArgumentException("Invalid WindowAreaInfo token"));
                return;
            case 3:
                WindowAreaSessionCallback windowAreaSessionCallback = (WindowAreaSessionCallback) this.b_3;
                WindowAreaControllerImpl.Companion companion3 = WindowAreaControllerImpl.Companion;
                Intrinsics.checkNotNullParameter(windowAreaSessionCallback, "$windowAreaSessionCallback");
                // Same immediate end as case 2, but for a plain session callback.
                windowAreaSessionCallback.onSessionEnded(new IllegalArgumentException("Invalid WindowAreaInfo token"));
                return;
            case 4:
                // Reports the end to the stored app callback with a null error, unlike cases 2 and
                // 3, which pass an exception.
                LibraryAccess.<WindowAreaSessionCallback>get((WindowAreaControllerImpl.RearDisplaySessionConsumer) this.b_3, "appCallback").onSessionEnded(null);
                return;
            case 5:
                Consumer consumer = (Consumer) this.b_3;
                Intrinsics.checkNotNullParameter(consumer, "$callback");
                // Delivers a layout info with an empty feature list, so the consumer gets a value
                // rather than nothing.
                consumer.accept(new WindowLayoutInfo(CollectionsKt.emptyList()));
                return;
            case 6:
                // Calls updateLayoutParams by name on the target, whatever its type.
                LibraryAccess.call(this.b_3, "updateLayoutParams");
                return;
            case 7:
                ((app.base.BaseActivity) this.b_3).dismissProgressDialog();
                return;
            case 8:
                FontRequest fontRequest = (FontRequest) this.b_3;
                JobCallback jobCallback = fontRequest.callback;
                // A missing callback makes this progress report a no-op.
                if (jobCallback != null) {
                    jobCallback.onProgress(fontRequest.progress, fontRequest.total);
                    return;
                }
                return;
            case 9:
                SettingsActivity settingsActivity = (SettingsActivity) this.b_3;
                MainThreadToast.showToast(settingsActivity, R.string.clean_completed);
                return;
            case 10:
                SplashActivity splashActivity = (SplashActivity) this.b_3;
                int defaultValue = SplashActivity.DEFAULT_VALUE;
                // The first-launch flag defaults to true. A fresh install therefore enters this
                // block, clears the flag and records the launch time, and later launches skip it.
                if (PreferenceUtil.prefs.getBoolean("KEY_FIRST_LAUNCH_V2", true)) {
                    PreferenceUtil.putBoolean("KEY_FIRST_LAUNCH_V2", false);
                    PreferenceUtil.putLong("KEY_FIRST_LAUNCH_TIME_V2", System.currentTimeMillis());
                }
                // A hot launch only finishes the splash. Otherwise GameActivity is started first.
                if (!splashActivity.getIntent().getBooleanExtra("KEY_HOT_LAUNCH", false)) {
                    Intent intent = new Intent(splashActivity, GameActivity.class);
                    splashActivity.startActivity(intent);
                }
                // The splash is finished in both paths.
                splashActivity.finish();
                return;
            case 11:
                ((RenderHost) this.b_3).requestLayout();
                return;
            case 12:
                ObservableEditText hexValueView = LibraryAccess.get((PreviewFrameView) this.b_3, "hexValueView");
                // Places the cursor after the last character of the hex text.
                hexValueView.setSelection(hexValueView.getTextLength());
                return;
            case 13:
                SwipeRefreshLayout swipeRefreshLayout = ((OfficialWeightFragment) this.b_3).refreshLayout;
                // A null refreshLayout is reported as an uninitialized lateinit property and
                // throws instead of being skipped. Cases 14 to 19 repeat this pattern for other
                // fragment types.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
                    throw null;
                }
            case 14:
                SwipeRefreshLayout swipeRefreshLayout2 = ((RecommendWeightFragment) this.b_3).refreshLayout;
                if (swipeRefreshLayout2 != null) {
                    swipeRefreshLayout2.setRefreshing(false);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
                    throw null;
                }
            case 15:
                SwipeRefreshLayout swipeRefreshLayout3 = ((OfficialWeightFragment2) this.b_3).refreshLayout;
                if (swipeRefreshLayout3 != null) {
                    swipeRefreshLayout3.setRefreshing(false);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
                    throw null;
                }
            case 16:
                SwipeRefreshLayout swipeRefreshLayout4 = ((RecommendWeightsFragment) this.b_3).refreshLayout;
                if (swipeRefreshLayout4 != null) {
                    swipeRefreshLayout4.setRefreshing(false);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
                    throw null;
                }
            case 17:
                SwipeRefreshLayout swipeRefreshLayout5 = ((OfficialWeightsFragment) this.b_3).refreshLayout;
                if (swipeRefreshLayout5 != null) {
                    swipeRefreshLayout5.setRefreshing(false);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
                    throw null;
                }
            case 18:
                SwipeRefreshLayout swipeRefreshLayout6 = ((TfKataRecommendFragment) this.b_3).refreshLayout;
                if (swipeRefreshLayout6 != null) {
                    swipeRefreshLayout6.setRefreshing(false);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
                    throw null;
                }
            case 19:
                SwipeRefreshLayout swipeRefreshLayout7 = ((TfLeelaRecommendFragment) this.b_3).refreshLayout;
                if (swipeRefreshLayout7 != null) {
                    swipeRefreshLayout7.setRefreshing(false);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
                    throw null;
                }
            case 20:
                BoardController boardController = (BoardController) this.b_3;
                // connected is cleared on every run of this case, whichever branch follows.
                boardController.connected = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) boardController.target;
                ViewDragHelper viewDragHelper = LibraryAccess.get(sideSheetBehavior, "viewDragHelper");
                // While the drag helper still reports settling, another update is scheduled with
                // the same result code. Once settling has stopped, a sheet still in state 2 is set
                // to the stored resultCode; any other state is left as is.
                if (!(viewDragHelper != null && viewDragHelper.continueSettling(true))) {
                    if (sideSheetBehavior.getState() == 2) {
                        LibraryAccess.call(sideSheetBehavior, "setStateInternal", boardController.resultCode);
                        return;
                    }
                    return;
                }
                boardController.scheduleUpdate(boardController.resultCode);
                return;
            case 21:
                RemoteKataClient remoteKataClient = (RemoteKataClient) this.b_3;
                // Any exception from the setup or the run is printed and swallowed, so the lock
                // notification and ready report below still happen.
                try {
                    // Only user names starting with "zz-" get a client id set on the runner.
                    if (StringsKt.startsWith(remoteKataClient.userName, "zz-", false)) {
                        KatagoRunner katagoRunner = remoteKataClient.runner;
                        if (katagoRunner != null) {
                            katagoRunner.setClientID("YOUR_CLIENT_ID");
                        }
                    }
                    // Weight, engine name and config are each passed on only when non-null and
                    // non-empty. An empty string leaves that setter uncalled.
                    if (!(remoteKataClient.config.mWeight == null || remoteKataClient.config.mWeight.length() == 0)) {
                        KatagoRunner katagoRunner2 = remoteKataClient.runner;
                        if (katagoRunner2 != null) {
                            katagoRunner2.setKataWeight(remoteKataClient.config.mWeight);
                        }
                    }
                    if (!(remoteKataClient.config.mEngine == null || remoteKataClient.config.mEngine.length() == 0)) {
                        KatagoRunner katagoRunner3 = remoteKataClient.runner;
                        if (katagoRunner3 != null) {
                            katagoRunner3.setKataName(remoteKataClient.config.mEngine);
                        }
                    }
                    if (!(remoteKataClient.config.mConfig == null || remoteKataClient.config.mConfig.length() == 0)) {
                        KatagoRunner katagoRunner4 = remoteKataClient.runner;
                        if (katagoRunner4 != null) {
                            katagoRunner4.setKataConfig(remoteKataClient.config.mConfig);
                        }
                    }
                    // The move count is set whatever the state, before the state-dependent
                    // overrides.
                    KatagoRunner katagoRunner5 = remoteKataClient.runner;
                    if (katagoRunner5 != null) {
                        katagoRunner5.setTransmitMoveNum(361L);
                    }
                    // When state is 1, the override also carries the thread settings and the
                    // analysis subcommand is set. Any other state sends only the win-rate and
                    // PV-length overrides.
                    if (remoteKataClient.state == 1) {
                        KatagoRunner katagoRunner6 = remoteKataClient.runner;
                        if (katagoRunner6 != null) {
                            katagoRunner6.setKataOverrideConfig("numAnalysisThreads=32,numSearchThreadsPerAnalysisThread=1,reportAnalysisWinratesAs=SIDETOMOVE,analysisPVLen=99");
                        }
                        KatagoRunner katagoRunner7 = remoteKataClient.runner;
                        if (katagoRunner7 != null) {
                            katagoRunner7.setSubCommands("analysis");
                        }
                    } else {
                        KatagoRunner katagoRunner8 = remoteKataClient.runner;
                        if (katagoRunner8 != null) {
                            katagoRunner8.setKataOverrideConfig("reportAnalysisWinratesAs=SIDETOMOVE,analysisPVLen=99");
                        }
                    }
                    KatagoRunner katagoRunner9 = remoteKataClient.runner;
                    if (katagoRunner9 != null) {
                        // All setters run before run(), so the runner starts with every setting
                        // applied. A null runner skips the whole setup silently.
                        katagoRunner9.run(remoteKataClient.helper);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Once run() returns or fails, lastResponse2 is set and every thread waiting on
                // responseLock is woken.
                synchronized (remoteKataClient.responseLock) {
                    remoteKataClient.lastResponse2 = "? ";
                    remoteKataClient.responseLock.notifyAll();
                }
                // If ready is still false, it is set to true and the listener gets code 0 with an
                // empty string. If ready is already true, nothing is reported.
                if (!remoteKataClient.ready.get()) {
                    remoteKataClient.ready.compareAndSet(false, true);
                    ResultCallbackHandler resultCallbackHandler = remoteKataClient.listener;
                    if (resultCallbackHandler != null) {
                        resultCallbackHandler.onResponse(remoteKataClient, 0, "");
                        return;
                    }
                    return;
                }
                return;
            case 22:
                LibraryAccess.call(this.b_3, "animateIcon", true);
                return;
            case 23:
                Object dropdownController = this.b_3;
                boolean isPopupShowing = LibraryAccess.<AutoCompleteTextView>get(dropdownController, "autoCompleteTextView").isPopupShowing();
                LibraryAccess.call(dropdownController, "setEndIconChecked", isPopupShowing);
                LibraryAccess.set(dropdownController, "dropdownPopupDirty", isPopupShowing);
                return;
            case 24:
                ((TextInputLayout) this.b_3).getEditText().requestLayout();
                return;
            case 25:
                EngineController gameEngineController = (EngineController) this.b_3;
                GameSession gameSession = gameEngineController.game;
                AnalyseThread analyseThread = gameSession.engine;
                // Works on a copy of the parser's moves. A null engine gives null data, and the
                // case then returns.
                ArrayList data = analyseThread != null ? analyseThread.parser.copyMoves() : null;
                // Nothing happens unless the engine is busy and has at least one move.
                if (gameSession.isEngineBusy() && data != null && !data.isEmpty()) {
                    SgfNode2 sgfNode = gameSession.whitePlayer;
                    int boardWidth = gameSession.boardSize;
                    // One slot per board point; for example, a board size of 19 gives 361 cells.
                    int cellCount = boardWidth * boardWidth;
                    float[] policies = new float[cellCount];
                    float[] values = new float[cellCount];
                    float[] areas = new float[cellCount];
                    int[] playouts = new int[cellCount];
                    int[] orders = new int[cellCount];
                    // Values, playouts and orders start at -1 to mark cells with no move. Policies
                    // and areas keep Java's default of 0.
                    for (int index = 0; index < cellCount; index++) {
                        values[index] = -1.0f;
                    }
                    for (int index = 0; index < cellCount; index++) {
                        playouts[index] = -1;
                    }
                    for (int index = 0; index < cellCount; index++) {
                        orders[index] = -1;
                    }
                    // These holders let the BindTask coroutine or pickMove read the chosen move
                    // and the move list later.
                    ObjectRef bestMoveRef = new ObjectRef();
                    ObjectRef movesRef = new ObjectRef();
                    movesRef.element = new ArrayList();
                    Iterator it = data.iterator();
                    Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
                    // bestIndex stays -1 while no move is kept. The lowest mOrder wins, and on a
                    // tie the first move seen is kept.
                    int bestIndex = -1;
                    int bestOrder = Integer.MAX_VALUE;
                    while (it.hasNext()) {
                        LeelaAnalyseMove analyseMove = (LeelaAnalyseMove) it.next();
                        // Skips placeholder "A1" entries that carry no playouts and no LCB
                        if (analyseMove == null || !Intrinsics.areEqual(analyseMove.mCoordinate, "A1") || analyseMove.mPlayouts > 1 || analyseMove.mLcb != 0.0f) {
                            AnalyseThread configThread = gameSession.engine;
                            if (configThread != null) {
                                IConfig config = com.bumptech.glide.e_2.i(configThread);
                                // For a LocalLeelaConfig whose mEngine is 1, with a thread colour
                                // of -1, the move's area is negated in place. Every later use of
                                // mAreas, including the lead below, then sees the flipped sign.
                                if ((config != null && (config instanceof LocalLeelaConfig)) && ((LocalLeelaConfig) config).mEngine == 1 && analyseMove != null) {
                                    AnalyseThread colorThread = gameSession.engine;
                                    if (colorThread != null && colorThread.color == -1) {
                                        analyseMove.mAreas = -1 * analyseMove.mAreas;
                                    }
                                }
                            }
                            String coordinate = analyseMove.mCoordinate;
                            Point point = AppUtils.parseMove(gameSession.boardSize, coordinate);
                            int row = point.y;
                            int width = gameSession.boardSize;
                            // Cells are numbered row by row with the board size as the row width. For
                            // example, with width 9, the point x=2, y=4 maps to cell 2 + 4*9 = 38.
                            int cell = (point.x) + (row * width);
                            // A cell out of range skips the arrays, but the move is still listed,
                            // counted and can still become best.
                            if (cell >= 0 && cell < width * width) {
                                policies[cell] = analyseMove.mPolicy;
                                values[cell] = analyseMove.mValue;
                                areas[cell] = analyseMove.mAreas;
                                playouts[cell] = analyseMove.mPlayouts;
                                orders[cell] = analyseMove.mOrder;
                            }
                            ((List) movesRef.element).add(analyseMove);
                            totalPlayouts += analyseMove.mPlayouts;
                            int order = analyseMove.mOrder;
                            if (order < bestOrder) {
                                bestMoveRef.element = analyseMove;
                                bestOrder = order;
                                bestIndex = cell;
                            }
                        }
                    }
                    // A timeUsed of 0 means no rate window is open yet, so the window starts at
                    // thinkTime.
                    if (gameSession.timeUsed == 0) {
                        gameSession.timeUsed = gameSession.thinkTime;
                    }
                    // whiteCaptures holds the previous run's total, so the difference is the
                    // playouts added since then. A drop means the count restarted, so
                    // blackCaptures takes the new total. For example, 500 then 800 adds 300, while
                    // 800 then 200 sets 200.
                    int playoutDelta = totalPlayouts - gameSession.whiteCaptures;
                    if (playoutDelta < 0) {
                        gameSession.blackCaptures = totalPlayouts;
                    } else {
                        gameSession.blackCaptures += playoutDelta;
                    }
                    long elapsed = System.currentTimeMillis() - gameSession.thinkTime;
                    if (1 <= elapsed && elapsed < 1000) {
                        ChessUtils.roundToInt((((float) gameSession.blackCaptures) * 1000.0f) / ((float) elapsed));
                    }
                    long sinceLastUpdate = System.currentTimeMillis() - gameSession.timeUsed;
                    // Once at least a second has passed since timeUsed, the window restarts:
                    // timeUsed moves to now and blackCaptures returns to 0.
                    if (sinceLastUpdate >= 1000) {
                        gameSession.timeUsed = System.currentTimeMillis();
                        ChessUtils.roundToInt((((float) gameSession.blackCaptures) * 1000.0f) / ((float) sinceLastUpdate));
                        gameSession.blackCaptures = 0;
                    }
                    // Saved as the previous total for the next run's difference.
                    gameSession.whiteCaptures = totalPlayouts;
                    data.size();
                    // With no kept move, nothing is published.
                    if (bestMoveRef.element != null) {
                        // Results are published only when sgfNode carries no move, or when the best
                        // move's colour matches the side to move (1 for black, -1 for white). This
                        // keeps stale results for the previous side off the board.
                        if (!sgfNode.hasMove() || ((gameSession.board.currentColor() == 1 && ((AnalyseMove) bestMoveRef.element).isBlack()) || (gameSession.board.currentColor() == -1 && ((AnalyseMove) bestMoveRef.element).isWhite()))) {
                            // At the root node, the results go to blackPlayer instead of sgfNode.
                            if (sgfNode.isRoot()) {
                                SgfNode blackNode = gameSession.blackPlayer;
                                AnalyseThread nameThread = gameSession.engine;
                                blackNode.setGameName(nameThread != null ? nameThread.parser.lastLine : null);
                                // The win rate is stored as 1 minus the best move's value, so 0.3
                                // becomes 0.7. The lead is stored as the negated area.
                                gameSession.blackPlayer.setWinRate(1 - ((AnalyseMove) bestMoveRef.element).mValue);
                                gameSession.blackPlayer.setTurnPlayer(totalPlayouts);
                                Object bestMove = bestMoveRef.element;
                                if (bestMove instanceof LeelaAnalyseMove) {
                                    gameSession.blackPlayer.setLead(-((LeelaAnalyseMove) bestMove).mAreas);
                                }
                            } else {
                                AnalyseThread nameThread2 = gameSession.engine;
                                sgfNode.setGameName(nameThread2 != null ? nameThread2.parser.lastLine : null);
                                sgfNode.setWinRate(1 - ((AnalyseMove) bestMoveRef.element).mValue);
                                sgfNode.setTurnPlayer(totalPlayouts);
                                Object bestMove2 = bestMoveRef.element;
                                if (bestMove2 instanceof LeelaAnalyseMove) {
                                    sgfNode.setLead(-((LeelaAnalyseMove) bestMove2).mAreas);
                                }
                            }
                            List list = (List) movesRef.element;
                            DispatchFunction dispatchFunction = new DispatchFunction(19);
                            // The list is sorted before it is trimmed, so the comparator decides
                            // which moves survive the cut.
                            CollectionsKt.sortWith(list, new SelectorComparator(1, dispatchFunction));
                            int alternativeCount = com.bumptech.glide.AppHelper.getAlternativeCount();
                            // Moves past the alternative count are reset in the arrays to the
                            // starting defaults (policy and area 0, the rest -1). For example, 12
                            // moves with a count of 8 reset entries 8 to 11.
                            if (((List) movesRef.element).size() > alternativeCount) {
                                int moveCount = ((List) movesRef.element).size();
                                for (int index = alternativeCount; index < moveCount; index++) {
                                    String coordinate = ((AnalyseMove) ((List) movesRef.element).get(index)).mCoordinate;
                                    Point point = AppUtils.parseMove(gameSession.boardSize, coordinate);
                                    int row = point.y;
                                    int width = gameSession.boardSize;
                                    int cell = (point.x) + (row * width);
                                    if (cell >= 0 && cell < width * width) {
                                        policies[cell] = 0.0f;
                                        values[cell] = -1.0f;
                                        areas[cell] = 0.0f;
                                        playouts[cell] = -1;
                                        orders[cell] = -1;
                                    }
                                }
                                // subList gives a view backed by the sorted list, not a copy.
                                movesRef.element = ((List) movesRef.element).subList(0, alternativeCount);
                            }
                            // Every element of undoStack is cast to BoardCallbacks and told which
                            // node was updated.
                            Iterator callbackIterator = gameSession.undoStack.iterator();
                            Intrinsics.checkNotNullExpressionValue(callbackIterator, "iterator(...)");
                            while (callbackIterator.hasNext()) {
                                Object next = callbackIterator.next();
                                Intrinsics.checkNotNullExpressionValue(next, "next(...)");
                                ((BoardCallbacks) next).onAnalysisUpdated(sgfNode);
                            }
                            // scoreInfo is cast to VariationFragment, and the trimmed list is
                            // handed over through runOnUiThreadSafely.
                            ActivityResultListener activityResultListener = gameSession.scoreInfo;
                            if (activityResultListener != null) {
                                List list2 = (List) movesRef.element;
                                VariationFragment variationFragment = (VariationFragment) activityResultListener;
                                Intrinsics.checkNotNullParameter(list2, "analyseMoves");
                                variationFragment.runOnUiThreadSafely(new PairRunnable(7, variationFragment, list2));
                            }
                            HeatMapCallbacks heatMapCallbacks = gameSession.gameRecord;
                            if (heatMapCallbacks != null) {
                                // The heat map gets all five arrays first; then the best move's
                                // cell is highlighted.
                                heatMapCallbacks.updateHeatMap(policies, values, areas, playouts, orders);
                            }
                            HeatMapCallbacks heatMapCallbacks2 = gameSession.gameRecord;
                            if (heatMapCallbacks2 != null) {
                                heatMapCallbacks2.highlightPosition(bestIndex);
                            }
                            // When idle, any pending move job is cancelled and cleared. If the
                            // analysis time limit is positive, thinking has started, and more than
                            // that many seconds have passed, every pending task is stopped. For
                            // example, a limit of 10 with 12000 ms elapsed stops them.
                            if (gameSession.isIdle()) {
                                Job runningJob = gameEngineController.searchJob;
                                if (runningJob != null) {
                                    runningJob.cancel(null);
                                }
                                gameEngineController.searchJob = null;
                                if (!(gameSession.config.mAnalyseModeConfig.mAnalyseTime <= 0 || gameSession.thinkTime == 0 || System.currentTimeMillis() - gameSession.thinkTime <= gameSession.config.mAnalyseModeConfig.mAnalyseTime * 1000L)) {
                                    Iterator taskIterator = gameSession.pendingMoves.iterator();
                                    Intrinsics.checkNotNullExpressionValue(taskIterator, "iterator(...)");
                                    while (taskIterator.hasNext()) {
                                        Object nextTask = taskIterator.next();
                                        Intrinsics.checkNotNullExpressionValue(nextTask, "next(...)");
                                        ((AnalysisTask) nextTask).stop();
                                    }
                                }
                            } else if (gameSession.isThinking() && !gameSession.isPlayerTurn()) {
                                GameConfig gameConfig = gameSession.config;
                                Game game = gameSession.board;
                                // Both limits are looked up for the next move number, history
                                // index plus 1, and the board size.
                                int playModeMaxFirstPlayout = gameConfig.getPlayModeMaxFirstPlayout(game.history.index + 1, game.boardSize);
                                GameConfig gameConfig2 = gameSession.config;
                                Game game2 = gameSession.board;
                                int playModeMaxTotalPlayout = gameConfig2.getPlayModeMaxTotalPlayout(game2.history.index + 1, game2.boardSize);
                                // A move is due once the best move's playouts or the total reach
                                // their limits, or once the counter for the player's colour is at
                                // or below 0 (winRateIndex when the player is black, koCount when
                                // white). Otherwise the case returns and analysis goes on.
                                if (((AnalyseMove) bestMoveRef.element).mPlayouts >= playModeMaxFirstPlayout || totalPlayouts >= playModeMaxTotalPlayout || (gameSession.config.isPlayerBlack() && gameSession.winRateIndex <= 0) || (gameSession.config.isPlayerWhite() && gameSession.koCount <= 0)) {
                                    Job pendingJob = gameEngineController.searchJob;
                                    if (pendingJob != null) {
                                        pendingJob.cancel(null);
                                    }
                                    gameEngineController.searchJob = null;
                                    // The remaining wait in milliseconds. The coroutine reads it
                                    // from this holder.
                                    LongRef longRef = new LongRef();
                                    if (gameSession.config.isPlayerBlack()) {
                                        // The wait is the minimum interval in ms minus the time
                                        // since lastMoveTime (player black) or startTime (player
                                        // white). For example, 2 s with 500 ms passed leaves 1500
                                        // ms. If the player is neither colour, it stays 0 and the
                                        // move is picked at once.
                                        longRef.element = ((long) (gameSession.config.mPlayModeConfig.mMinPlayInterval * 1000)) - (System.currentTimeMillis() - gameSession.lastMoveTime);
                                    } else if (gameSession.config.isPlayerWhite()) {
                                        longRef.element = ((long) (gameSession.config.mPlayModeConfig.mMinPlayInterval * 1000)) - (System.currentTimeMillis() - gameSession.startTime);
                                    }
                                    // With time left, analysis is first stopped when pondering is
                                    // off. The move is then handed to a BindTask coroutine on the
                                    // IO dispatcher, stored as searchJob so a later run can cancel
                                    // it.
                                    if (longRef.element > 0) {
                                        if (gameSession.isEngineBusy() && !gameSession.config.mPlayModeConfig.mPondering) {
                                            AnalyseThread pauseThread = gameSession.engine;
                                            if (pauseThread != null) {
                                                pauseThread.onAnalysisDone(true);
                                            }
                                        }
                                        CoroutineScope mainScope = CoroutineScopes.mainScope();
                                        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
                                        gameEngineController.searchJob = BuildersKt.launch(mainScope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new BindTask(longRef, gameEngineController, bestMoveRef, movesRef, null, 8));
                                    } else {
                                        // No wait remains, so the move is picked right away on
                                        // this thread.
                                        EngineController.pickMove(gameEngineController, bestMoveRef, movesRef);
                                    }
                                } else {
                                    return;
                                }
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                return;
            case 26:
                GameController gameController = (GameController) this.b_3;
                GameSession gameSession2 = gameController.game;
                // The timer covers both advancing and any speech, and that time is taken off the
                // next delay.
                long startMillis = System.currentTimeMillis();
                gameController.advanceToNextMove();
                // Speech runs only when it is enabled in preferences and a last move exists.
                if (PreferenceUtil.prefs.getBoolean("KEY_TTS_ENABLE", false)) {
                    Move lastMove = gameSession2.board.lastMove();
                    if (lastMove != null) {
                        Lazy ttsLazy = TtsSpeaker.ttsHolder;
                        Stone stone = lastMove.stone;
                        Intrinsics.checkNotNullExpressionValue(stone, "getStone(...)");
                        TtsSpeaker.speakMove(stone, gameSession2.board.boardSize);
                    }
                }
                long elapsedMillis = System.currentTimeMillis() - startMillis;
                // The next step is scheduled only while autoPlaying is set. Otherwise auto-advance
                // stops here.
                if (gameSession2.autoPlaying) {
                    // The delay is sessionStartTime minus the time spent, floored at 0. For
                    // example, 1000 with 300 ms spent waits 700 ms, and a step slower than
                    // sessionStartTime reposts at once.
                    gameController.handler.postDelayed(gameController.autoSeekRunnable, Math.max(0L, gameSession2.sessionStartTime - elapsedMillis));
                    return;
                }
                return;
            case 27:
                ((CynoNexActivity) this.b_3).showLoadingDialog(R.string.loading);
                return;
            case 28:
                Runnable runnable = (Runnable) this.b_3;
                // A null target makes this case a no-op.
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            default:
                // Reached by every id outside 0 to 28.
                View view = ((FeedbackActivity) this.b_3).content;
                if (view != null) {
                    try {
                        // The service is used only if it is an InputMethodManager. Any exception
                        // while toggling is printed and swallowed.
                        Object systemService = view.getContext().getSystemService("input_method");
                        if (systemService instanceof InputMethodManager) {
                            inputMethodManager = (InputMethodManager) systemService;
                        }
                        if (inputMethodManager != null) {
                            inputMethodManager.toggleSoftInput(0, 2);
                            return;
                        }
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                } else {
                    // A null content view is reported as an uninitialized lateinit property and
                    // throws.
                    Intrinsics.throwUninitializedPropertyAccessException("content");
                    throw null;
                }
        }
    }
}
