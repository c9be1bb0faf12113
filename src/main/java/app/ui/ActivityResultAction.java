/*
 * Bundles four callbacks into one Handler3 implementation, and the type field picks the branch.
 * Types 0 and 1 handle an activity result, type 2 handles a click in an engine list, and every
 * other type (the two-argument constructor fixes 3) starts a flash analysis of the current game.
 * For that analysis, apply builds a JSON query from the game's main line into a FlashAnalysisCmd.
 * When the created engine is a FlashEngine, apply starts a fresh FlashAnalyser thread, registers
 * an AnalysisTask on its output parser, and posts messages 1 and then 2, with the query in message
 * 2.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.core.GameSession;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.module.common.FlashAnalysisConfig;

import app.action.CoroutineTask;
import analyser.FlashAnalyser;
import analyser.FlashEngine;
import analyser.LeelaOutputParser;
import app.base.BaseActivity;
import app.board.tasks.BoardAnalysis;
import app.board.tasks.FlashAnalysisCmd;
import click.ClickScope;
import util.LazyFactory;
import app.taldadex.ActivityActionHandler;
import app.game.NodeList;
import app.game.SgfGame;
import app.game.SgfNode;
import app.game.SgfNode2;
import app.gtp.GtpEngine;
import app.listener.ActionHandler;
import app.observable.ObservableList;
import app.prefs.MainThreadToast;
import proto.ProtoFactory;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityResultAction implements app.callback.Handler3 {

    /**
     * Selects the branch taken in apply. Values other than 0, 1 and 2 all take the analysis
     * branch.
     */
    public final int type;

    /**
     * What this holds depends on type: the activity for types 0, 1 and 3, and an ObjectRef holding
     * the current selection for type 2.
     */
    public final Object first;

    /**
     * Holds the result callback (type 0), the ActivityActionHandler (type 1), the ObservableList
     * (type 2) or the GameController (analysis). apply casts it to match, so a mismatched pairing
     * fails with ClassCastException.
     */
    public final Object second;

    public ActivityResultAction(int i, Object obj, Object obj2) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * The argument order is the reverse of the field order: the controller goes to second and the
     * activity to first.
     */
    public ActivityResultAction(GameController gameController, BaseActivity baseActivity) {
        this.type = 3;
        this.second = gameController;
        this.first = baseActivity;
    }

    @Override
    public final Object apply(Object arg1, Object arg2, Object arg3) {
        switch (this.type) {
            case 0: {
                BaseActivity baseActivity = (BaseActivity) this.first;
                kotlin.jvm.functions.Function1 handler1 = (kotlin.jvm.functions.Function1) this.second;
                int resultCode = (Integer) arg2;
                Intent intent = (Intent) arg3;
                // Throws if the Intent is null, before the result code is looked at.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "data");
                // -1 is Activity.RESULT_OK. Any other code, or a missing data Uri, returns Unit
                // without calling the handler.
                if (resultCode == -1) {
                    Uri data = intent.getData();
                    if (data != null) {
                        handler1.invoke(LazyFactory.fromUri(baseActivity, data));
                    }
                    return kotlin.Unit.INSTANCE;
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                BaseActivity baseActivity2 = (BaseActivity) this.first;
                ActivityActionHandler activityActionHandler = (ActivityActionHandler) this.second;
                int resultCode2 = (Integer) arg2;
                Intent intent2 = (Intent) arg3;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent2, "data");
                if (resultCode2 == -1) {
                    Uri data2 = intent2.getData();
                    if (data2 != null) {
                        // The activity serves as the coroutine scope, so the task runs in the
                        // activity's scope and is not awaited here. The branch returns at once.
                        kotlinx.coroutines.BuildersKt.launch(baseActivity2, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CoroutineTask(baseActivity2, activityActionHandler, data2, null, 3));
                        return kotlin.Unit.INSTANCE;
                    }
                    return kotlin.Unit.INSTANCE;
                }
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                // objectRef.element holds the currently selected engine. It is swapped for the clicked
                // one, and both old and new are removed from the list.
                kotlin.jvm.internal.Ref.ObjectRef objectRef = (kotlin.jvm.internal.Ref.ObjectRef) this.first;
                ObservableList observableList = (ObservableList) this.second;
                ClickScope clickScope = (ClickScope) arg1;
                Engine engine = (Engine) arg3;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clickScope, "$this$onClick");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(engine, "item");
                // The previous selection is read before the swap, so both rows can be refreshed:
                // first the old one, then the newly clicked one.
                Engine engine2 = (Engine) objectRef.element;
                objectRef.element = engine;
                observableList.refresh(engine2);
                observableList.refresh(objectRef.element);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                GameController gameController = (GameController) this.second;
                BaseActivity baseActivity3 = (BaseActivity) this.first;
                Engine engine3 = (Engine) arg1;
                int intValue3 = (Integer) arg2;
                // The Boolean becomes 1 or 0 and is stored in boardAnalysis.counter. A nonzero
                // value means that moves with a non-empty getGameName are left out of
                // analyzeTurns.
                int onlyUnannotated = ((Boolean) arg3).booleanValue() ? 1 : 0;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(engine3, "engine");
                GameSession gameSession = gameController.gameState;
                int boardSize = gameSession.blackPlayer.getBoardSize();
                // When the check on the engine config passes and the board is not 19 lines wide,
                // only a toast is shown and no command is built.
                if (com.bumptech.glide.e_2.p(engine3.getConfig()) && boardSize != 19) {
                    MainThreadToast.showToast(baseActivity3, R.string.unsupport_board_size);
                    return kotlin.Unit.INSTANCE;
                }
                SgfGame sgfGame = gameSession.blackPlayer;
                BoardAnalysis boardAnalysis = new BoardAnalysis(sgfGame, gameSession.whitePlayer);
                boardAnalysis.limit = intValue3;
                boardAnalysis.counter = onlyUnannotated;
                // The factory is created only if BoardAnalysis has not set one already.
                if (boardAnalysis.factory == null) {
                    boardAnalysis.factory = new ProtoFactory(1);
                }
                FlashAnalysisCmd flashAnalysisCmd = new FlashAnalysisCmd();
                // These defaults give the command usable values even if building the JSON below
                // throws.
                flashAnalysisCmd.cmd = "";
                flashAnalysisCmd.sgfElements = new ArrayList<>();
                flashAnalysisCmd.id = "analyse";
                try {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("id", "analyse");
                    jSONObject.put("maxVisits", boardAnalysis.limit);
                    jSONObject.put("rules", sgfGame.getRules());
                    jSONObject.put("komi", sgfGame.getKomi());
                    jSONObject.put("boardXSize", sgfGame.getBoardSize());
                    // Both axes use getBoardSize, so only square boards are described.
                    jSONObject.put("boardYSize", sgfGame.getBoardSize());
                    jSONObject.put("reportDuringSearchEvery", 1);
                    // The pair holds the initial stones as a JSON array and the starting node. The
                    // starting node goes first into the element list, so element index n lines up
                    // with turn n.
                    Pair buildMoveArray = boardAnalysis.buildMoveArray();
                    JSONArray component1 = (JSONArray) buildMoveArray.first;
                    SgfNode component2 = (SgfNode) buildMoveArray.second;
                    jSONObject.put("initialStones", component1);
                    JSONArray jSONArray = new JSONArray();
                    JSONArray jSONArray2 = new JSONArray();
                    ArrayList arrayList = new ArrayList<>();
                    arrayList.add(component2);
                    NodeList mainLine = SgfGame.getMainLine(boardAnalysis.node);
                    // The list is reversed before the loop, so moveIndex numbers the moves in
                    // reversed order, and turn 0 stands for the starting node.
                    Collections.reverse(mainLine);
                    // The starting position counts as turn 0. It is queued unless its getGameName
                    // is non-empty and only unannotated turns are wanted.
                    if (TextUtils.isEmpty(component2.getGameName()) || boardAnalysis.counter == 0) {
                        jSONArray2.put(0);
                    }
                    Iterator iterator = mainLine.iterator();
                    // Starts at 1 to count the starting node. It is bumped only for move nodes, so
                    // three moves give a totalCount of 4.
                    int i3 = 1;
                    int moveIndex = 0;
                    while (iterator.hasNext()) {
                        SgfNode2 sgfNode2 = (SgfNode2) iterator.next();
                        if (sgfNode2.isMove()) {
                            boolean isWhite = sgfNode2.isWhite();
                            moveIndex++;
                            arrayList.add(sgfNode2);
                            JSONArray jSONArray3 = new JSONArray();
                            jSONArray3.put(isWhite ? "W" : "B");
                            // The node's coordinate is turned into coords, then formatted for the
                            // board size stored on boardAnalysis.
                            jSONArray3.put(AppUtils.formatMoveFromArray(SgfNode2.toCoords(sgfNode2.getCoord()), boardAnalysis.boardSize));
                            jSONArray.put(jSONArray3);
                            i3++;
                            // Annotated moves are skipped when only unannotated ones are analysed.
                            if (!TextUtils.isEmpty(sgfNode2.getGameName()) && boardAnalysis.counter != 0) {
                                continue;
                            }
                            // Worked case: an unannotated start, three moves with only move 2
                            // annotated, and counter set to 1 give analyzeTurns [0,1,3] and an
                            // unanalyzedCount of 3.
                            jSONArray2.put(moveIndex);
                        }
                    }
                    jSONObject.put("moves", jSONArray);
                    jSONObject.put("analyzeTurns", jSONArray2);
                    flashAnalysisCmd.cmd = jSONObject.toString();
                    flashAnalysisCmd.sgfElements = arrayList;
                    flashAnalysisCmd.totalCount = i3;
                    flashAnalysisCmd.unanalyzedCount = jSONArray2.length();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // When there are no turns to analyse, the user gets a dialog and no engine is
                // created.
                if (flashAnalysisCmd.unanalyzedCount == 0) {
                    baseActivity3.showMessageDialog(R.string.all_moves_analyzed);
                    return kotlin.Unit.INSTANCE;
                }
                // This runs after the command is built, so moving to the branch leaf does not
                // change the query just made.
                if (gameSession.whitePlayer.isRoot()) {
                    gameController.goToBranchLeaf();
                }
                // Engine creation gets an ActionHandler tied to the activity. Only a FlashEngine
                // result goes further; any other engine returns Unit with nothing shown.
                GtpEngine createEngineFor = com.bumptech.glide.e_2.f(baseActivity3, engine3.getConfig(), new ActionHandler(6, baseActivity3));
                if (createEngineFor instanceof FlashEngine) {
                    FlashAnalysisConfig flashAnalysisConfig = new FlashAnalysisConfig();
                    flashAnalysisConfig.setEngine(engine3);
                    flashAnalysisConfig.setPo(intValue3);
                    flashAnalysisConfig.setAnalyzeOnlyUnanalyzed(onlyUnannotated == 1);
                    // The chosen engine, the visit count and the only-unanalysed flag are saved
                    // under CACHE_FLASH_ANALYSIS_CONFIG before the engine is prepared.
                    app.forecast.AppUtils.saveSerializable("CACHE_FLASH_ANALYSIS_CONFIG", flashAnalysisConfig);
                    ((FlashEngine) createEngineFor).prepare();
                    // Cancelling the loading dialog triggers a CancelDismissListener that holds
                    // the new engine.
                    baseActivity3.showCancelableLoadingDialog(R.string.loading).setOnCancelListener(new CancelDismissListener(createEngineFor, 0));
                    FlashAnalyser flashAnalyser = new FlashAnalyser();
                    // A new analyser is never alive yet, so its thread is started. The handler is
                    // then built on that thread's looper, with the analyser itself handling the
                    // messages.
                    if (!flashAnalyser.isAlive()) {
                        flashAnalyser.start();
                        flashAnalyser.handler = new Handler(flashAnalyser.getLooper(), flashAnalyser);
                    }
                    GtpEngine gtpEngine = flashAnalyser.session;
                    // A previous session that is running but not ready gets stopped before being
                    // replaced.
                    if (gtpEngine != null && !gtpEngine.ready.get() && flashAnalyser.running.get()) {
                        flashAnalyser.stopAnalysis();
                    }
                    // Clears any leftover stop request so that it cannot end this run.
                    flashAnalyser.stopRequested.compareAndSet(true, false);
                    flashAnalyser.session = createEngineFor;
                    if (flashAnalyser.isAlive()) {
                        Handler handler = flashAnalyser.handler;
                        // Message 1 goes out only after the new session is assigned. The handler's
                        // queue then processes it before message 2 with the query.
                        handler.sendMessage(handler.obtainMessage(1));
                    }
                    LeelaOutputParser leelaOutputParser = flashAnalyser.state;
                    // The engine writes its output into the analyser's shared parser, where the
                    // AnalysisTask is registered as a listener.
                    createEngineFor.outputParser = leelaOutputParser;
                    AnalysisTask analysisTask = new AnalysisTask(flashAnalyser, flashAnalysisCmd, baseActivity3, gameController, engine3, intValue3, createEngineFor);
                    CopyOnWriteArrayList listeners = leelaOutputParser.listeners;
                    // The contains check keeps the same task from being registered twice.
                    if (!listeners.contains(analysisTask)) {
                        listeners.add(analysisTask);
                    }
                    String cmd = flashAnalysisCmd.cmd;
                    if (flashAnalyser.isAlive()) {
                        // Message 2 carries the JSON query built above as its obj.
                        Message obtainMessage = flashAnalyser.handler.obtainMessage(2);
                        obtainMessage.obj = cmd;
                        flashAnalyser.handler.sendMessage(obtainMessage);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
