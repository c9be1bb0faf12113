/*
 * Applies a fetched page of games to CloudSgfActivity's list. Id 0 appends a further page and
 * advances retryCount, which SgfEventHandler passes on as retryCount + 1 in the next load-more
 * fetch. Any other id treats the list as a fresh first page: it resets retryCount, replaces or
 * clears the list, caches a non-empty result and stops the refresh spinner. Both paths first make
 * sure loadingState.loading is true.
 */
package app.sgf.item;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.garlavik.aq.module.cloudsgf.CloudSgfActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.observable.BoardState;
import app.observable.ManagedFooterList;

import app.forecast.AppUtils;

public final class CloudSgfListUpdater implements Runnable {
    public final int id;
    public final CloudSgfActivity activity;
    public final ArrayList list;

    public CloudSgfListUpdater(CloudSgfActivity cloudSgfActivity, ArrayList arrayList, int i) {
        this.id = i;
        this.activity = cloudSgfActivity;
        this.list = arrayList;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                CloudSgfActivity cloudSgfActivity = this.activity;
                // Counts the pages appended so far. After a refresh it is 0, so the first
                // load-more fetch asks for 1, and once this runs the next fetch asks for 2.
                cloudSgfActivity.retryCount++;
                ManagedFooterList managedFooterList = cloudSgfActivity.sourceLoader;
                BoardState boardState = managedFooterList.loadingState;
                if (!Intrinsics.areEqual(boardState.loading.getValue(), Boolean.TRUE)) {
                    boardState.loading.setValue(Boolean.TRUE);
                }
                managedFooterList.addAll(this.list);
                BoardState boardState3 = managedFooterList.loadingState;
                Integer status = (Integer) boardState3.moveCount.getValue();
                // Clears the moveCount of 1 that the load-more handler set before fetching; null
                // also counts as needing the write.
                if (status == null || status.intValue() != 0) {
                    boardState3.moveCount.setValue(0);
                }
                return;
            default:
                CloudSgfActivity cloudSgfActivity2 = this.activity;
                cloudSgfActivity2.retryCount = 0;
                ManagedFooterList managedFooterList2 = cloudSgfActivity2.sourceLoader;
                BoardState boardState2 = managedFooterList2.loadingState;
                if (!Intrinsics.areEqual(boardState2.loading.getValue(), Boolean.TRUE)) {
                    boardState2.loading.setValue(Boolean.TRUE);
                }
                ArrayList arrayList = this.list;
                // An empty page clears the list and is not cached, so an older cache entry under
                // the same key stays.
                if (!arrayList.isEmpty()) {
                    managedFooterList2.replaceAll(arrayList);
                    StringBuilder sb = new StringBuilder();
                    // The key is the prefix plus the search word plus the source index. For
                    // example, word abc with source 1 gives CACHE_CLOUD_SGF_LIST_V2_abc1, and
                    // SourceSpinnerListener reads it back with the same scheme.
                    sb.append("CACHE_CLOUD_SGF_LIST_V2_");
                    sb.append(cloudSgfActivity2.searchWord);
                    sb.append(cloudSgfActivity2.sourceIndex);
                    AppUtils.saveSerializable(sb.toString(), arrayList);
                } else {
                    managedFooterList2.clear();
                }
                SwipeRefreshLayout swipeRefreshLayout = cloudSgfActivity2.refreshLayout;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
                    throw null;
                }
        }
    }
}
