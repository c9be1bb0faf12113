package handlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The Handler a FileTask posts its runnables through, bound to the looper it was given (the main
 * looper for every caller).
 */
public class MainHandler extends Handler {
    public final int kind;
    public final boolean async;

    public MainHandler(Looper looper) {
        this(looper, 0, false);
    }

    /** async marks every message sent through this handler asynchronous; kind tells the handlers of one looper apart. */
    public MainHandler(Looper looper, int kind, boolean async) {
        super(looper);
        this.kind = kind;
        this.async = async;
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        if (async) {
            msg.setAsynchronous(true);
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }
}
