/*
 * Exports a RecordHolder's records as one JSON file per record, as a Kotlin coroutine body whose
 * mode field picks the record kind and its pair of folders. create copies the holder and mode into
 * a fresh instance. invoke builds one through create and runs invokeSuspend at once. invokeSuspend
 * does all the work without ever suspending and returns the exported records as a list. Each mode
 * first runs the helper calls on its main and backup folders, then writes each matching item to
 * the main folder, and also to the backup folder when the backup check passes.
 */
package app.ui;

import androidx.documentfile.provider.DocumentFile;

import app.callback.Handler1;
import app.callback.Handler2;
import app.hawkeye2.HawkEyeTaskFilter;
import app.hawkeye2.HawkEyeTasks;
import app.observable.ObservableList;
import app.observable.RecordHolder;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.module.common.report.HawkEyeTask;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.internal.Intrinsics;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Writes every engine (mode 0) or HawkEye task (mode 1) of the holder as a JSON file
 * named by its timestamp, clearing the target folders first.
 */
public final class ExportRecords extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * 0 selects engines and any other value selects HawkEye tasks, in every method here.
     */
    public final int mode;
    /**
     * Read as an ObservableList in invokeSuspend, so a holder of another type fails there with
     * ClassCastException.
     */
    public final RecordHolder source;

    public ExportRecords(RecordHolder recordHolder, Continuation continuation, int i) {
        super(2, continuation);
        this.mode = i;
        this.source = recordHolder;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        int i = this.mode;
        RecordHolder recordHolder = this.source;
        switch (i) {
            case 0:
                return new ExportRecords(recordHolder, continuation, 0);
            default:
                return new ExportRecords(recordHolder, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        int i = this.mode;
        CoroutineScope coroutineScope = (CoroutineScope) value;
        Continuation continuation = (Continuation) completion;
        switch (i) {
            case 0:
                return ((ExportRecords) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ExportRecords) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ArrayList records;
        CoroutineSingletons coroutineSingletons;
        Iterator it;
        int i = this.mode;
        RecordHolder recordHolder = this.source;
        switch (i) {
            case 0:
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows when the incoming result is a failure, so nothing is done on disk in
                // that case.
                kotlin.ResultKt.throwOnFailure(result);
                DocumentFile engineDir = com.bumptech.glide.d_2.a(StoragePaths.getDirPath(-9));
                DocumentFile engineBackupDir = com.bumptech.glide.d_2.a(StoragePaths.getDirPath(10));
                com.bumptech.glide.d_2.g(engineDir);
                // The backup folder gets the same call only when the k check on it passes, and
                // that check is repeated for each record below.
                if (com.bumptech.glide.d_2.k(engineBackupDir)) {
                    com.bumptech.glide.d_2.g(engineBackupDir);
                }
                records = new ArrayList();
                // The pipeline is lazy: ENGINE_CHECK filters and ENGINE_CAST maps each item only
                // as the loop pulls it. A mapped value that is not an Engine fails the cast inside
                // the loop.
                Sequence engines = SequencesKt.map(SequencesKt.filter(SequencesKt.asSequence(((ObservableList) recordHolder).items.iterator()), EngineTypeMapper.ENGINE_CHECK), EngineTypeMapper.ENGINE_CAST);
                it = engines.iterator();
                while (it.hasNext()) {
                    Engine engine = (Engine) it.next();
                    records.add(engine);
                    String engineJson = EngineManager.jsonMapper.toJson(engine);
                    // The file name is the decimal timestamp. A timestamp of 1700000000000 gives
                    // the name "1700000000000", so records sharing a timestamp also share a name.
                    String engineFileName = String.valueOf(engine.getTimestamp());
                    DocumentFile engineFile = com.bumptech.glide.d_2.l(engineDir, engineFileName);
                    // A null JSON string throws here after earlier records were already written,
                    // leaving a partial export.
                    Intrinsics.checkNotNull(engineJson);
                    com.bumptech.glide.d_2.C(engineFile, engineJson);
                    if (com.bumptech.glide.d_2.k(engineBackupDir)) {
                        com.bumptech.glide.d_2.C(com.bumptech.glide.d_2.l(engineBackupDir, engineFileName), engineJson);
                    }
                }
                // Records come back in holder order. An empty holder yields an empty list after
                // the folder calls have run.
                return records;
            default:
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(result);
                // Same flow as mode 0, but with the HawkEye task folders, the gson mapper, and the
                // mTimestamp field as the file name.
                DocumentFile taskDir = com.bumptech.glide.d_2.a(StoragePaths.getDirPath(-11));
                DocumentFile taskBackupDir = com.bumptech.glide.d_2.a(StoragePaths.getDirPath(12));
                com.bumptech.glide.d_2.g(taskDir);
                if (com.bumptech.glide.d_2.k(taskBackupDir)) {
                    com.bumptech.glide.d_2.g(taskBackupDir);
                }
                records = new ArrayList();
                // Items pass through TASK_CHECK and TASK_CAST lazily, as in the engine branch.
                Sequence tasks = SequencesKt.map(SequencesKt.filter(SequencesKt.asSequence(((ObservableList) recordHolder).items.iterator()), HawkEyeTaskFilter.TASK_CHECK), HawkEyeTaskFilter.TASK_CAST);
                it = tasks.iterator();
                while (it.hasNext()) {
                    HawkEyeTask hawkEyeTask = (HawkEyeTask) it.next();
                    records.add(hawkEyeTask);
                    String taskJson = HawkEyeTasks.gson.toJson(hawkEyeTask);
                    String taskFileName = String.valueOf(hawkEyeTask.mTimestamp);
                    DocumentFile taskFile = com.bumptech.glide.d_2.l(taskDir, taskFileName);
                    Intrinsics.checkNotNull(taskJson);
                    com.bumptech.glide.d_2.C(taskFile, taskJson);
                    if (com.bumptech.glide.d_2.k(taskBackupDir)) {
                        com.bumptech.glide.d_2.C(com.bumptech.glide.d_2.l(taskBackupDir, taskFileName), taskJson);
                    }
                }
                return records;
        }
    }
}
