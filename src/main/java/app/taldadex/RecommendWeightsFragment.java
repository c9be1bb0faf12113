/*
 * A refreshable list of recommended weights. initView at once shows the serialized
 * CACHE_RECOMMEND_LEELA_WEIGHTS list, or an empty one, binds the RecyclerView to the repository
 * and registers in WeightRegistry until onDestroy. The first resume calls onRefresh, which shows
 * the spinner and runs a BmobQuery. Its LeelaWeightListener routes success to
 * RecommendWeightActionHandler id 0 and failure to RecommendLoadAction id 0. initView must come
 * before onRefresh, because it sets refreshLayout.
 */
package app.taldadex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.bmob.v3.BmobQuery;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.weight.EngineWeight;
import cn.garlavik.aq.view.RecyclerViewEx;

import androidx.constraintlayout.motion.widget.TransitionTask;
import app.base.BaseFragment;
import app.forecast.AppUtils;
import app.recycler.items.RecyclerSetup;
import app.observable.ObservableList;
import app.client.CommonUtilsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;

//权重推荐
public final class RecommendWeightsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, WeightTaskListener {
    public SwipeRefreshLayout refreshLayout; //刷新布局
    /**
     * The data source that the recycler setup binds to; initView replaces its contents.
     */
    public final ObservableList repository = CommonUtilsKt.newEmptyBuffer(); //可变数组

    @Override
    public void onWeightUpdated(EngineWeight task) {
        Intrinsics.checkNotNullParameter(task, "task");
        // Posted through runOnUiThread as TransitionTask 18, so callers on any thread may call
        // this.
        getBaseActivity().runOnUiThread(new TransitionTask(18, this, task));
    }

    @Override
    public View createRootView(LayoutInflater inflater, ViewGroup container) {
        View inflate = inflater.inflate(R.layout.fragment_leela_recommend_weight, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override
    public void initView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        View findViewById = view.findViewById(R.id.refresh_layout); //获得刷新布局
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        SwipeRefreshLayout refreshLayout2 = (SwipeRefreshLayout) findViewById;
        this.refreshLayout = refreshLayout2;
        refreshLayout2.setOnRefreshListener(this); //设置刷新监听
        View findViewById2 = view.findViewById(R.id.table); //获得RecyclerView
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        RecyclerSetup.bindRecyclerView((RecyclerViewEx) findViewById2, new RecommendWeightActionHandler(this, 1)); //对RecyclerView绑定item
        // A missing cache, or one that is not an ArrayList, leaves the list empty until the query
        // returns.
        Serializable serializable = AppUtils.loadSerializable("CACHE_RECOMMEND_LEELA_WEIGHTS"); //尝试读缓存中的数据
        ArrayList list = null;
        if (serializable instanceof ArrayList) {
            list = (ArrayList) serializable;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        this.repository.replaceAll(list); //替换列表数据
        // Pairs with the removal in onDestroy, so a destroyed fragment leaves the registry.
        WeightRegistry.register(this);
    }

    @Override
    public void onFirstResume() {
        onRefresh(); //刷新权重
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WeightRegistry.listeners.remove(this);
    }

    @Override
    public void onRefresh() {
        SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
            RecommendWeightActionHandler successHandler = new RecommendWeightActionHandler(this, 0); //请求成功回调
            RecommendLoadAction failureHandler = new RecommendLoadAction(this, 0); //请求失败回调
            BmobQuery bmobQuery = new BmobQuery(); //请求服务器
            // At most 100 records, sorted by updatedAt in descending order, so the most recently
            // updated come first.
            bmobQuery.setLimit(100);
            bmobQuery.order("-updatedAt");
            bmobQuery.findObjects(new LeelaWeightListener(successHandler, failureHandler)); //获取数据
            return;
        }
        // Reached only if onRefresh runs before initView; the call always throws, so the throw
        // null is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
        throw null;
    }
}
