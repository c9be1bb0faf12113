/*
 * Callback that receives a file and an IOException, checks both are non-null, and then rethrows
 * that same exception, so the call never returns normally and the failed operation stops with it.
 */
package app.files;

import java.io.File;
import java.io.IOException;

import app.callback.Handler2;
import kotlin.jvm.internal.Intrinsics;

public final class ExceptionRethrower implements Handler2 {
    public static final ExceptionRethrower INSTANCE = new ExceptionRethrower();

    @Override
    public final Object invoke(Object o1, Object o2) {
        File file = (File)o1;
        IOException exception = (IOException)o2;
        Intrinsics.checkNotNullParameter(file, "<unused var>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // The throw keyword only satisfies the compiler, because sneakyThrow always throws the
        // IOException itself before it can return.
        throw sneakyThrow(exception);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
