/*
 * Resolves app storage directories lazily and loads or prepares the opening book kept in one of
 * them. loadOpeningBook reads the book file only when it exists as a readable regular file, and
 * returns null otherwise. ensureOpeningBook is a suspending step that starts a background task
 * only when the book directory is missing, then waits for it.
 */
package app.ui;

import app.base.BaseActivity;
import app.client.CommonUtilsKt;
import app.listener.SwitchSupplier;
import app.util.AppUtils;
import cn.garlavik.aq.AhQGoApplication;
import game.go.HistoryIndex;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.AwaitKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public abstract class OpeningBookLoader {
    public static final File filesDir;
    public static final Lazy sgfDir;
    public static final Lazy cacheDir;
    public static final Lazy dataDir;
    public static final Lazy bookDirectory;

    static {
        AhQGoApplication ahQGoApplication = AhQGoApplication.instance;
        // Read once at class load, from whatever getGlobalApp returns at that moment.
        filesDir = CommonUtilsKt.getGlobalApp().getFilesDir();
        final int i = 12;
        // Each directory is computed by its supplier on the first getValue call only, then reused.
        sgfDir = LazyKt.lazy(new SwitchSupplier(i));
        cacheDir = LazyKt.lazy(new SwitchSupplier(13));
        final int i2 = 14;
        dataDir = LazyKt.lazy(new SwitchSupplier(i2));
        bookDirectory = LazyKt.lazy(new SwitchSupplier(15));
    }

    public static HistoryIndex loadOpeningBook() {
        HistoryIndex history;
        final File file = new File((File) bookDirectory.getValue(), "opening_book.ob");
        if (file.exists() && file.isFile() && file.canRead()) {
            try {
                final FileInputStream fileInputStream = new FileInputStream(file);
                history = AppUtils.readGameRecord(new BufferedInputStream(fileInputStream));
                return history;
            } catch (final FileNotFoundException fileNotFoundException) {
                fileNotFoundException.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static Object ensureOpeningBook(final BaseActivity baseActivity, final Continuation continuation) {
        ArrayList list = new ArrayList();
        if (!((File) bookDirectory.getValue()).exists()) {
            list.add(BuildersKt.async(baseActivity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FileCleanupTask(2, null, 0)));
        }
        // The list holds at most one job; when it is empty, the method returns Unit at once
        // without suspending.
        if (!list.isEmpty()) {
            Object object = AwaitKt.awaitAll(list, continuation);
            // The suspended marker is passed straight up, so the caller suspends too and resumes
            // through continuation once awaitAll finishes.
            if (object == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return object;
            }
        }
        return Unit.INSTANCE;
    }
}
