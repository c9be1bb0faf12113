package t6;

import app.download3.DownloadHelper;
import app.download3.DownloadTask;

/**
 * A refresh posted to the main thread, chosen by kind; owner is the object that kind expects.
 * 6: a download was suspended by a failure (owner the task's DownloadHelper); the task's callback
 * tells the weight listeners, which then show it as resumable.
 */
public final class RefreshAction implements Runnable {
    public final int kind;
    public final Object owner;

    public RefreshAction(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 6:
            default:
                ((DownloadTask) ((DownloadHelper) this.owner).delegate).callback.notifyListeners();
                break;
        }
    }
}
