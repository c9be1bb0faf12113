/*
 * Runs one of ten coroutine bodies, chosen by kind, over the two captured values first and second.
 * The bodies turn a picked Uri into a LazyFactory result, prepare a game copy and an .sgf file and
 * queue a HawkEye task, list and sort a directory, forward a value to an adapter function, apply a
 * game diff, or log. The coroutine machinery calls create to bind a fresh copy to a continuation
 * and then calls invokeSuspend; invoke does both at once. No body returns COROUTINE_SUSPENDED, so
 * each result comes back directly.
 */
package app.camera;

import android.content.Intent;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import app.ai.SelectorComparator;
import app.base.BaseActivity;
import app.compare.IndexComparator;
import app.files.FileListOptions;
import app.game.SgfGame;
import app.game.SgfNode2;
import app.game.ui.GameFragment;
import app.game.ui.LiveGameModule;
import app.hawkeye2.HawkEyeTasks;
import app.listener.SgfFileMapper;
import app.ui.HawkEyeTaskController;
import app.ui.HistorySgfPresenter;
import app.ui.StoragePaths;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.core.GameFileNames;
import cn.garlavik.aq.module.camera.CameraActivity;
import cn.garlavik.aq.module.guess.ProPredictGame;

import guess.ui.ClickHandler;

import java.io.File;
import java.util.ArrayList;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;

public final class CameraSuspendTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the body in create, invoke and invokeSuspend. Callers must pair it with captures of
     * the types create casts to; kind 6, for example, needs a File and a FileListOptions.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public CameraSuspendTask(Object obj, Object obj2, Continuation continuation, int i) {
        super(2, continuation);
        kind = i;
        first = obj;
        second = obj2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (kind) {
            case 0:
                return new CameraSuspendTask((Intent) first, (CameraActivity) second, continuation, 0);
            case 1:
                return new CameraSuspendTask((SgfGame) first, (SgfNode2) second, continuation, 1);
            case 2:
                return new CameraSuspendTask((Uri) first, (BaseActivity) second, continuation, 2);
            case 3:
                return new CameraSuspendTask((HistorySgfPresenter) first, second, continuation, 3);
            case 4:
                return new CameraSuspendTask((LiveGameModule) first, (SgfGame) second, continuation, 4);
            case 5:
                return new CameraSuspendTask((HawkEyeTaskController) first, second, continuation, 5);
            case 6:
                return new CameraSuspendTask((File) first, (FileListOptions) second, continuation, 6);
            case 7:
                return new CameraSuspendTask((GameController) first, (String) second, continuation, 7);
            case 8:
                return new CameraSuspendTask((GameFragment) first, (String) second, continuation, 8);
            default:
                return new CameraSuspendTask((ClickHandler) first, (ProPredictGame) second, continuation, 9);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument only reaches create's first parameter, which create does not use. The
        // body then runs at once with Unit as the resume value.
        switch (kind) {
            case 0:
                return ((CameraSuspendTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((CameraSuspendTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((CameraSuspendTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((CameraSuspendTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 4:
                // Kinds 4, 7 and 9 return Unit directly; their bodies also produce Unit.
                CameraSuspendTask cameraSuspendTask = (CameraSuspendTask) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                cameraSuspendTask.invokeSuspend(unit);
                return unit;
            case 5:
                return ((CameraSuspendTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 6:
                return ((CameraSuspendTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 7:
                CameraSuspendTask cameraSuspendTask2 = (CameraSuspendTask) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit2 = Unit.INSTANCE;
                cameraSuspendTask2.invokeSuspend(unit2);
                return unit2;
            case 8:
                return ((CameraSuspendTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                CameraSuspendTask cameraSuspendTask3 = (CameraSuspendTask) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit3 = Unit.INSTANCE;
                cameraSuspendTask3.invokeSuspend(unit3);
                return unit3;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // adapter and obj2 are local names for the two captures. Each branch calls throwOnFailure,
        // so a failed resume value is rethrown rather than treated as input.
        Unit unit = Unit.INSTANCE;
        Object adapter = first;
        Object obj2 = second;
        switch (kind) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                // An intent without data gives null. Otherwise LazyFactory.fromUri is called with
                // the activity and the Uri.
                Uri data = ((Intent) adapter).getData();
                return data != null ? util.LazyFactory.fromUri((CameraActivity) obj2, data) : null;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                // The timestamp is taken before any storage work and becomes the queued task's
                // time. The base name comes from the game with an empty second argument.
                long currentTimeMillis = System.currentTimeMillis();
                SgfGame game = (SgfGame) adapter;
                String buildSgfFileName = GameFileNames.buildSgfFileName(game, "");
                DocumentFile dir = com.bumptech.glide.d_2.a(StoragePaths.getDirPath(6));
                // When d_2.k returns false for the directory, nothing is written or queued and the
                // result is false.
                if (com.bumptech.glide.d_2.k(dir)) {
                    DocumentFile sgfFile = com.bumptech.glide.d_2.l(dir, buildSgfFileName + ".sgf");
                    // A null game or a null copy skips only the d_2.D step. The HawkEye task for
                    // the file is still added and true is still returned.
                    if (game != null) {
                        SgfGame copy = game.copyUntil((SgfNode2) obj2, false);
                        if (copy != null) {
                            com.bumptech.glide.d_2.D(copy, sgfFile);
                        }
                    }
                    HawkEyeTasks.INSTANCE.addTask(com.bumptech.glide.d_2.h(sgfFile), currentTimeMillis);
                    return true;
                }
                return false;
            case 2:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                return util.LazyFactory.fromUri((BaseActivity) obj2, (Uri) adapter);
            case 3:
                CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                // Kinds 3 and 5 run the captured object's adapter function on second and return
                // whatever it yields.
                return ((HistorySgfPresenter) adapter).adapter.invoke(obj2);
            // Hands the captured game to the live module with the flag set to true.
            case 4:
                CoroutineSingletons coroutineSingletons5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                ((LiveGameModule) adapter).applyGameDiff((SgfGame) obj2, true);
                return unit;
            case 5:
                CoroutineSingletons coroutineSingletons6 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                return ((HawkEyeTaskController) adapter).adapter.invoke(obj2);
            case 6:
                // The options are read even before throwOnFailure. sortFlag picks the comparators,
                // and a non-null filter decides which entries stay.
                FileListOptions options = (FileListOptions) obj2;
                boolean z = options.sortFlag;
                Function1 filter = options.filter;
                CoroutineSingletons coroutineSingletons7 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                File[] listFiles = ((File) adapter).listFiles();
                // File.listFiles gives null when the path is not a readable directory. That case
                // becomes an empty array, so the result is an empty list.
                if (listFiles == null) {
                    listFiles = new File[0];
                }
                // Directory mode keeps only subdirectories that pass the filter, sorted with
                // IndexComparator 4 when sortFlag is set and with 5 otherwise.
                if (options.directoriesOnly) {
                    ArrayList arrayList = new ArrayList();
                    for (File file : listFiles) {
                        if (file.isDirectory() && (filter == null || ((Boolean) filter.invoke(file)).booleanValue())) {
                            arrayList.add(file);
                        }
                    }
                    IndexComparator comparator = z ? new IndexComparator(4) : new IndexComparator(5);
                    return CollectionsKt.sortedWith(arrayList, comparator);
                }
                // Otherwise files and directories alike are kept when the filter returns true, or
                // all of them when there is no filter.
                ArrayList arrayList2 = new ArrayList();
                for (File file2 : listFiles) {
                    boolean booleanValue = filter != null ? (Boolean) filter.invoke(file2) : true;
                    if (booleanValue) {
                        arrayList2.add(file2);
                    }
                }
                // The comparator is built from two SgfFileMapper selectors: 11 and 12 with
                // sortFlag set, 13 and 14 without. sortedWith returns a new list.
                SelectorComparator fileComparator = z
                        ? new SelectorComparator(2, new Function1[] {new SgfFileMapper(11), new SgfFileMapper(12)})
                        : new SelectorComparator(2, new Function1[] {new SgfFileMapper(13), new SgfFileMapper(14)});
                return CollectionsKt.sortedWith(arrayList2, fileComparator);
            case 7:
                CoroutineSingletons coroutineSingletons8 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                // Writes second to the debug log under the tag GameController.
                android.util.Log.d("GameController", (String) obj2);
                return unit;
            case 8:
                CoroutineSingletons coroutineSingletons9 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                String str = (String) obj2;
                try {
                    // Any exception from either call is printed and becomes a null result.
                    return com.bumptech.glide.d_2.b(com.bumptech.glide.d_2.a(str));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            // Passes the captured game to the click handler and discards what it returns.
            default:
                CoroutineSingletons coroutineSingletons10 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                ((ClickHandler) adapter).invoke((ProPredictGame) obj2);
                return unit;
        }
    }
}
