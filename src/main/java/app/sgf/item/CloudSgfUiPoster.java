/*
 * Completion callback for a game-list fetch that hops back to the UI thread. Id 0, which
 * SgfEventHandler passes to load-more fetches, posts the moveCount reset (task 2). Any other id
 * posts the spinner stop (task 3).
 */
package app.sgf.item;

import cn.garlavik.aq.module.cloudsgf.CloudSgfActivity;

public final class CloudSgfUiPoster {
    public final int id;
    public final CloudSgfActivity activity;

    public CloudSgfUiPoster(CloudSgfActivity cloudSgfActivity, int i) {
        this.id = i;
        this.activity = cloudSgfActivity;
    }

    public final void onComplete() {
        switch (this.id) {
            case 0:
                CloudSgfActivity cloudSgfActivity = this.activity;
                cloudSgfActivity.runOnUiThread(new CloudSgfDelayedTask(cloudSgfActivity, 2));
                return;
            default:
                CloudSgfActivity cloudSgfActivity2 = this.activity;
                cloudSgfActivity2.runOnUiThread(new CloudSgfDelayedTask(cloudSgfActivity2, 3));
                return;
        }
    }
}
