/*
 * Builds a kifu type screen in which the back, title, menu and recycler views are each paired with
 * a KifuTypeClickAction indexed 0 to 3. The menu's selected state mirrors the stored cloud-backup
 * flag. BackgroundInitLambda is launched as a coroutine on the activity's scope before the
 * status-bar preference is applied.
 */
package cn.garlavik.aq.module.kifu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.base.BaseActivity;
import app.client.CommonUtilsKt;
import app.observable.ObservableList;
import app.prefs.PreferenceUtil;
import app.recycler.items.RecyclerSetup;
import app.tasks.BackgroundInitLambda;
import app.tasks.KifuTypeClickAction;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.view.RecyclerViewEx;

import com.bumptech.glide.e_2;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class KifuTypeActivity extends BaseActivity {

    public RecyclerViewEx recyclerView;
    public final ObservableList scope = CommonUtilsKt.newEmptyBuffer();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kifu_type);

        e_2.b(findViewById(R.id.back),
                new KifuTypeClickAction(this, 0));
        final View title = findViewById(R.id.title);
        e_2.b(title,
                new KifuTypeClickAction(this, 1));
        final ImageView menu = (ImageView) findViewById(R.id.menu);
        e_2.b(menu,
                new KifuTypeClickAction(this, 2));

        final SharedPreferences prefs = PreferenceUtil.prefs;
        // The state only reflects the flag at creation time; when the key is absent it is false,
        // so the menu starts unselected. The same prefs reference is reused for the status-bar
        // read further down.
        menu.setSelected(
                prefs.getBoolean("KEY_CLOUD_BACKUP", false));

        View recyclerView = findViewById(R.id.recycler);
        RecyclerSetup.bindRecyclerView(this.recyclerView = (RecyclerViewEx) recyclerView,
                new KifuTypeClickAction(this, 3));
        this.recyclerView.setItemAnimator(null);

        // Started with the activity as scope and a default start, so onCreate carries on at once;
        // the recycler is already bound by then.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new BackgroundInitLambda(this, null, 0));

        // 是否隐藏系统状态栏
        boolean hideStatusBar = prefs.getBoolean("KEY_HIDE_STATUS_BAR", false);
        setFullScreen(hideStatusBar);
    }
}
