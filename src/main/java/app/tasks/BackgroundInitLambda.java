/*
 * Runs one of eight background jobs as a Kotlin suspend lambda, picked by classId and bound to the
 * context object given at construction. The coroutine machinery calls create to get a fresh copy
 * holding a new continuation, then calls invokeSuspend on that copy; invoke does both steps in one
 * call. Several bodies do blocking work, such as deleting folders, unzipping, loading an SGF game,
 * copying weight files or writing task JSON, and then hand results back through runOnUiThread or
 * by launching another coroutine. The two final fields are the only state, so every copy made by
 * create shares the same context object.
 */
package app.tasks;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import androidx.documentfile.provider.DocumentFile;

import app.account.AccountStateUpdater;
import app.account.VipFragment;
import app.file.FileUtils;
import app.game.SgfGame;
import app.game.SgfNode2;
import app.game.ui.GameScreen;
import app.game.ui.TitleBarSlideCoroutine;
import app.hawkeye2.HawkEyeTasks;
import app.hawkeye2.SlipMoves;
import app.download2.FileTask;
import app.mainthread.DispatchRunnable;
import t6.RefreshAction;
import app.ui.KataWeightConfig;
import app.ui.StoragePaths;
import chess.ChessUtils;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.module.common.report.HawkEyeTask;
import cn.garlavik.aq.module.cynonex.CynoNexActivity;
import cn.garlavik.aq.module.cynonex.CynoNexConfig;
import cn.garlavik.aq.module.hawkeye.HawkEyeReportActivity;
import cn.garlavik.aq.module.kifu.KifuTypeActivity;
import cn.garlavik.aq.module.settings.SettingsActivity;
import game.go.BoardCacheEntry;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * One class holds eight coroutine bodies, picked by classId. The type of context depends on
 * classId: 0 KifuTypeActivity, 1 FileTask, 2 SettingsActivity, 3 CynoNexActivity, 4
 * VipFragment, 5 GameScreen, 6 HawkEyeReportActivity, and any other value HawkEyeTask. A
 * mismatched pair fails with ClassCastException in create or invokeSuspend.
 */
public final class BackgroundInitLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Chooses the body in create, invoke and invokeSuspend. Values 0 to 6 each have their own
     * case, and any other value falls to the default HawkEyeTask body.
     */
    public final int classId;
    /**
     * The object the body works on. It is cast to the type that matches classId at each use and is
     * passed unchanged into copies made by create.
     */
    public final Object context;

    /**
     * The arity 2 passed to super matches Function2: a scope (or a number in case 4) plus a
     * continuation.
     */
    public BackgroundInitLambda(Object obj, Continuation continuation, int classId) {
        super(2, continuation);
        this.classId = classId;
        this.context = obj;
    }

    /**
     * Returns a new instance with the same context and classId but the given continuation, and
     * ignores obj. The cast makes a context of the wrong type fail here, before any body runs. The
     * default branch always gives classId 7, so an id such as 42 becomes 7 in the copy and still
     * runs the HawkEyeTask body.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.classId) {
            case 0:
                return new BackgroundInitLambda((KifuTypeActivity) this.context, continuation, 0);
            case 1:
                return new BackgroundInitLambda((FileTask) this.context, continuation, 1);
            case 2:
                return new BackgroundInitLambda((SettingsActivity) this.context, continuation, 2);
            case 3:
                return new BackgroundInitLambda((CynoNexActivity) this.context, continuation, 3);
            case 4:
                return new BackgroundInitLambda((VipFragment) this.context, continuation, 4);
            case 5:
                return new BackgroundInitLambda((GameScreen) this.context, continuation, 5);
            case 6:
                return new BackgroundInitLambda((HawkEyeReportActivity) this.context, continuation, 6);
            default:
                return new BackgroundInitLambda((HawkEyeTask) this.context, continuation, 7);
        }
    }

    /**
     * Runs the lambda as a Function2: it casts the arguments, gets a fresh copy from create and
     * runs that copy's body once, with Unit as the resume value.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only case 1 returns what invokeSuspend produced, the unzip Boolean. Every other case
        // discards the body's result and returns Unit.INSTANCE.
        switch (this.classId) {
            case 0:
                // obj must be a CoroutineScope here. Any other type throws ClassCastException
                // before the body starts.
                BackgroundInitLambda backgroundInitLambda = (BackgroundInitLambda) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                backgroundInitLambda.invokeSuspend(unit);
                return unit;
            case 1:
                return ((BackgroundInitLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 2:
                BackgroundInitLambda backgroundInitLambda2 = (BackgroundInitLambda) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit2 = Unit.INSTANCE;
                backgroundInitLambda2.invokeSuspend(unit2);
                return unit2;
            case 3:
                BackgroundInitLambda backgroundInitLambda3 = (BackgroundInitLambda) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit3 = Unit.INSTANCE;
                backgroundInitLambda3.invokeSuspend(unit3);
                return unit3;
            case 4:
                // Case 4 expects a Number as the first argument, not CoroutineScope. The value is boxed and
                // then dropped, because create ignores it.
                BackgroundInitLambda backgroundInitLambda4 = (BackgroundInitLambda) create(Integer.valueOf(((Number) obj).intValue()), (Continuation) obj2);
                Unit unit4 = Unit.INSTANCE;
                backgroundInitLambda4.invokeSuspend(unit4);
                return unit4;
            case 5:
                BackgroundInitLambda backgroundInitLambda5 = (BackgroundInitLambda) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit5 = Unit.INSTANCE;
                backgroundInitLambda5.invokeSuspend(unit5);
                return unit5;
            case 6:
                BackgroundInitLambda backgroundInitLambda6 = (BackgroundInitLambda) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit6 = Unit.INSTANCE;
                backgroundInitLambda6.invokeSuspend(unit6);
                return unit6;
            default:
                BackgroundInitLambda backgroundInitLambda7 = (BackgroundInitLambda) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit7 = Unit.INSTANCE;
                backgroundInitLambda7.invokeSuspend(unit7);
                return unit7;
        }
    }

    /**
     * obj is the resume result, and throwOnFailure at the top of each case rethrows it if it holds
     * a failure. No body calls a suspending function, so each one runs straight through to its
     * return.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        Pattern pattern;
        boolean z;
        switch (this.classId) {
            case 0:
                kotlin.ResultKt.throwOnFailure(obj);
                // Builds a new two-element list, favorite then history in that order, and passes
                // it to replaceAll on the activity's scope field.
                ArrayList list = CollectionsKt.arrayListOf(new String[]{"favorite", "history"});
                ((KifuTypeActivity) this.context).scope.replaceAll(list);
                return Unit.INSTANCE;
            case 1:
                kotlin.ResultKt.throwOnFailure(obj);
                FileTask fileTask = (FileTask) this.context;
                pattern = FileUtils.ILLEGAL_FILENAME_PATTERN;
                String str = (String) fileTask.path;
                z = false;
                // The result is true only when the archive at path exists and unzip into dir
                // reports success. Because && short-circuits, unzip is never called for a missing
                // file, and the result is then false. Both fields are cast to String, so a field
                // of any other type throws.
                if (FileUtils.fileExists(str) && FileUtils.unzip(str, (String) fileTask.dir)) {
                    z = true;
                }
                return Boolean.valueOf(z);
            case 2:
                kotlin.ResultKt.throwOnFailure(obj);
                StoragePaths storagePaths = StoragePaths.INSTANCE;
                // Removes three directories chosen by StoragePaths ids. The Boolean that
                // deleteRecursively returns is ignored, so a folder that fails to delete does not
                // stop the steps after it.
                FilesKt.deleteRecursively(new File(StoragePaths.getDirPath(-3)));
                FilesKt.deleteRecursively(new File(StoragePaths.getDirPath(-5)));
                FilesKt.deleteRecursively(new File(StoragePaths.getDirPath(-4)));
                com.bumptech.glide.d_2.g(com.bumptech.glide.d_2.a(StoragePaths.getDirPath(4)));
                SettingsActivity settingsActivity = (SettingsActivity) this.context;
                // getExternalCacheDir can return null, and then the internal cache directory is
                // used instead, so the uri folder is cleared from whichever cache exists.
                File externalCacheDir = settingsActivity.getExternalCacheDir();
                if (externalCacheDir == null) {
                    externalCacheDir = settingsActivity.getCacheDir();
                }
                FilesKt.deleteRecursively(new File(androidx.activity.result.c.i(externalCacheDir.getAbsolutePath(), "/uri/")));
                // Posted to the main thread only after every deletion above has returned.
                settingsActivity.runOnUiThread(new androidx.constraintlayout.helper.widget.a_2(9, settingsActivity));
                return Unit.INSTANCE;
            case 3:
                kotlin.ResultKt.throwOnFailure(obj);
                CynoNexActivity cynoNexActivity = (CynoNexActivity) this.context;
                // Posted before loading starts, so this UI step is queued while the game, cache
                // and weights are prepared below.
                cynoNexActivity.runOnUiThread(new androidx.constraintlayout.helper.widget.a_2(27, cynoNexActivity));
                long currentTimeMillis = System.currentTimeMillis();
                DocumentFile documentFile = com.bumptech.glide.d_2.a(cynoNexActivity.getIntent().getStringExtra("KEY_PATH"));
                Pair gameAndIndex;
                // If the KEY_PATH extra points at an existing file, the game is loaded from it.
                // Otherwise a blank game is built from the engine config. For example, with
                // nodeCount 120 and a seek extra of -1, the index becomes 119.
                if (documentFile.exists()) {
                    SgfGame loadedGame = com.bumptech.glide.d_2.b(documentFile);
                    int seekIndex = cynoNexActivity.getIntent().getIntExtra("KEY_SEEK_INDEX", 0);
                    // a negative seek index means the last node
                    gameAndIndex = new Pair(loadedGame, seekIndex < 0 ? loadedGame.nodeCount - 1 : seekIndex);
                } else {
                    SgfGame sgfGame = new SgfGame();
                    CynoNexConfig cynoNexConfig = cynoNexActivity.cynoNexConfig;
                    // Reading cynoNexConfig before it is set throws
                    // UninitializedPropertyAccessException. The same check is repeated before each
                    // of the six reads.
                    if (cynoNexConfig == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cynoNexConfig");
                        throw null;
                    }
                    Engine blackEngine = cynoNexConfig.getBlackEngine();
                    String blackName;
                    // Falls back to the localized black string when no black engine is set or its
                    // name is null. The white name below follows the same rule.
                    if (blackEngine == null || (blackName = blackEngine.getName()) == null) {
                        blackName = cynoNexActivity.getString(R.string.black);
                    }
                    sgfGame.setBlackName(blackName);
                    CynoNexConfig cynoNexConfig2 = cynoNexActivity.cynoNexConfig;
                    if (cynoNexConfig2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cynoNexConfig");
                        throw null;
                    }
                    Engine whiteEngine = cynoNexConfig2.getWhiteEngine();
                    String whiteName;
                    if (whiteEngine == null || (whiteName = whiteEngine.getName()) == null) {
                        whiteName = cynoNexActivity.getString(R.string.white);
                    }
                    sgfGame.setWhiteName(whiteName);
                    CynoNexConfig cynoNexConfig3 = cynoNexActivity.cynoNexConfig;
                    if (cynoNexConfig3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cynoNexConfig");
                        throw null;
                    }
                    sgfGame.setBoardSize(cynoNexConfig3.getBoardSize());
                    CynoNexConfig cynoNexConfig4 = cynoNexActivity.cynoNexConfig;
                    if (cynoNexConfig4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cynoNexConfig");
                        throw null;
                    }
                    sgfGame.setKomi(cynoNexConfig4.getKomi());
                    CynoNexConfig cynoNexConfig5 = cynoNexActivity.cynoNexConfig;
                    if (cynoNexConfig5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cynoNexConfig");
                        throw null;
                    }
                    sgfGame.setHandicap(cynoNexConfig5.getHandicap());
                    CynoNexConfig cynoNexConfig6 = cynoNexActivity.cynoNexConfig;
                    if (cynoNexConfig6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cynoNexConfig");
                        throw null;
                    }
                    sgfGame.setRule(cynoNexConfig6.getRule());
                    // A new root node with a null parent gives the blank game a starting position.
                    // The pair then starts at node 0.
                    sgfGame.root = new SgfNode2(null);
                    gameAndIndex = new Pair(sgfGame, 0);
                }
                Intrinsics.checkNotNullParameter("\u52a0\u8f7d\u68cb\u8c31:" + (System.currentTimeMillis() - currentTimeMillis), "msg");
                long currentTimeMillis2 = System.currentTimeMillis();
                BoardCacheEntry loadZobrist = ChessUtils.loadZobrist(cynoNexActivity);
                GameController gameController = cynoNexActivity.gameFacade;
                // gameFacade must already be set when this body runs. The loaded cache is attached
                // to it before the UI receives the game.
                if (gameController == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("gameFacade");
                    throw null;
                }
                gameController.attachCache(loadZobrist);
                Intrinsics.checkNotNullParameter("\u52a0\u8f7d\u54c8\u5e0c\u8868:" + (System.currentTimeMillis() - currentTimeMillis2), "msg");
                long currentTimeMillis3 = System.currentTimeMillis();
                // For each path in resIdByFile, the file on disk is copied again from its raw
                // resource when it is missing, is not a regular file, or has a length other than
                // the expected size. A path with no size entry is compared against 0, so, for
                // example, a 10-byte file with no entry is copied on every run.
                for (Map.Entry<String, Integer> entry : KataWeightConfig.resIdByFile.entrySet()) {
                    File file = new File(entry.getKey());
                    Long expectedLength = KataWeightConfig.sizeByFile.get(entry.getKey());
                    long longValue = expectedLength != null ? expectedLength.longValue() : 0L;
                    if (!file.exists() || !file.isFile() || file.length() != longValue) {
                        Pattern pattern2 = FileUtils.ILLEGAL_FILENAME_PATTERN;
                        String absolutePath = file.getAbsolutePath();
                        Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                        FileUtils.copyRawResource(cynoNexActivity, entry.getValue().intValue(), absolutePath);
                    }
                }
                Intrinsics.checkNotNullParameter("\u521d\u59cb\u5316\u6743\u91cd:" + (System.currentTimeMillis() - currentTimeMillis3), "msg");
                // The game and start index reach the activity only through this runnable on the UI
                // thread, after the cache and the weight files are ready.
                cynoNexActivity.runOnUiThread(new androidx.constraintlayout.motion.widget.TransitionTask(27, cynoNexActivity, gameAndIndex));
                return Unit.INSTANCE;
            case 4:
                kotlin.ResultKt.throwOnFailure(obj);
                VipFragment vipFragment = (VipFragment) this.context;
                // The fragment itself serves as the CoroutineScope. The account update starts as a
                // separate coroutine, and this body returns without waiting for it.
                BuildersKt.launch(vipFragment, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountStateUpdater(vipFragment, null, 3));
                return Unit.INSTANCE;
            case 5:
                kotlin.ResultKt.throwOnFailure(obj);
                // The display size and the title bar's current height are read once here and
                // passed to the slide coroutine as fixed values.
                int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
                int heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
                GameScreen gameScreen = (GameScreen) this.context;
                View titleBar = gameScreen.titleBar;
                if (titleBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("titleBar");
                    throw null;
                }
                int height = titleBar.getHeight();
                // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, which lets the system choose
                // the orientation again.
                gameScreen.activity.setRequestedOrientation(-1);
                View primaryContent = gameScreen.primaryContent;
                if (primaryContent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("primaryContent");
                    throw null;
                }
                // Removes the click listener, so taps on the primary content do nothing from this
                // point on.
                primaryContent.setOnClickListener(null);
                BuildersKt.launch(gameScreen.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TitleBarSlideCoroutine(gameScreen, widthPixels, heightPixels, height, null));
                return Unit.INSTANCE;
            case 6:
                kotlin.ResultKt.throwOnFailure(obj);
                HawkEyeReportActivity hawkEyeReportActivity = (HawkEyeReportActivity) this.context;
                // Queued on the UI thread before the game is loaded, as in case 3.
                hawkEyeReportActivity.runOnUiThread(new RefreshAction(9, hawkEyeReportActivity));
                long currentTimeMillis4 = System.currentTimeMillis();
                DocumentFile fromPath = com.bumptech.glide.d_2.a(hawkEyeReportActivity.getIntent().getStringExtra("KEY_PATH"));
                SgfGame sgfGame2;
                // A missing file gives a default game: 19x19 board, komi 7.5, no handicap, chinese
                // rule, and the localized black and white strings as player names, with no engine
                // lookup.
                if (fromPath.exists()) {
                    sgfGame2 = com.bumptech.glide.d_2.b(fromPath);
                } else {
                    sgfGame2 = new SgfGame();
                    sgfGame2.setBlackName(hawkEyeReportActivity.getString(R.string.black));
                    sgfGame2.setWhiteName(hawkEyeReportActivity.getString(R.string.white));
                    sgfGame2.setBoardSize(19);
                    sgfGame2.setKomi(7.5f);
                    sgfGame2.setHandicap(0);
                    sgfGame2.setRule("chinese");
                    sgfGame2.root = new SgfNode2(null);
                }
                // Unlike case 3, no seek index is read, so the report always starts at node 0.
                Pair gameAndIndex2 = new Pair(sgfGame2, 0);
                Log.e("HawkEyeReportManager", "\u52a0\u8f7d\u68cb\u8c31:" + (System.currentTimeMillis() - currentTimeMillis4));
                // The shared slipState analyses the game before the cache is attached and before
                // the UI receives the pair.
                SlipMoves.slipState.analyse(sgfGame2);
                BoardCacheEntry loadZobrist2 = ChessUtils.loadZobrist(hawkEyeReportActivity);
                GameController gameController2 = hawkEyeReportActivity.gameFacade;
                if (gameController2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("gameFacade");
                    throw null;
                }
                gameController2.attachCache(loadZobrist2);
                hawkEyeReportActivity.runOnUiThread(new DispatchRunnable(8, hawkEyeReportActivity, gameAndIndex2));
                return Unit.INSTANCE;
            default:
                kotlin.ResultKt.throwOnFailure(obj);
                HawkEyeTasks hawkEyeTasks = HawkEyeTasks.INSTANCE;
                HawkEyeTask hawkEyeTask = (HawkEyeTask) this.context;
                // Holding the HawkEyeTasks monitor means two task bodies running at the same time
                // write one after the other, never interleaved.
                synchronized (hawkEyeTasks) {
                    Intrinsics.checkNotNullParameter(hawkEyeTask, "task");
                    String json = HawkEyeTasks.gson.toJson(hawkEyeTask);
                    // The task's timestamp is the file name in both directories, so saving two
                    // tasks with the same timestamp writes to the same files, and the later one
                    // replaces the earlier.
                    String valueOf = String.valueOf(hawkEyeTask.mTimestamp);
                    DocumentFile taskFile = com.bumptech.glide.d_2.a(StoragePaths.getDirPath(-11) + valueOf);
                    Intrinsics.checkNotNull(json);
                    com.bumptech.glide.d_2.C(taskFile, json);
                    DocumentFile fromPath2 = com.bumptech.glide.d_2.a(StoragePaths.getDirPath(12) + valueOf);
                    // The JSON is always written to the first directory, and to this second path
                    // only when this check passes.
                    if (com.bumptech.glide.d_2.k(fromPath2)) {
                        com.bumptech.glide.d_2.C(fromPath2, json);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
