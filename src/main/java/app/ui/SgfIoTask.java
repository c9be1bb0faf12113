/*
 * A coroutine body with three modes picked by type. Type 0 parses SGF text and saves it to a file
 * in directory -3 named after the current milliseconds, returning the path and the game as a pair.
 * Type 1 reads a game from the file path it is given, as UTF-8. Other types fetch SGF text through
 * PatchLoader, then save it like type 0, or return null when the text is empty. Any Throwable is
 * rethrown unchanged through sneakyThrow.
 */
package app.ui;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

import app.game.SgfConverter;
import app.game.SgfGame;
import mapping.SiteMapping;
import app.patch.PatchLoader;
import sites.DomainRegistry;
import app.tasks.ActionLambda;

public final class SgfIoTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final int type;

    public final String input;

    public SgfIoTask(String str, kotlin.coroutines.Continuation continuation, int i) {
        super(2, continuation);
        this.type = i;
        this.input = str;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        switch (this.type) {
            case 0:
                return new SgfIoTask(this.input, completion, 0);
            case 1:
                return new SgfIoTask(this.input, completion, 1);
            default:
                return new SgfIoTask(this.input, completion, 2);
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call runs a new copy at once with Unit, and none of the branches suspends.
        int type = this.type;
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) completion;
        switch (type) {
            case 0:
                return ((SgfIoTask) create(coroutineScope, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            case 1:
                return ((SgfIoTask) create(coroutineScope, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            default:
                return ((SgfIoTask) create(coroutineScope, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            int i = this.type;
            String str = this.input;
            switch (i) {
                case 0: {
                    kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                    // Rethrows when the value resumed with is a failure.
                    kotlin.ResultKt.throwOnFailure(obj);
                    SgfGame sgfGame = SgfConverter.parseSgf(str);
                    // The name comes from the clock at save time, so two saves in the same
                    // millisecond would target one name.
                    File file = new File(StoragePaths.getDirPath(-3), System.currentTimeMillis() + ".sgf");
                    SgfConverter.saveToFile(sgfGame, file);
                    return new kotlin.Pair(file.getAbsolutePath(), sgfGame);
                }
                case 1: {
                    kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons2 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                    kotlin.ResultKt.throwOnFailure(obj);
                    // Here input is a file path, not SGF text.
                    return SgfConverter.readSgf(new BufferedInputStream(new FileInputStream(str)), "UTF-8");
                }
                default: {
                    kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons3 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                    kotlin.ResultKt.throwOnFailure(obj);
                    long currentTimeMillis = System.currentTimeMillis();
                    kotlin.jvm.internal.Ref.ObjectRef objectRef = new kotlin.jvm.internal.Ref.ObjectRef();
                    PatchLoader patchLoader = PatchLoader.INSTANCE;
                    // The patched call leaves the SGF text in objectRef.element.
                    PatchLoader.invokePatched(SiteMapping.class, DomainRegistry.INSTANCE, (kotlin.jvm.functions.Function1) new ActionLambda(8, objectRef, str));
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter("loadSgf:" + (System.currentTimeMillis() - currentTimeMillis), "msg");
                    String str2 = (String) objectRef.element;
                    kotlin.Pair result;
                    // Null or empty text gives a null result and writes no file.
                    if (str2 != null && str2.length() != 0) {
                        SgfGame sgfGame = (SgfGame) new SgfConverter(str2, 1).result;
                        File file2 = new File(StoragePaths.getDirPath(-3), System.currentTimeMillis() + ".sgf");
                        SgfConverter.saveToFile(sgfGame, file2);
                        result = new kotlin.Pair(file2.getAbsolutePath(), sgfGame);
                    } else {
                        result = null;
                    }
                    return result;
                }
            }
        } catch (Throwable throwable) {
            // Checked exceptions pass through unwrapped, without being declared.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so any Throwable gets through. The declared return type lets
        // callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
