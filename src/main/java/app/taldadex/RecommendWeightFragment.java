/*
 * A fragment that lists recommended weights in a recycler backed by weightStore. initView restores
 * a cached list, wires pull-to-refresh and registers with WeightRegistry; onDestroy unregisters.
 * On first resume and on each pull, a Bmob query fetches up to 100 records, newest updatedAt
 * first. Results go to a KataWeightListener holding RecommendWeightFunction index 1 and
 * RecommendWeightSupplier index 0.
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
import app.observable.ObservableList;
import app.recycler.items.RecyclerSetup;

import cn.bmob.v3.BmobQuery;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.weight.EngineWeight;
import cn.garlavik.aq.view.RecyclerViewEx;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;

public final class RecommendWeightFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, WeightTaskListener {
    /**
     * Data source the recycler is bound to. It is filled from the cache in initView and replaced
     * as a whole.
     */
    public final ObservableList weightStore = CommonUtilsKt.newEmptyBuffer();
    public SwipeRefreshLayout refreshLayout;

    // WeightTaskListener
    @Override
    public final void onWeightUpdated(final EngineWeight task) {
        Intrinsics.checkNotNullParameter(task, "task");
        // Posts the update to the UI thread through the activity instead of handling it on the
        // caller's thread.
        getBaseActivity().runOnUiThread(new TransitionTask(14, this, task));
    }

    @Override
    public final View createRootView(final LayoutInflater inflater, final ViewGroup container) {
        final View rootView = inflater.inflate(R.layout.fragment_leela_recommend_weight, container, false);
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
        RecyclerSetup.bindRecyclerView((RecyclerViewEx) recyclerView, new RecommendWeightFunction(this, 0));
        // A missing or non-ArrayList cache entry becomes an empty list.
        final Serializable restored = AppUtils.loadSerializable("CACHE_RECOMMEND_KATA_WEIGHTS");
        ArrayList cached = (restored instanceof ArrayList) ? (ArrayList) restored : null;
    
        weightStore.replaceAll(cached == null ? new ArrayList<>() : cached);
        // Paired with the removal in onDestroy, so the registry does not keep notifying a
        // destroyed fragment.
        WeightRegistry.register(this);
    }

    @Override
    public final void onFirstResume() {
        // The first resume always triggers a network query on top of the cached list.
        onRefresh();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        WeightRegistry.listeners.remove(this);
    }

    // SwipeRefreshLayout.OnRefreshListener
    @Override
    public final void onRefresh() {
        final SwipeRefreshLayout swipeRefreshLayout = refreshLayout;
        if (swipeRefreshLayout == null) {
            // Kotlin lateinit check: throws if initView has not run.
            Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
            throw null;
        }
    
        // The spinner is shown before the asynchronous query starts; clearing it is left to the
        // listener's callbacks.
        swipeRefreshLayout.setRefreshing(true);
        final RecommendWeightFunction onSuccess = new RecommendWeightFunction(this, 1);
        final RecommendWeightSupplier onFailure = new RecommendWeightSupplier(this, 0);
        final BmobQuery query = new BmobQuery<>();
        // At most 100 records per refresh; there is no paging here.
        query.setLimit(100);
        // In Bmob the leading minus sorts updatedAt in descending order.
        query.order("-updatedAt");
        query.findObjects(new KataWeightListener(onSuccess, onFailure));
    }
}
