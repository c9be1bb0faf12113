/*
 * A fragment that lists engine weights in a recycler backed by weightStore. initView restores a
 * cached list, wires pull-to-refresh and registers for weight updates through WeightRegistry;
 * onDestroy unregisters. On first resume and on each pull, an HTTP request is enqueued on
 * ApiClient.timedClient with two callbacks. WeightActionHandler index 1 posts a received list to
 * the UI thread, and WeightLoader index 0 posts a UI task; both skip a destroyed fragment.
 */
package app.taldadex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.motion.widget.TransitionTask;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseFragment;
import app.forecast.AppUtils;
import app.client.CommonUtilsKt;
import app.multi.TaggedState;
import app.observable.ObservableList;
import app.recycler.items.RecyclerSetup;
import app.ui.ApiClient;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.weight.EngineWeight;
import cn.garlavik.aq.view.RecyclerViewEx;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

public final class OfficialWeightFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, WeightTaskListener {
    /**
     * Data source that WeightActionHandler index 0 binds to the recycler. It is filled from the
     * cache in initView and replaced as a whole rather than appended to.
     */
    public final ObservableList weightStore = CommonUtilsKt.newEmptyBuffer();
    public SwipeRefreshLayout refreshLayout;

    @Override
    public final void onWeightUpdated(final EngineWeight task) {
        Intrinsics.checkNotNullParameter(task, "task");
        // The update is posted to the UI thread through the activity instead of touching views on
        // the caller's thread.
        getBaseActivity().runOnUiThread(new TransitionTask(16, this, task));
    }

    @Override
    public final View createRootView(final LayoutInflater inflater, final ViewGroup container) {
        final View rootView = inflater.inflate(R.layout.fragment_leela_official_weight, container, false);
        Intrinsics.checkNotNullExpressionValue(rootView, "inflate(...)");
        return rootView;
    }

    @Override
    public final void initView(final View view) {
        View findViewById;
        Intrinsics.checkNotNullParameter(view, "view");
        findViewById = view.findViewById(R.id.refresh_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById;
        // Assigned only here, so onRefresh must not run before initView.
        refreshLayout = swipeRefreshLayout;
        swipeRefreshLayout.setOnRefreshListener(this);
        final View recyclerView = view.findViewById(R.id.table);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "findViewById(...)");
        RecyclerSetup.bindRecyclerView((RecyclerViewEx) recyclerView, new WeightActionHandler(this, 0));
        // Anything other than an ArrayList, including a missing cache entry, becomes an empty
        // list, so the recycler starts empty instead of failing.
        final Serializable restored = AppUtils.loadSerializable("CACHE_OFFICIAL_LEELA__WEIGHTS");
        ArrayList cached = (restored instanceof ArrayList) ? (ArrayList) restored : null;
    
        final ArrayList parsed = cached == null ? new ArrayList<>() : cached;
        weightStore.replaceAll(parsed);
        // Paired with the removal in onDestroy, so the registry does not keep delivering updates
        // to a destroyed fragment.
        WeightRegistry.register(this);
    }

    @Override
    public final void onFirstResume() {
        // The first resume always triggers a network refresh on top of the cached list.
        onRefresh();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        WeightRegistry.listeners.remove(this);
    }

    @Override
    public final void onRefresh() {
        final SwipeRefreshLayout swipeRefreshLayout = refreshLayout;
        // Kotlin lateinit check: throws if initView has not assigned refreshLayout yet.
        if (swipeRefreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
            throw null;
        }

        // The spinner is shown before the asynchronous call starts; clearing it is left to the
        // callbacks.
        swipeRefreshLayout.setRefreshing(true);
        final WeightActionHandler parseCallback = new WeightActionHandler(this, 1);
        final WeightLoader fetchCallback = new WeightLoader(this, 0);
        // Uses a fixed browser-style User-Agent header for every refresh.
        final Request httpRequest = new Request.Builder()
                .url("https://zero.sjeng.org")
                .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows 7)")
                .build();
        final Call call = ApiClient.timedClient.newCall(httpRequest);
        // enqueue returns at once; the two callbacks run later on OkHttp's thread, and each posts
        // its own UI work.
        call.enqueue(new TaggedState(22, fetchCallback, parseCallback, false));
    }
}
