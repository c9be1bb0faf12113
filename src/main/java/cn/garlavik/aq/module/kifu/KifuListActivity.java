/*
 * Shows a kifu list screen. onCreate pairs the back and title views and the recycler with
 * KifuListClickHandler instances indexed 0 to 2. It titles the screen from the lazily read kifu
 * type, then launches TaskContinuation as a coroutine on the activity's own scope and returns
 * without waiting for it.
 */
package cn.garlavik.aq.module.kifu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.BaseActivity;
import app.client.CommonUtilsKt;
import app.observable.ObservableList;
import app.prefs.PreferenceUtil;
import app.prefs.ResourceUtils;
import app.recycler.items.RecyclerSetup;
import app.tasks.KifuListClickHandler;
import app.tasks.KifuListLambda;
import app.tasks.TaskContinuation;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.view.RecyclerViewEx;

import com.bumptech.glide.e_2;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.Lazy;

import kotlin.LazyKt;

public final class KifuListActivity extends BaseActivity {
    public static final int defaultMode = 0;

    /**
     * Computed once, on the first getValue call in onCreate, by KifuListLambda(this, 0). The
     * result is cast to String: "history" picks the my_history title, and any other value, such as
     * "favorite", picks my_favorite.
     */
    public final Lazy kifuType = LazyKt.lazy(new KifuListLambda(this, 0));
    public RecyclerViewEx recyclerView;
    public final ObservableList scope = CommonUtilsKt.newEmptyBuffer();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kifu_list);

        e_2.b(findViewById(R.id.back),
                new KifuListClickHandler(this, 0));

        final TextView title = (TextView) findViewById(R.id.title);
        final String type = (String) kifuType.getValue();
        title.setText(type.equals("history") ? ResourceUtils.getStringById(R.string.my_history) :
                ResourceUtils.getStringById(R.string.my_favorite));
        e_2.b(title,
                new KifuListClickHandler(this, 1));

        View recyclerView = findViewById(R.id.recycler);
        RecyclerSetup.bindRecyclerView(this.recyclerView = (RecyclerViewEx) recyclerView,
                new KifuListClickHandler(this, 2));
        this.recyclerView.setItemAnimator(null);

        // The activity itself is the CoroutineScope, EmptyCoroutineContext adds nothing to that
        // scope's context, and CoroutineStart.DEFAULT schedules the body at once. It is launched
        // after the recycler field is assigned, so that field is already set when the body runs.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new TaskContinuation(this, null, 0));

        // 是否隐藏系统状态栏
        final SharedPreferences prefs = PreferenceUtil.prefs;
        boolean hideStatusBar = prefs.getBoolean("KEY_HIDE_STATUS_BAR", false);
        setFullScreen(hideStatusBar);
    }
}
