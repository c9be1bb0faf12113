package handlers;

import android.os.Handler;
import android.os.Looper;

/**
 * The Handler a FileTask posts its runnables through, bound to the looper it was given (the main
 * looper for every caller).
 */
public class MainHandler extends Handler {
    public MainHandler(Looper looper) {
        super(looper);
    }
}
