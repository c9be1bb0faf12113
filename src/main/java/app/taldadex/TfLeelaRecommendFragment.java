/*
 * Lists recommended TF Leela weights in a pull-to-refresh table, using RecommendLeelaFunction and
 * RecommendLeelaSupplier as handlers. initView binds the table via RecommendLeelaFunction mode 1,
 * restores the list saved by TfLeelaWeightListener and registers in WeightRegistry. onRefresh runs
 * on first resume. It picks a weight version from the app's own version code and queries up to 100
 * records of exactly that version.
 */
package app.taldadex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseFragment;
import app.client.CommonUtilsKt;
import app.forecast.AppUtils;
import app.observable.ObservableList;
import app.recycler.items.RecyclerSetup;

import cn.bmob.v3.BmobQuery;
import cn.garlavik.aq.AhQGoApplication;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.weight.EngineWeight;
import cn.garlavik.aq.view.RecyclerViewEx;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class TfLeelaRecommendFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, WeightTaskListener {

    /**
     * The table data stays empty until initView restores the cache.
     */
    public final ObservableList repository;
    public SwipeRefreshLayout refreshLayout;

    public TfLeelaRecommendFragment() {
        this.repository = CommonUtilsKt.newEmptyBuffer();
    }

    @Override
    public final void onFirstResume() {
        onRefresh();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Balances WeightRegistry.register from initView.
        WeightRegistry.listeners.remove(this);
    }

    @Override
    public final View createRootView(LayoutInflater inflater, ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.fragment_leela_recommend_weight, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override
    public final void onWeightUpdated(EngineWeight task) {
        Intrinsics.checkNotNullParameter(task, "task");
        // Posts the change to the UI thread as a task.
        getBaseActivity().runOnUiThread(new androidx.constraintlayout.motion.widget.TransitionTask(24, this, task));
    }

    @Override
    public final void onRefresh() {
        SwipeRefreshLayout refreshLayout = this.refreshLayout;
        // Throws when called before initView has set refreshLayout.
        if (refreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
            throw null;
        }
        refreshLayout.setRefreshing(true);
        // Stays 0 if the package lookup fails, and 0 then selects query version 0.
        int versionCode = 0;
        try {
            AhQGoApplication application = AhQGoApplication.instance;
            // Reads this app's version code from its own package info. Any exception is printed
            // and otherwise ignored.
            versionCode = CommonUtilsKt.getGlobalApp().getPackageManager().getPackageInfo(CommonUtilsKt.getGlobalApp().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Builds up to version code 118 query version 0 weights, newer ones version 1
        int queryValue = (versionCode <= 118) ? 0 : 1;
        RecommendLeelaFunction onSuccess = new RecommendLeelaFunction(this, 0);
        RecommendLeelaSupplier onFailure = new RecommendLeelaSupplier(this, 0);

        // Unlike the TF Kata range query, this matches one version value exactly and returns at
        // most 100 records, newest update first.
        BmobQuery query = new BmobQuery();
        query.setLimit(100);
        query.order("-updatedAt");
        query.addWhereEqualTo("version", queryValue);
        // TfLeelaWeightListener handles the reply and caches it under the key initView reads back.
        query.findObjects(new TfLeelaWeightListener(onSuccess, onFailure));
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

        RecommendLeelaFunction setup = new RecommendLeelaFunction(this, 1);
        RecyclerSetup.bindRecyclerView(table, setup);

        ArrayList cacheRecommendTfleelaWeights;
        Serializable load = AppUtils.loadSerializable("CACHE_RECOMMEND_TFLEELA_WEIGHTS");
        // Non-ArrayList or missing cache data becomes an empty list.
        if (load instanceof ArrayList) {
            cacheRecommendTfleelaWeights = (ArrayList) load;
        } else {
            cacheRecommendTfleelaWeights = null;
        }
        if (cacheRecommendTfleelaWeights == null) {
            cacheRecommendTfleelaWeights = new ArrayList();
        }
        this.repository.replaceAll(cacheRecommendTfleelaWeights);
        // register ignores duplicate registrations.
        WeightRegistry.register(this);
    }
}
