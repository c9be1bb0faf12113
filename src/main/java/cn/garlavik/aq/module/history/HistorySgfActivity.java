/*
 * Shows the SGF archive as a list. onCreate pairs the back, title and clean views and the recycler
 * with HistorySgfHandler instances, told apart by an index from 0 to 4. It then reads the archive
 * directory, sorts and caps its files, and hands them to a HistorySgfPresenter. The status-bar
 * preference is applied last.
 */
package cn.garlavik.aq.module.history;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.documentfile.provider.DocumentFile;

import app.base.BaseActivity;
import app.client.CommonUtilsKt;
import app.listener.HistorySgfHandler;
import app.listener.SgfFileMapper;
import app.observable.ObservableList;
import app.prefs.PreferenceUtil;
import app.recycler.items.RecyclerSetup;
import app.ui.HistorySgfPresenter;
import app.ui.SgfArchive;
import app.ui.SortComparator;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.view.RecyclerViewEx;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class HistorySgfActivity extends BaseActivity {

    /**
     * Assigned in onCreate as part of the bindRecyclerView argument, so it stays null until
     * onCreate gets that far.
     */
    public RecyclerViewEx recyclerView;
    public final ObservableList scope = CommonUtilsKt.newEmptyBuffer();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_sgf);

        e_2.b(findViewById(R.id.back),
                new HistorySgfHandler(this, 0));
        final View title = findViewById(R.id.title);
        e_2.b(title,
                new HistorySgfHandler(this, 1));
        final View clean = findViewById(R.id.clean);
        e_2.b(clean,
                new HistorySgfHandler(this, 2));

        View recyclerView = findViewById(R.id.recycler);
        RecyclerSetup.bindRecyclerView(this.recyclerView = (RecyclerViewEx) recyclerView,
                new HistorySgfHandler(this, 3));
        this.recyclerView.setItemAnimator(null);

        ArrayList<DocumentFile> files = new ArrayList<>();
        DocumentFile directory = SgfArchive.ARCHIVE_DIR;
        if (d_2.k(directory)) {
            // When the directory check fails, files stays empty and the presenter gets an empty
            // list. Otherwise the listFiles array is copied into a list sorted by
            // SortComparator(1), and the cap below keeps the front of that order: with 300 files
            // only the first 128 sorted entries are shown, while 40 files all pass through.
            files.addAll(ArraysKt.sortedWith(directory.listFiles(), new SortComparator(1)));
        }
        // 最多显示 128 个棋谱文件
        List recentFiles = CollectionsKt.take(files, 128);
        new HistorySgfPresenter(this,
                this.recyclerView,
                recentFiles,
                new SgfFileMapper(0),
                new HistorySgfHandler(this, 4));

        // 是否隐藏系统状态栏
        final SharedPreferences prefs = PreferenceUtil.prefs;
        // If the key was never written, false is used, so setFullScreen receives false.
        boolean hideStatusBar = prefs.getBoolean("KEY_HIDE_STATUS_BAR", false);
        setFullScreen(hideStatusBar);
    }
}
