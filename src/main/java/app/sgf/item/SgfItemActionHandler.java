/*
 * Reacts to taps and long presses on CloudSgfActivity's lists; each call gets the click scope, the
 * row position and the row item. Id 0 opens an SgfGame by downloading the file its UR property
 * names. Id 1 reruns a search for a tapped history word, and any other id deletes a long-pressed
 * history word. The download is asynchronous: the request is enqueued, and MultiHandler receives
 * the response together with a FileTask built from the url, activity and game.
 */
package app.sgf.item;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import click.ClickScope;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.cloudsgf.CloudSgfActivity;

import app.util.FileTask;

import app.game.SgfGame;

import app.callback.Handler3;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.Request;

import app.prefs.MainThreadToast;
import app.prefs.PreferenceUtil;

import app.multi.TaggedState;

import kotlin.text.StringsKt;

import app.sgf.HttpClientHolder;
import app.sgf.MultiHandler;
import app.sgf.SgfClient;

import kotlin.Unit;

/**
 * Click and long-click handlers for list items, chosen by id.
 */
public final class SgfItemActionHandler implements Handler3 {
    public final int id;
    public final CloudSgfActivity activity;

    public SgfItemActionHandler(CloudSgfActivity cloudSgfActivity, int i) {
        this.id = i;
        this.activity = cloudSgfActivity;
    }

    @Override
    public final Object apply(Object obj, Object obj2, Object obj3) {
        Unit unit = Unit.INSTANCE;
        switch (this.id) {
            case 0:
                ClickScope clickScope = (ClickScope) obj;
                ((Integer) obj2).getClass();
                SgfGame sgfGame = (SgfGame) obj3;
                CloudSgfActivity cloudSgfActivity2 = this.activity;
                int i = CloudSgfActivity.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(clickScope, "$this$onClick");
                Intrinsics.checkNotNullParameter(sgfGame, "item");
                String url = sgfGame.getProperty("UR");
                // A game with no UR property does nothing, with no dialog or toast.
                if (url != null) {
                    // The check is case-sensitive: values starting with http or https pass, while
                    // HTTP or a relative path such as games/1.sgf is rejected. A rejected value
                    // produces a TaggedState report holding it, followed by the load-failed toast.
                    if (!StringsKt.startsWith(url, "http", false)) {
                        TaggedState eventReport = new TaggedState(8);
                        eventReport.second = "2033";
                        androidx.emoji2.text.flatbuffer.b.r(eventReport, "exception", "CloudSgfActivity:".concat(url),
                                "position", "CloudSgfActivity");
                        MainThreadToast.showToast(cloudSgfActivity2, R.string.toast_load_kifu_failed);
                        break;
                    }
                    // Nothing in this method closes the dialog; CloudSgfDelayedTask ids 0 and 1
                    // are the shown paths that dismiss it.
                    cloudSgfActivity2.showLoadingDialog(R.string.loading);
                    SgfClient sgfClient = cloudSgfActivity2.sgfCrawler;
                    if (sgfClient != null) {
                        HttpClientHolder httpClientHolder = new HttpClientHolder(sgfClient.api.service());
                        // Stored on the activity as detailCrawler, replacing any previous holder.
                        cloudSgfActivity2.detailCrawler = httpClientHolder;
                        FileTask fileTask = new FileTask(url, cloudSgfActivity2, sgfGame);
                        Call call = httpClientHolder.call;
                        // A call already on the holder that is not yet cancelled is cancelled
                        // before the new call takes the field.
                        if (call != null && !call.isCanceled()) {
                            httpClientHolder.call.cancel();
                        }
                        // The request uses the shared HttpClientHolder.client and sends a fixed
                        // User-Agent header.
                        httpClientHolder.call = HttpClientHolder.client.newCall(new Request.Builder().url(url).addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows 7)").build());
                        httpClientHolder.call.enqueue(new MultiHandler(0, httpClientHolder, fileTask));
                        break;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("sgfCrawler");
                    throw null;
                }
                break;
            case 1:
                ClickScope clickScope2 = (ClickScope) obj;
                // Only this branch uses the position, to move the tapped entry to the front of the
                // history.
                int intValue = ((Integer) obj2).intValue();
                String str = (String) obj3;
                int i2 = CloudSgfActivity.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(clickScope2, "$this$onClick");
                Intrinsics.checkNotNullParameter(str, "item");
                CloudSgfActivity cloudSgfActivity3 = this.activity;
                TextView textView = cloudSgfActivity3.searchEdit;
                if (textView != null) {
                    // The word is written into the search box and read back from it, so searchWord
                    // matches what the box shows. It is then persisted and the list refreshed.
                    textView.setText(str);
                    EditText editText = cloudSgfActivity3.searchEdit;
                    if (editText != null) {
                        cloudSgfActivity3.searchWord = editText.getText().toString();
                        PreferenceUtil.putString("KEY_CLOUD_SGF_WORD", cloudSgfActivity3.searchWord);
                        cloudSgfActivity3.refreshSgf();
                        // The tapped position moves to the front, then the strip scrolls to 0 and
                        // the history is saved.
                        cloudSgfActivity3.historyAdapter.moveToFront(intValue);
                        RecyclerView recyclerView = cloudSgfActivity3.searchHistory;
                        if (recyclerView != null) {
                            recyclerView.scrollToPosition(0);
                            cloudSgfActivity3.saveSearchHistory();
                            break;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("searchHistory");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("searchEdit");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("searchEdit");
                throw null;
            default:
                ClickScope clickScope3 = (ClickScope) obj;
                ((Integer) obj2).getClass();
                String str2 = (String) obj3;
                int i3 = CloudSgfActivity.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(clickScope3, "$this$onLongClick");
                Intrinsics.checkNotNullParameter(str2, "item");
                CloudSgfActivity cloudSgfActivity5 = this.activity;
                // Removes by value, not by the position passed in, then persists the shorter
                // history.
                cloudSgfActivity5.historyAdapter.removeItem(str2);
                cloudSgfActivity5.saveSearchHistory();
                break;
        }
        return unit;
    }
}
