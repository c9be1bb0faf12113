/*
 * A refreshable list of weights. initView at once shows the serialized CACHE_OFFICIAL_SAI_WEIGHTS
 * list, or an empty one, and binds the RecyclerView to the repository. It also registers the
 * fragment in WeightRegistry for weight updates, and onDestroy removes it again. The first resume
 * calls onRefresh, which shows the spinner and enqueues an OkHttp GET. On success the TaggedState
 * callback goes to OfficialWeightsListHandler id 1, and on failure to OfficialLoadAction id 0.
 * initView must run before onRefresh, because it sets refreshLayout.
 */
package app.taldadex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.weight.EngineWeight;
import cn.garlavik.aq.view.RecyclerViewEx;

import androidx.constraintlayout.motion.widget.TransitionTask;
import app.base.BaseFragment;
import app.forecast.AppUtils;
import app.recycler.items.RecyclerSetup;
import app.observable.ObservableList;
import app.client.CommonUtilsKt;
import app.multi.TaggedState;
import app.ui.ApiClient;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.Request;

public final class OfficialWeightsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, WeightTaskListener {
    public SwipeRefreshLayout refreshLayout;
    /**
     * The data source that the recycler setup binds to; initView replaces its contents.
     */
    public final ObservableList repository = CommonUtilsKt.newEmptyBuffer(); //可变数组

    @Override
    public void onWeightUpdated(EngineWeight task) {
        Intrinsics.checkNotNullParameter(task, "task");
        // The update is posted through runOnUiThread, so callers on any thread may call this.
        getBaseActivity().runOnUiThread(new TransitionTask(20, this, task));
    }

    @Override
    public View createRootView(LayoutInflater inflater, ViewGroup container) {
        View inflate = inflater.inflate(R.layout.fragment_leela_official_weight, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override
    public void initView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        View findViewById = view.findViewById(R.id.refresh_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        SwipeRefreshLayout refreshLayout2 = (SwipeRefreshLayout) findViewById;
        this.refreshLayout = refreshLayout2;
        refreshLayout2.setOnRefreshListener(this);
        View findViewById2 = view.findViewById(R.id.table); //绑定RecyclerView
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        RecyclerSetup.bindRecyclerView((RecyclerViewEx) findViewById2, new OfficialWeightsListHandler(this, 0));
        // A missing cache, or one that is not an ArrayList, falls back to an empty list, so the
        // screen starts empty instead of failing.
        Serializable serializable = AppUtils.loadSerializable("CACHE_OFFICIAL_SAI_WEIGHTS"); //尝试读缓存中的数据
        ArrayList list = null;
        if (serializable instanceof ArrayList) {
            list = (ArrayList) serializable;
        }
        if (list == null) {
            list = new ArrayList();
        }
        this.repository.replaceAll(list);
        // Pairs with the removal in onDestroy; without that removal, the registry would keep a
        // destroyed fragment.
        WeightRegistry.register(this);
    }

    @Override
    public void onFirstResume() {
        onRefresh(); //刷新权重
    }

    @Override
    public void onDestroy() { //销毁
        super.onDestroy();
        WeightRegistry.listeners.remove(this);
    }

    @Override
    public void onRefresh() { //刷新权重
        SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
            OfficialWeightsListHandler successHandler = new OfficialWeightsListHandler(this, 1);
            OfficialLoadAction failureHandler = new OfficialLoadAction(this, 0);
            // A GET with a fixed User-Agent header. enqueue makes the result arrive later through
            // the callback.
            Request.Builder addHeader = new Request.Builder().url("http://sai.unich.it/").addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows 7)");
            ApiClient.client.newCall(addHeader.build()).enqueue(new TaggedState(23, failureHandler, successHandler, false));
            return;
        }
        // Reached only if onRefresh runs before initView.
        // throwUninitializedPropertyAccessException always throws, so the throw null is never
        // reached.
        Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
        throw null;
    }
}
