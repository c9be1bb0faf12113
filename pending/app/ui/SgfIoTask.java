package app.ui;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

import app.game.SgfConverter;
import app.game.SgfGame;
import kifu.KifuParser;
import app.patch.PatchLoader;
import sites.DomainRegistry;
import app.tasks.ActionLambda;

public final class SgfIoTask extends cb.i_2 implements jb.p_2 {

    public final int type;

    public final String input;

    /**
     * Type 0 parses an SGF string, type 1 reads an SGF file path, and any other type loads through
     * the patched kifu parser.
     */
    public SgfIoTask(String str, ab.c continuation, int i) {
        super(2, continuation);
        this.type = i;
        this.input = str;
    }

    @Override
    public final ab.c create(Object value, ab.c completion) {
        // Each start gets a fresh instance that carries the same input and type.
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
        int type = this.type;
        tb.v coroutineScope = (tb.v) scope;
        ab.c continuation = (ab.c) completion;
        switch (type) {
            case 0:
                return ((SgfIoTask) create(coroutineScope, continuation)).invokeSuspend(wa.l_2.a);
            case 1:
                return ((SgfIoTask) create(coroutineScope, continuation)).invokeSuspend(wa.l_2.a);
            default:
                return ((SgfIoTask) create(coroutineScope, continuation)).invokeSuspend(wa.l_2.a);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            int i = this.type;
            String str = this.input;
            switch (i) {
                case 0: {
                    bb.a_2 coroutineSingletons = bb.a_2.COROUTINE_SUSPENDED;
                    com.bumptech.glide.c.n0(obj);
                    SgfGame sgfGame = SgfConverter.parseSgf(str);
                    // Files are named by the current millisecond under directory -3. The result
                    // pairs the absolute path with the parsed game.
                    File file = new File(StoragePaths.getDirPath(-3), System.currentTimeMillis() + ".sgf");
                    SgfConverter.saveToFile(sgfGame, file);
                    return new wa.e_2(file.getAbsolutePath(), sgfGame);
                }
                case 1: {
                    bb.a_2 coroutineSingletons2 = bb.a_2.COROUTINE_SUSPENDED;
                    com.bumptech.glide.c.n0(obj);
                    // The file is decoded as UTF-8.
                    return SgfConverter.readSgf(new BufferedInputStream(new FileInputStream(str)), "UTF-8");
                }
                default: {
                    bb.a_2 coroutineSingletons3 = bb.a_2.COROUTINE_SUSPENDED;
                    com.bumptech.glide.c.n0(obj);
                    long currentTimeMillis = System.currentTimeMillis();
                    kb.s_2 objectRef = new kb.s_2();
                    PatchLoader patchLoader = PatchLoader.INSTANCE;
                    // The patched call leaves the SGF text in objectRef.a.
                    PatchLoader.invokePatched(KifuParser.class, DomainRegistry.INSTANCE, new ActionLambda(8, objectRef, str));
                    kb.k_2.f("loadSgf:" + (System.currentTimeMillis() - currentTimeMillis), "msg");
                    String str2 = (String) objectRef.a;
                    wa.e_2 result;
                    // Returns null when the loader produced no text. Otherwise the text is parsed,
                    // saved and returned like type 0.
                    if (str2 != null && str2.length() != 0) {
                        SgfGame sgfGame = (SgfGame) new SgfConverter(str2, 1).result;
                        File file2 = new File(StoragePaths.getDirPath(-3), System.currentTimeMillis() + ".sgf");
                        SgfConverter.saveToFile(sgfGame, file2);
                        result = new wa.e_2(file2.getAbsolutePath(), sgfGame);
                    } else {
                        result = null;
                    }
                    return result;
                }
            }
        } catch (Throwable throwable) {
            // IO and parse failures reach the caller unchanged, without being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
