/*
 * Handles the source spinner on two screens, picked by id. Id 0 serves CloudSgfActivity: it
 * records the chosen index, builds a matching SgfClient, updates the source caption, saves the
 * index, shows any cached list for the current word and source, then refreshes. Any other id
 * serves LiveSgfActivity: it records the type, loads one of two live-list pages and saves the
 * type. Clearing the selection does nothing.
 */
package app.sgf.item;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.base.BaseActivity;

import raldetix.RaldeTixFetcher;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.cloudsgf.CloudSgfActivity;
import cn.garlavik.aq.module.livesgf.LiveSgfActivity;

import config.ConfigProvider;

import app.chess.fetch.GameListLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.observable.ManagedFooterList;

import app.prefs.PreferenceUtil;

import app.sgf.SgfClient;

import app.shape.KifuSource;

import app.forecast.AppUtils;

public final class SourceSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int id;
    public final BaseActivity activity;

    public SourceSpinnerListener(BaseActivity baseActivity, int i) {
        this.id = i;
        this.activity = baseActivity;
    }

    private final void onCloudNothingSelected(AdapterView adapterView) {}

    private final void onLiveNothingSelected(AdapterView adapterView) {}

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        Serializable loadSerializable;
        switch (this.id) {
            case 0:
                CloudSgfActivity cloudSgfActivity = (CloudSgfActivity) this.activity;
                ManagedFooterList managedFooterList = cloudSgfActivity.sourceLoader;
                // Set first because the cache key built below and the page that SgfEventHandler id
                // 4 opens both read it.
                cloudSgfActivity.sourceIndex = i;
                TextView textView;
                // Maps the index to a backend: 0 gives KifuSource(16), 1 a GameListLoader, 3 a
                // RaldeTixFetcher, and 2 or any other index KifuSource(20). Each branch also fills
                // the caption from source_info with that source's name string, and throws if
                // sourceInfo is still unassigned.
                if (i != 0) {
                    if (i == 1) {
                        cloudSgfActivity.sgfCrawler = new SgfClient(new GameListLoader());
                        textView = cloudSgfActivity.sourceInfo;
                        if (textView != null) {
                            textView.setText(cloudSgfActivity.getString(R.string.source_info, new Object[]{cloudSgfActivity.getString(R.string.source_tencent)}));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("sourceInfo");
                            throw null;
                        }
                    } else if (i != 3) {
                        cloudSgfActivity.sgfCrawler = new SgfClient(new KifuSource(20));
                        textView = cloudSgfActivity.sourceInfo;
                        if (textView != null) {
                            textView.setText(cloudSgfActivity.getString(R.string.source_info, new Object[]{cloudSgfActivity.getString(R.string.source_sina)}));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("sourceInfo");
                            throw null;
                        }
                    } else {
                        cloudSgfActivity.sgfCrawler = new SgfClient(new RaldeTixFetcher());
                        textView = cloudSgfActivity.sourceInfo;
                        if (textView != null) {
                            textView.setText(cloudSgfActivity.getString(R.string.source_info, new Object[]{cloudSgfActivity.getString(R.string.source_fox)}));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("sourceInfo");
                            throw null;
                        }
                    }
                } else {
                    cloudSgfActivity.sgfCrawler = new SgfClient(new KifuSource(16));
                    textView = cloudSgfActivity.sourceInfo;
                    if (textView != null) {
                        textView.setText(cloudSgfActivity.getString(R.string.source_info, new Object[]{cloudSgfActivity.getString(R.string.source_gokifu)}));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("sourceInfo");
                        throw null;
                    }
                }
                // Saved under KEY_CLOUD_SGF_SOURCE_V2; in this putInt the value comes before the
                // key.
                PreferenceUtil.putInt(cloudSgfActivity.sourceIndex, "KEY_CLOUD_SGF_SOURCE_V2");
                // Uses the same key scheme as CloudSgfListUpdater's cache write, so word abc with
                // source 1 reads CACHE_CLOUD_SGF_LIST_V2_abc1. Anything other than an ArrayList,
                // including null, clears the list so rows from the previous source are not left
                // showing.
                loadSerializable = AppUtils.loadSerializable("CACHE_CLOUD_SGF_LIST_V2_" + cloudSgfActivity.searchWord + cloudSgfActivity.sourceIndex);
                if (loadSerializable instanceof ArrayList) {
                    managedFooterList.replaceAll((List) loadSerializable);
                } else {
                    managedFooterList.clear();
                }
                // The refresh runs only after the new client is in place and the cached rows are
                // applied.
                cloudSgfActivity.refreshSgf();
                return;
            default:
                LiveSgfActivity liveSgfActivity = (LiveSgfActivity) this.activity;
                liveSgfActivity.sourceType = i;
                // Type 1 loads one live-list page, and every other type loads the other.
                if (i == 1) {
                    LiveSgfActivity.loadLiveUrl(liveSgfActivity, "https://m.19x19.com/engine/live/list");
                } else {
                    LiveSgfActivity.loadLiveUrl(liveSgfActivity, "https://home.yikeweiqi.com/#/live");
                }
                PreferenceUtil.putInt(liveSgfActivity.sourceType, "KEY_LIVE_SGF_SOURCE_V2");
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        switch (this.id) {
        }
    }
}
