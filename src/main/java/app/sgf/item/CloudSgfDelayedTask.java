/*
 * Runs one of four UI updates for CloudSgfActivity, picked by id and meant to run on the UI
 * thread; CloudSgfUiPoster posts ids 2 and 3 this way. Ids 0 and 1 both close the progress dialog
 * and show the load-failed toast. Id 2 resets the loading state's moveCount to 0, and any other id
 * stops the pull-to-refresh spinner.
 */
package app.sgf.item;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseActivity;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.cloudsgf.CloudSgfActivity;

import kotlin.jvm.internal.Intrinsics;

import app.observable.BoardState;

import app.prefs.MainThreadToast;

/**
 * The combined posting UI update
 */
public final class CloudSgfDelayedTask implements Runnable {
    public final int id;
    public final CloudSgfActivity activity;

    public CloudSgfDelayedTask(CloudSgfActivity cloudSgfActivity, int i) {
        this.id = i;
        this.activity = cloudSgfActivity;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                BaseActivity baseActivity = this.activity;
                baseActivity.dismissProgressDialog();
                MainThreadToast.showToast(baseActivity, R.string.toast_load_kifu_failed);
                break;
            case 1:
                BaseActivity baseActivity2 = this.activity;
                baseActivity2.dismissProgressDialog();
                MainThreadToast.showToast(baseActivity2, R.string.toast_load_kifu_failed);
                break;
            case 2:
                BoardState boardState = this.activity.sourceLoader.loadingState;
                Integer status = (Integer) boardState.moveCount.getValue();
                // Writes only when the value differs, so a stored 0 stays as it is. A null value
                // counts as different and becomes 0.
                if (status == null || status.intValue() != 0) {
                    boardState.moveCount.setValue(0);
                }
                break;
            default:
                SwipeRefreshLayout swipeRefreshLayout = this.activity.refreshLayout;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    break;
                }
                // refreshLayout is a late-initialised property, so running this before the
                // activity assigns it throws rather than skipping.
                Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
                throw null;
        }
    }
}
