/*
 * One Function2 implementation whose caseIndex, fixed at construction, picks one of cases 0 to 25,
 * or a default that returns the first argument unchanged. The cases fall into groups: steps for
 * folding over a CoroutineContext (joining element strings, re-adding elements with the
 * interceptor kept last, counting, finding a ThreadContextElement), download callbacks that update
 * shared preload progress, storage-migration error handlers that may report an event and then
 * skip, comparators on AnalyseMove.mOrder, and bodies that only null-check their arguments.
 * Arguments are cast to the types the chosen case expects, so other types throw
 * ClassCastException.
 */
package app.action;

import android.view.MotionEvent;
import android.view.View;

import app.client.CommonUtilsKt;
import app.multi.TaggedState;
import app.ui.ModelPreloader;
import app.ui.PreloadHelper;
import app.ui.StoragePaths;

import cn.garlavik.aq.core.analyser.AnalyseMove;
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove;

import java.io.File;
import java.io.IOException;

import kotlin.Unit;
import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.OnErrorAction;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.ThreadContextElement;


public final class DispatchFunction implements Function2 {
    /**
     * Each value selects exactly one branch of invoke for the instance's whole life, and values
     * outside 0 to 25 reach the default branch.
     */
    public final int caseIndex;

    public DispatchFunction(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
            switch(caseIndex) {
                case 0: {
                    long thresholdMB = (long) arg1;
                    long fileSizeMB = (long) arg2;
                    // Returns true only when arg2 plus a fixed margin of 104857600 (100*1024*1024,
                    // computed in int and then widened) is still below arg1. For example, arg1
                    // 500000000 and arg2 300000000 gives 404857600 < 500000000, so true.
                    boolean result = (fileSizeMB + 100 * 1024 * 1024 < thresholdMB);
                    return result; }
                case 1: {
                    String acc = (String) arg1;
                    CoroutineContext.Element element = (CoroutineContext.Element) arg2;
                    Intrinsics.checkNotNullParameter(acc, "acc");
                    Intrinsics.checkNotNullParameter(element, "element");
                    // Joins element strings with a comma and a space; an empty acc yields only the
                    // element's text, so folding A then B from an empty string gives "A, B".
                    return (acc.length() == 0) ? element.toString() : acc + ", " + element; }
                case 2: {
                    CoroutineContext acc = (CoroutineContext) arg1;
                    CoroutineContext.Element element = (CoroutineContext.Element) arg2;
                    CoroutineContext context = element;
                    Intrinsics.checkNotNullParameter(acc, "acc");
                    Intrinsics.checkNotNullParameter(context, "element");
                    // Removing the element's key first means the new element replaces an older
                    // entry with the same key. If nothing else remains, the element alone is the
                    // result.
                    CoroutineContext minusKey = acc.minusKey(element.getKey());
                    EmptyCoroutineContext empty = EmptyCoroutineContext.INSTANCE;
                    if (minusKey != empty) {
                        ContinuationInterceptor.Key interceptorKey = ContinuationInterceptor.Key;
                        // The entry under ContinuationInterceptor.Key is pulled out and re-attached last, so it stays
                        // outermost however many elements are added.
                        ContinuationInterceptor interceptor = (ContinuationInterceptor) minusKey.get(interceptorKey);
                        if (interceptor == null) {
                            context = new CombinedContext(minusKey, element);
                        } else {
                            // Trace: an acc of CoroutineName plus an interceptor with element Job
                            // gives left = CoroutineName and the result ((CoroutineName, Job),
                            // interceptor). An acc holding only the interceptor gives left empty
                            // and the result (Job, interceptor).
                            CoroutineContext left = minusKey.minusKey(interceptorKey);
                            if (left == empty)
                                context = new CombinedContext(context, interceptor);
                            else
                                context = new CombinedContext(new CombinedContext(left, element), interceptor);
                        }
                    }
                    return context; }
                case 3: {
                    String uri = (String) arg1;
                    String name = (String) arg2;
                    // Both arguments are only null-checked, which throws when either is null, and
                    // Unit is returned. Cases 5, 6 and 14 to 16 follow the same pattern for their
                    // own types.
                    Intrinsics.checkNotNullParameter(uri, "<unused var>");
                    Intrinsics.checkNotNullParameter(name, "<unused var>");
                    return Unit.INSTANCE; }
                case 4: {
                    long bytesRead = (long) arg1;
                    long contentLength = (long) arg2;
                    // The ratio bytesRead / contentLength (512 of 1024 gives 0.5) is passed with 2
                    // to CommonUtilsKt.formatFloat and appended to the fixed prefix. The resulting
                    // string goes to checkNotNullParameter.
                    Intrinsics.checkNotNullParameter("\u5f00\u5c40\u5e93\u6587\u4ef6\u4e0b\u8f7d\u4e2d: "
                            .concat(CommonUtilsKt.formatFloat(bytesRead * 1.0F / contentLength, 2)), "msg");
                    return Unit.INSTANCE; }
                case 5: {
                    float[] trainData = (float[]) arg1;
                    LeelaAnalyseMove move = (LeelaAnalyseMove) arg2;
                    Intrinsics.checkNotNullParameter(trainData, "<unused var>");
                    Intrinsics.checkNotNullParameter(move, "<unused var>");
                    return Unit.INSTANCE; }
                case 6: {
                    float[] trainData = (float[]) arg1;
                    LeelaAnalyseMove move = (LeelaAnalyseMove) arg2;
                    Intrinsics.checkNotNullParameter(trainData, "<unused var>");
                    Intrinsics.checkNotNullParameter(move, "<unused var>");
                    return Unit.INSTANCE; }
                case 7: {
                    long read = (long) arg1;
                    long contentLength = (long) arg2;
                    long downloaded = read;
                    // divisor is 1 for any non-negative read, so progress is read / total as a
                    // fraction rather than a percentage: 250 of 1000 gives 0.25. A total of 0
                    // gives 0 instead of dividing.
                    int divisor = downloaded < 0L ? 0 : 1;
                    long total = contentLength;
                    float progress = (total == 0L) ? 0.0F : downloaded * 1.0F / total / divisor;
                    // The fraction replaces the current value of PreloadHelper's progress flow.
                    PreloadHelper.INSTANCE.getProgressFlow().setValue(progress);
                    Intrinsics.checkNotNullParameter("\u5361\u5854\u5e93\u4e0b\u8f7d\u4e2d: ".concat(CommonUtilsKt.formatFloat(read * 1.0F / contentLength, 2)),
                            "msg");
                    return Unit.INSTANCE; }
                case 8: {
                    File file = (File) arg1;
                    IOException e = (IOException) arg2;
                    Intrinsics.checkNotNullParameter(file, "<unused var>");
                    Intrinsics.checkNotNullParameter(e, "e");
                    // An event is sent only when StoragePaths.shouldReportMigrationError accepts
                    // the exception; it carries the exception text and a position string for this
                    // step. Cases 9 and 10 differ only in the step they name.
                    if (StoragePaths.shouldReportMigrationError(e)) {
                        TaggedState event = new TaggedState(8);
                        event.second = "2033";
                        event.put("exception", "migrateExternal(0->1).onError:" + e);
                        event.put("position", "migrateExternal(0->1).onError");
                        event.reportEvent();
                    }
                    // OnErrorAction.SKIP is returned whether or not an event was sent, which tells
                    // kotlin.io's recursive copy to skip the failing file and continue.
                    return OnErrorAction.SKIP; }
                case 9: {
                    File file = (File) arg1;
                    IOException e = (IOException) arg2;
                    Intrinsics.checkNotNullParameter(file, "<unused var>");
                    Intrinsics.checkNotNullParameter(e, "e");
                    if (StoragePaths.shouldReportMigrationError(e)) {
                        TaggedState event = new TaggedState(8);
                        event.second = "2033";
                        event.put("exception", "migrateExternal(1->2).onError:" + e);
                        event.put("position", "migrateExternal(1->2).onError");
                        event.reportEvent();
                    }
                    return OnErrorAction.SKIP; }
                case 10: {
                    File file = (File) arg1;
                    IOException e = (IOException) arg2;
                    Intrinsics.checkNotNullParameter(file, "<unused var>");
                    Intrinsics.checkNotNullParameter(e, "e");
                    if (StoragePaths.shouldReportMigrationError(e)) {
                        TaggedState event = new TaggedState(8);
                        event.second = "2033";
                        event.put("exception", "migrateInternal(0->1).onError:" + e);
                        event.put("position", "migrateInternal(0->1).onError");
                        event.reportEvent();
                    }
                    return OnErrorAction.SKIP; }
                case 11: {
                    long read = (long) arg1;
                    long length = (long) arg2;
                    // Both weight fields are stored before ModelPreloader.updateProgress is
                    // called, so that call runs with this callback's read and length already in
                    // place. Cases 12 and 13 do the same for the qcomWeight and mtkWeight pairs.
                    ModelPreloader.weightDownloaded = read;
                    ModelPreloader.weightTotal = length;
                    ModelPreloader.updateProgress();
                    Intrinsics.checkNotNullParameter("\u6743\u91cd\u4e0b\u8f7d\u4e2d: ".concat(CommonUtilsKt.formatFloat(read * 1.0F / length, 2)),
                            "msg");
                    return Unit.INSTANCE; }
                case 12: {
                    long read = (long) arg1;
                    long length = (long) arg2;
                    ModelPreloader.qcomWeightDownloaded = read;
                    ModelPreloader.qcomWeightTotal = length;
                    ModelPreloader.updateProgress();
                    Intrinsics.checkNotNullParameter("Qcom\u6743\u91cd\u4e0b\u8f7d\u4e2d: ".concat(CommonUtilsKt.formatFloat(read * 1.0F / length, 2)),
                            "msg");
                    return Unit.INSTANCE; }
                case 13: {
                    long read = (long) arg1;
                    long length = (long) arg2;
                    ModelPreloader.mtkWeightDownloaded = read;
                    ModelPreloader.mtkWeightTotal = length;
                    ModelPreloader.updateProgress();
                    Intrinsics.checkNotNullParameter("Mtk\u6743\u91cd\u4e0b\u8f7d\u4e2d: ".concat(CommonUtilsKt.formatFloat(read * 1.0F / length, 2)),
                            "msg");
                    return Unit.INSTANCE; }
                case 14: {
                    View v = (View) arg1;
                    MotionEvent event = (MotionEvent) arg2;
                    Intrinsics.checkNotNullParameter(v, "<unused var>");
                    Intrinsics.checkNotNullParameter(event, "<unused var>");
                    return Unit.INSTANCE; }
                case 15: {
                    View v = (View) arg1;
                    MotionEvent event = (MotionEvent) arg2;
                    Intrinsics.checkNotNullParameter(v, "<unused var>");
                    Intrinsics.checkNotNullParameter(event, "<unused var>");
                    return Unit.INSTANCE; }
                case 16: {
                    View v = (View) arg1;
                    MotionEvent event = (MotionEvent) arg2;
                    Intrinsics.checkNotNullParameter(v, "<unused var>");
                    Intrinsics.checkNotNullParameter(event, "<unused var>");
                    return Unit.INSTANCE; }
                // The casts and getClass calls throw when an argument is null or not a Long;
                // otherwise nothing happens and Unit is returned.
                case 17: {
                    ((Long) arg1).getClass();
                    ((Long) arg2).getClass();
                    return Unit.INSTANCE; }
                case 18: {
                    AnalyseMove move = (AnalyseMove) arg1;
                    AnalyseMove other = (AnalyseMove) arg2;
                    // Intrinsics.compare gives -1, 0 or 1, so mOrder 3 against 5 gives -1, and a
                    // sort using this puts lower mOrder first. Case 19 is identical.
                    return Intrinsics.compare(move.mOrder, other.mOrder); }
                case 19: {
                    AnalyseMove move = (AnalyseMove) arg1;
                    AnalyseMove other = (AnalyseMove) arg2;
                    return Intrinsics.compare(move.mOrder, other.mOrder); }
                case 20: {
                    Boolean acc = (Boolean) arg1;
                    acc.booleanValue();
                    CoroutineContext.Element element = (CoroutineContext.Element) arg2;
                    // The accumulator is returned unchanged for every element; booleanValue throws
                    // only when acc is null.
                    return acc; }
                case 21: {
                    CoroutineContext acc = (CoroutineContext) arg1;
                    CoroutineContext.Element element = (CoroutineContext.Element) arg2;
                    // Adds each element to acc with CoroutineContext.plus; case 22 is identical.
                    return acc.plus(element); }
                case 22: {
                    CoroutineContext acc = (CoroutineContext) arg1;
                    CoroutineContext.Element element = (CoroutineContext.Element) arg2;
                    return acc.plus(element); }
                case 23: {
                    int count = (int) arg1;
                    CoroutineContext.Element element = (CoroutineContext.Element) arg2;
                    // Adds one per element and ignores the element itself, so folding a
                    // three-element context from 0 gives 3.
                    return count + 1; }
                case 24: {
                    Object countObj = arg1;
                    CoroutineContext.Element element = (CoroutineContext.Element) arg2;
                    if (element instanceof ThreadContextElement) {
                        // A non-Integer count means an element was stored on the first match, so
                        // it counts as 1. Elements that are not ThreadContextElement leave the count untouched.
                        int count = (countObj instanceof Integer) ? (Integer) countObj : 1;
                        // Trace from 0: the first ThreadContextElement stores the element itself,
                        // the second reads a non-Integer as 1 and yields 2, and a third yields 3.
                        countObj = count == 0 ? element : Integer.valueOf(count + 1);
                    }
                    return countObj; }
                case 25: {
                    ThreadContextElement found = (ThreadContextElement) arg1;
                    CoroutineContext.Element element = (CoroutineContext.Element) arg2;
                    // Keeps the first ThreadContextElement seen; later ones are ignored.
                    return found != null ? found : (element instanceof ThreadContextElement) ? element : null; }
                // Any caseIndex outside 0 to 25 returns arg1 unchanged after casting arg2 to an
                // Element.
                default: {
                    Object state = arg1;
                    CoroutineContext.Element element = (CoroutineContext.Element) arg2;
                    return state; }
            }
    }
}
