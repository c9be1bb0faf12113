/*
 * Shows the 鹰眼 task list in a staggered grid. onCreate wires the back, title and load views and
 * the list to HawkEyeActionHandler tags 0 to 3. It then hands the recycler, HawkEyeTasks.reports,
 * an SgfFileMapper and tag 4 to HawkEyeTaskController. While alive, the activity registers itself
 * in the static HawkEyeTasks.currentActivity, and onDestroy clears it.
 */
package cn.garlavik.aq.module.hawkeye;

import app.client.CommonUtilsKt;
import app.hawkeye2.HawkEyeActionHandler;
import app.hawkeye2.HawkEyeTasks;
import app.listener.SgfFileMapper;
import app.base.BaseActivity;
import app.observable.ObservableList;
import app.prefs.PreferenceUtil;
import app.recycler.items.RecyclerSetup;
import app.ui.HawkEyeTaskController;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.view.RecyclerViewEx;

import com.bumptech.glide.e_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * 鹰眼任务列表
 */
public final class HawkEyeTasksActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;

    public RecyclerViewEx recyclerView;

    public final ObservableList dataSource = CommonUtilsKt.newEmptyBuffer();

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        RecyclerView recycler = this.recyclerView;
        if (recycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        RecyclerView.LayoutManager layoutManager = recycler.getLayoutManager();
        // Only a StaggeredGridLayoutManager is updated; any other layout manager is left as it is.
        StaggeredGridLayoutManager staggeredGridLayoutManager = layoutManager instanceof StaggeredGridLayoutManager ? (StaggeredGridLayoutManager) layoutManager : null;
        if (staggeredGridLayoutManager != null) {
            // Span count is the width in pixels divided by 540, with a floor of 2: 1080 gives 2,
            // 2160 gives 4, and 720 gives 1, which is raised to 2. The width comes from
            // Resources.getSystem(), the display metrics of the whole screen rather than of this
            // window.
            staggeredGridLayoutManager.setSpanCount(Math.max(2, Resources.getSystem().getDisplayMetrics().widthPixels / 540));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hawk_eye_tasks);
        e_2.b(findViewById(R.id.back), new HawkEyeActionHandler(this, 0));
        e_2.b(findViewById(R.id.title), new HawkEyeActionHandler(this, 1));
        e_2.b(findViewById(R.id.load), new HawkEyeActionHandler(this, 2));
        View findViewById = findViewById(R.id.recycler);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.recyclerView = (RecyclerViewEx) findViewById;
        RecyclerSetup.bindRecyclerView(this.recyclerView, new HawkEyeActionHandler(this, 3));
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        // A null item animator turns off item animations when the list changes.
        recyclerView.setItemAnimator(null);
        HawkEyeTasksActivity hawkEyeTasksActivity = this;
        RecyclerViewEx recyclerViewEx = this.recyclerView;
        if (recyclerViewEx == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        // The new controller is not stored in any field, so the activity keeps no handle to it.
        new HawkEyeTaskController(hawkEyeTasksActivity, recyclerViewEx, HawkEyeTasks.reports, new SgfFileMapper(22), new HawkEyeActionHandler(this, 4));
        // Static reference set after setup. onDestroy clears it so HawkEyeTasks no longer points
        // at a destroyed activity.
        HawkEyeTasks.currentActivity = this;
        setFullScreen(PreferenceUtil.prefs.getBoolean("KEY_HIDE_STATUS_BAR", false));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        HawkEyeTasks.currentActivity = null;
    }
}
