/*
 * A coroutine body runs one GameActivity task, picked by state. State 0 archives the game and
 * writes the current game and config to the files directory. States 1 and 2 show a progress dialog
 * when PreloadHelper or ModelPreloader reports status 1. State 3 chooses which game to open, 4
 * restores built-in weight files, 5 loads the Zobrist table, and any other state does nothing.
 * create makes a copy with the same state and the new completion, and invoke runs that copy's
 * invokeSuspend at once. No branch suspends, and state 0 writes the CACHE_GAME file that state 3
 * reads back.
 */
package app.account;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import app.client.CommonUtilsKt;
import app.file.FileUtils;
import app.forecast.AppUtils;
import app.game.SgfConverter;
import app.game.SgfGame;
import app.ui.KataWeightConfig;
import app.ui.ModelPreloader;
import app.ui.PreloadHelper;
import app.ui.SgfArchive;
import chess.ChessUtils;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.module.game.TmpGame;
import util.LazyFactory;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

// GameActivity 使用的协程任务，由 state 决定执行哪一项
public final class GameInitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final int state;
    public final GameActivity activity;

    /**
     * state is fixed per instance and selects both the copy that create builds and the branch that
     * invokeSuspend runs.
     */
    public GameInitCoroutine(GameActivity activity, Continuation completion, int state) {
        super(2, completion);
        this.state = state;
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (state) {
            case 0:
                return new GameInitCoroutine(activity, completion, 0);
            case 1:
                return new GameInitCoroutine(activity, completion, 1);
            case 2:
                return new GameInitCoroutine(activity, completion, 2);
            case 3:
                return new GameInitCoroutine(activity, completion, 3);
            case 4:
                return new GameInitCoroutine(activity, completion, 4);
            case 5:
                return new GameInitCoroutine(activity, completion, 5);
            default:
                return new GameInitCoroutine(activity, completion, 6);
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (state) {
            case 0:
                ((GameInitCoroutine) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            // States 1 and 2 expect p1 to be a Number and convert it to float, so a non-Number p1
            // throws ClassCastException before anything runs. The float then reaches create, which
            // ignores it.
            case 1:
                ((GameInitCoroutine) create(((Number) p1).floatValue(), (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 2:
                ((GameInitCoroutine) create(((Number) p1).floatValue(), (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            // Only state 3 passes invokeSuspend's result back to the caller, namely the Pair of
            // game and index. Every other state discards the result and returns Unit.
            case 3:
                return ((GameInitCoroutine) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            case 4:
                ((GameInitCoroutine) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 5:
                ((GameInitCoroutine) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                ((GameInitCoroutine) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        switch (state) {
            case 0: {
                CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure($result);
                // 保存数据
                SgfArchive.INSTANCE.archive(activity.gameFacade);
                // The snapshot pairs the black player's generated SGF with the move tree's
                // highlighted index, so that state 3 can restore both the game and the position
                // that was being viewed.
                AppUtils.saveSerializable(activity.getFilesDir().getAbsolutePath() + File.separator, "CACHE_GAME", new TmpGame(activity.gameFacade.gameState.blackPlayer.getGeneratedSgf(), activity.segmentOfGame.moveTreeView.getHighlightIndex()));
                AppUtils.saveSerializable(activity.getFilesDir().getAbsolutePath() + File.separator, "CACHE_CONFIG", activity.gameFacade.gameState.config);
                return Unit.INSTANCE;
            }
            case 1: {
                CoroutineSingletons coroutineSuspended2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure($result);
                if (((Number) PreloadHelper.INSTANCE.getPreloadState().getValue()).intValue() == 1) {
                    // The text shows the progress value times 100; for example, 0.25 becomes 25.0
                    // before formatFloat with 2 is applied. The text is built once from the
                    // current value and is not updated here.
                    Dialog dialog = activity.showProgressDialog(activity.getString(R.string.so_downloading_percent, CommonUtilsKt.formatFloat(((Number) PreloadHelper.INSTANCE.getProgressFlow().getValue()).floatValue() * 100, 2)), false);
                    // Neither the back key nor an outside touch can close this dialog, and this
                    // code never dismisses it.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                CoroutineSingletons coroutineSuspended3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure($result);
                if (((Number) ModelPreloader.statusFlow.getValue()).intValue() == 1) {
                    Dialog dialog2 = activity.showProgressDialog(activity.getString(R.string.weight_downloading_percent, CommonUtilsKt.formatFloat(((Number) ModelPreloader.progressFlow.getValue()).floatValue() * 100, 2)), false);
                    dialog2.setCancelable(false);
                    dialog2.setCanceledOnTouchOutside(false);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                CoroutineSingletons coroutineSuspended4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure($result);
                long startTime = System.currentTimeMillis();
                Integer firstIndex = 0;
                Intent intent = activity.getIntent();
                Uri data = intent != null ? intent.getData() : null;
                // uriToPath stays null when the activity has no intent or the intent carries no
                // data.
                String uriToPath = data != null ? LazyFactory.getPathFromUri(activity, data) : null;
                Pair gameAndIndex;
                // 依次尝试：Intent 指定的文件、缓存的对局、默认对局
                found:
                {
                    if (FileUtils.fileExists(uriToPath)) {
                        // segmentOfMenuBar must already be initialised whenever the intent's file
                        // exists. Otherwise this throws UninitializedPropertyAccessException and
                        // no game is chosen.
                        if (activity.segmentOfMenuBar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("segmentOfMenuBar");
                            throw null;
                        }
                        SgfGame sgfGame;
                        // Any parse exception is printed and treated as no game, so a bad file
                        // falls through to the cached game.
                        try {
                            sgfGame = com.bumptech.glide.d_2.b(com.bumptech.glide.d_2.a(uriToPath));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            sgfGame = null;
                        }
                        // intent cannot be null here, because uriToPath is only set when the
                        // intent carried data.
                        if (sgfGame != null) {
                            // Followed only when handed as live, as a record opened on the running screen.
                            sgfGame.setLive(intent.getBooleanExtra("KEY_IS_LIVE", false));
                            gameAndIndex = new Pair(sgfGame, firstIndex);
                            break found;
                        }
                    }
                    String cacheDir = activity.getFilesDir().getAbsolutePath() + File.separator;
                    Intrinsics.checkNotNullExpressionValue(cacheDir, "getAbsolutePath(...)");
                    // The cache is used only if the stored object is a TmpGame whose SGF parses;
                    // otherwise the default game opens at index 0. Only the cached game keeps a
                    // stored index; games from the intent or the default start at 0.
                    if (AppUtils.existsInDir(cacheDir, "CACHE_GAME")) {
                        String cacheDir2 = activity.getFilesDir().getAbsolutePath() + File.separator;
                        Intrinsics.checkNotNullExpressionValue(cacheDir2, "getAbsolutePath(...)");
                        Object readSerializable = AppUtils.loadSerializable(cacheDir2, "CACHE_GAME");
                        TmpGame tmp = readSerializable instanceof TmpGame ? (TmpGame) readSerializable : null;
                        if (tmp != null) {
                            SgfGame sgfParse = SgfConverter.parseSgf(tmp.getSgf());
                            if (sgfParse != null) {
                                gameAndIndex = new Pair(sgfParse, tmp.getIndex());
                                break found;
                            }
                        }
                    }
                    gameAndIndex = new Pair(AppUtils.createDefaultGame(), firstIndex);
                }
                Intrinsics.checkNotNullParameter("初始化对局用时:" + (System.currentTimeMillis() - startTime), "msg");
                return gameAndIndex;
            }
            case 4: {
                CoroutineSingletons coroutineSuspended5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure($result);
                long start = System.currentTimeMillis();
                // resIdByFile maps each target path to the raw resource copied there, and
                // sizeByFile gives the expected length for each path.
                Iterator it = KataWeightConfig.resIdByFile.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    File file = new File((String) entry.getKey());
                    Long size = (Long) KataWeightConfig.sizeByFile.get(entry.getKey());
                    // With no size entry the expected size is 0, so a 12-byte file at that path
                    // counts as wrong and is copied again on every run.
                    long size2 = size != null ? size.longValue() : 0L;
                    // 文件缺失或大小与预期不符时，从 raw 资源重新复制
                    if (!file.exists() || !file.isFile() || file.length() != size2) {
                        String absolutePath2 = file.getAbsolutePath();
                        Intrinsics.checkNotNullExpressionValue(absolutePath2, "getAbsolutePath(...)");
                        FileUtils.copyRawResource(activity, ((Number) entry.getValue()).intValue(), absolutePath2);
                    }
                }
                Intrinsics.checkNotNullParameter("初始化内置权重用时:" + (System.currentTimeMillis() - start), "msg");
                return Unit.INSTANCE;
            }
            case 5: {
                CoroutineSingletons coroutineSuspended6 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure($result);
                // 加载 Zobrist 哈希表
                long start = System.currentTimeMillis();
                // The table from loadZobrist is attached to gameFacade as its cache.
                activity.gameFacade.attachCache(ChessUtils.loadZobrist(activity));
                Intrinsics.checkNotNullParameter("加载Zobrist哈希表用时:" + (System.currentTimeMillis() - start), "msg");
                return Unit.INSTANCE;
            }
            default: {
                CoroutineSingletons coroutineSuspended7 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure($result);
                return Unit.INSTANCE;
            }
        }
    }
}
