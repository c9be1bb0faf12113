/*
 * When connectivity returns, this listener restarts every tracked request that is neither complete
 * nor cleared, holding the RequestManager's lock while it works on the RequestTracker's sets. It
 * loops over a snapshot of the tracker's requests and clears each unfinished one. It then begins
 * the request again, or adds it to the pending set when the tracker is paused. A false value,
 * meaning the connection was lost, leaves every request untouched.
 */
package com.bumptech.glide;

import com.bumptech.glide.manager.RequestTracker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class p_2 implements com.bumptech.glide.manager.ConnectivityMonitor.ConnectivityListener {
    public final RequestManager b;
    public final RequestTracker a;

    public p_2(RequestManager b, RequestTracker a) {
        this.b = b;
        this.a = a;
    }

    @Override
    public final void onConnectivityChanged(boolean z) {
        if (z) {
            synchronized (b) {
                RequestTracker tracker = this.a;
                // Restart unfinished requests, or queue them while paused.
                for (com.bumptech.glide.request.Request request : (ArrayList<com.bumptech.glide.request.Request>) com.bumptech.glide.util.Util.getSnapshot((Set) tracker.requests)) {
                    if (!request.isComplete() && !request.isCleared()) {
                        request.clear();
                        if (!tracker.isPaused) {
                            request.begin();
                            continue;
                        }
                        ((HashSet) tracker.pendingRequests).add(request);
                    }
                }
                return;
            }
        }
    }
}
