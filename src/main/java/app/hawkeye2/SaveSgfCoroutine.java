/*
 * Coroutine body holding a file name and a chess id. create copies both into a new instance for
 * each start. invoke builds one and calls invokeSuspend directly, which finishes its work without
 * suspending and returns Unit.
 */
package app.hawkeye2;

import androidx.documentfile.provider.DocumentFile;

import app.game.SgfGame;

import app.ui.StoragePaths;

import cn.garlavik.aq.core.GameFileNames;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Writes the game read from fileName as an SGF into storage directory 6, with chessId appended to
 * the file name.
 */
public final class SaveSgfCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long chessId;
    public final String fileName;

    public SaveSgfCoroutine(String str, long j, Continuation continuation) {
        super(2, continuation);
        this.fileName = str;
        this.chessId = j;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveSgfCoroutine(fileName, chessId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaveSgfCoroutine saveSgfCoroutine = (SaveSgfCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        saveSgfCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any file work starts.
        kotlin.ResultKt.throwOnFailure(obj);
        DocumentFile fromPath = com.bumptech.glide.d_2.a(StoragePaths.getDirPath(6));
        // Nothing is written unless d_2.k(fromPath) returns true.
        if (com.bumptech.glide.d_2.k(fromPath)) {
            String str = this.fileName;
            SgfGame game = com.bumptech.glide.d_2.b(com.bumptech.glide.d_2.a(str));
            // The saved name is the result of buildSgfFileName, then an underscore, then chessId.
            // So chessId 42 gives <name>_42.sgf, and saves of one game under different ids go to
            // different files.
            com.bumptech.glide.d_2.D(game, com.bumptech.glide.d_2.l(fromPath, GameFileNames.buildSgfFileName(game, str) + "_" + chessId + ".sgf"));
        }
        return Unit.INSTANCE;
    }
}
