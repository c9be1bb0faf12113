/*
 * Shows the official Kata weights in a pull-to-refresh table. initView wires the table to the
 * repository list, fills it from the saved cache and registers the fragment in WeightRegistry. The
 * first resume then calls onRefresh, which fetches the networks page with OkHttp and gives the
 * reply to OfficialKataFunction mode 1 on success or OfficialKataSupplier mode 0 on failure. Those
 * handlers, like onWeightUpdated, do their UI work in tasks posted to the UI thread.
 */
package app.taldadex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseFragment;
import app.client.CommonUtilsKt;
import app.forecast.AppUtils;
import app.multi.TaggedState;
import app.observable.ObservableList;
import app.recycler.items.RecyclerSetup;
import app.ui.ApiClient;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.weight.EngineWeight;
import cn.garlavik.aq.view.RecyclerViewEx;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Request;

public final class OfficialWeightFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, WeightTaskListener {

    /**
     * The backing list of the table starts empty here and is replaced from the cache in initView.
     */
    public final ObservableList repository;
    /**
     * Assigned in initView; onRefresh throws if it runs before then.
     */
    public SwipeRefreshLayout refreshLayout;

    public OfficialWeightFragment() {
        this.repository = CommonUtilsKt.newEmptyBuffer();
    }

    @Override
    public final void onFirstResume() {
        onRefresh();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with WeightRegistry.register in initView, so the static listener list stops
        // holding this fragment.
        WeightRegistry.listeners.remove(this);
    }

    @Override
    public final View createRootView(LayoutInflater inflater, ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.fragment_leela_official_weight, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override
    public final void onWeightUpdated(EngineWeight task) {
        Intrinsics.checkNotNullParameter(task, "task");
        // The update runs as a task on the UI thread, whatever thread calls this method.
        getBaseActivity().runOnUiThread(new androidx.constraintlayout.motion.widget.TransitionTask(12, this, task));
    }

    @Override
    public final void initView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        View findViewById = view.findViewById(R.id.refresh_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById;
        this.refreshLayout = swipeRefreshLayout;
        swipeRefreshLayout.setOnRefreshListener(this);
        View findViewById2 = view.findViewById(R.id.table);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        RecyclerViewEx table = (RecyclerViewEx) findViewById2;

        OfficialKataFunction setup = new OfficialKataFunction(this, 0);
        RecyclerSetup.bindRecyclerView(table, setup);

        ArrayList cacheOfficialKataWeights;
        // A missing or wrongly typed cache value ends up as an empty list, so replaceAll always
        // receives a non-null list.
        Serializable load = AppUtils.loadSerializable("CACHE_OFFICIAL_KATA_WEIGHTS");
        if (load instanceof ArrayList) {
            cacheOfficialKataWeights = (ArrayList) load;
        } else {
            cacheOfficialKataWeights = null;
        }
        if (cacheOfficialKataWeights == null) {
            cacheOfficialKataWeights = new ArrayList();
        }
        this.repository.replaceAll(cacheOfficialKataWeights);
        WeightRegistry.register(this);
    }

    @Override
    public final void onRefresh() {
        SwipeRefreshLayout refreshLayout = this.refreshLayout;
        if (refreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
            throw null;
        }
        refreshLayout.setRefreshing(true);
        OfficialKataFunction onSuccess = new OfficialKataFunction(this, 1);
        OfficialKataSupplier onFailure = new OfficialKataSupplier(this, 0);
        Request build = new Request.Builder()
                .url("https://katagotraining.org/networks/")
                .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows 7)")
                .build();
        // enqueue returns at once, and OkHttp runs the reply callback on a background thread,
        // which is why the handlers post to the UI thread.
        ApiClient.timedClient.newCall(build).enqueue(new TaggedState(21, onFailure, onSuccess, false));
    }
}
