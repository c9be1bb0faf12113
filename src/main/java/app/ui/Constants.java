/*
 * Class initialiser that sets INITIAL_VALUE to 0. On class load it also constructs a LockGuard
 * around a fresh ReentrantLock and a MainHandler on the main looper, keeping no reference to
 * either.
 */
package app.ui;

import android.os.Looper;

import handlers.MainHandler;
import sync.LockGuard;

import java.util.concurrent.locks.ReentrantLock;

public abstract class Constants {
    public static final int INITIAL_VALUE;

    static {
        INITIAL_VALUE = 0;
        Looper mainLooper = Looper.getMainLooper();
        ReentrantLock lock = new ReentrantLock();
        new LockGuard(lock, null);
        new MainHandler(mainLooper, 4, false);
    }
}
