package app.ui;

import app.base.BaseActivity;
import app.client.CommonUtilsKt;
import app.listener.SwitchSupplier;
import app.util.AppUtils;
import cb.ContinuationImpl;
import cn.garlavik.aq.AhQGoApplication;
import coroutine.CoroutineSingletons;
import game.go.HistoryIndex;
import jobs.Coroutines;
import wa.Lazy;
import wa.Unit;
import xa.LazyFactory;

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
        filesDir = CommonUtilsKt.getGlobalApp().getFilesDir();
        final int i = 12;
        sgfDir = LazyFactory.lazy(new SwitchSupplier(i));
        cacheDir = LazyFactory.lazy(new SwitchSupplier(13));
        final int i2 = 14;
        dataDir = LazyFactory.lazy(new SwitchSupplier(i2));
        bookDirectory = LazyFactory.lazy(new SwitchSupplier(15));
    }

    /**
     * Returns null when the book file is missing, not a regular file, unreadable, or fails to
     * open; otherwise the parsed record.
     */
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

    /**
     * Starts one job only when the book directory does not exist yet, and waits for it.
     */
    public static Object ensureOpeningBook(final BaseActivity baseActivity, final ContinuationImpl continuation) {
        ArrayList list = new ArrayList();
        if (!((File) bookDirectory.getValue()).exists()) {
            list.add(Coroutines.launch(baseActivity, null, new FileCleanupTask(2, null, 0), 3));
        }
        if (!list.isEmpty()) {
            Object object = Coroutines.awaitAll(list, continuation);
            // The suspension marker must be passed back unchanged so the caller suspends too; Unit
            // means everything is already in place.
            if (object == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return object;
            }
        }
        return Unit.INSTANCE;
    }
}
