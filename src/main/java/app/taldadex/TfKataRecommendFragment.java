/*
 * Lists recommended TF Kata weights in a pull-to-refresh table. initView binds the table through
 * SaiWeightsListHandler mode 1, loads the list saved by TfKataWeightListener and registers in
 * WeightRegistry. The first resume calls onRefresh, which queries the cloud store for weight
 * records. TfKataWeightListener then passes the outcome to SaiWeightsListHandler mode 0 on success
 * or SaiLoadAction mode 0 on failure.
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
import app.ui.AbConfigs;

import cn.bmob.v3.BmobQuery;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.weight.EngineWeight;
import cn.garlavik.aq.view.RecyclerViewEx;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class TfKataRecommendFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, WeightTaskListener {

    /**
     * The table data starts empty and is replaced from the cache in initView.
     */
    public final ObservableList repository;
    public SwipeRefreshLayout refreshLayout;

    public TfKataRecommendFragment() {
        this.repository = CommonUtilsKt.newEmptyBuffer();
    }

    @Override
    public final void onFirstResume() {
        onRefresh();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes the entry added by WeightRegistry.register in initView.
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
        // The change is handled in a task posted to the UI thread.
        getBaseActivity().runOnUiThread(new androidx.constraintlayout.motion.widget.TransitionTask(22, this, task));
    }

    @Override
    public final void onRefresh() {
        SwipeRefreshLayout refreshLayout = this.refreshLayout;
        // refreshLayout is set only by initView, so a refresh before that point throws.
        if (refreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
            throw null;
        }
        // This is the upper bound of the version range, and it stays 4 when either capability
        // check passes.
        int maxVersion = 4;
        refreshLayout.setRefreshing(true);
        // Only versions up to 2 are queried when neither check passes
        if (!AbConfigs.supportsQcomDsp() && !AbConfigs.supportsMtkNpu()) {
            maxVersion = 2;
        }
        SaiWeightsListHandler onSuccess = new SaiWeightsListHandler(this, 0);
        SaiLoadAction onFailure = new SaiLoadAction(this, 0);

        BmobQuery query = new BmobQuery();
        // The query returns at most 100 records, newest update first, with version from 1 to
        // maxVersion inclusive. For example, a device passing either check asks for versions 1
        // through 4.
        query.setLimit(100);
        query.order("-updatedAt");
        query.addWhereGreaterThanOrEqualTo("version", 1);
        query.addWhereLessThanOrEqualTo("version", maxVersion);
        // findObjects reports back through TfKataWeightListener.done, which also rewrites the
        // cache that initView reads.
        query.findObjects(new TfKataWeightListener(onSuccess, onFailure));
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

        SaiWeightsListHandler setup = new SaiWeightsListHandler(this, 1);
        RecyclerSetup.bindRecyclerView(table, setup);

        ArrayList cacheRecommendTfkataWeights;
        Serializable load = AppUtils.loadSerializable("CACHE_RECOMMEND_TFKATA_WEIGHTS");
        // Any value that is not an ArrayList, including a missing one, becomes an empty list.
        if (load instanceof ArrayList) {
            cacheRecommendTfkataWeights = (ArrayList) load;
        } else {
            cacheRecommendTfkataWeights = null;
        }
        if (cacheRecommendTfkataWeights == null) {
            cacheRecommendTfkataWeights = new ArrayList();
        }
        this.repository.replaceAll(cacheRecommendTfkataWeights);
        // register ignores repeats, so running initView again does not add a second entry.
        WeightRegistry.register(this);
    }
}
