/*
 * Dispatches one of seven Function1 callbacks for CloudSgfActivity by id, each returning Unit. Id
 * 0 is the load-more hook that sets moveCount to 1 and fetches the next page. Ids 1 and 2 close
 * the activity, id 3 runs a search from the edit box and updates the history strip, and id 4 opens
 * the current source's web page. Id 5 wires the horizontal search-history list, and the default id
 * wires the main game list. These callbacks share the activity's searchWord, sourceIndex,
 * retryCount, historyAdapter and sourceLoader with SgfItemActionHandler, SourceSpinnerListener and
 * CloudSgfListUpdater.
 */
package app.sgf.item;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garlavik.aq.module.cloudsgf.CloudSgfActivity;
import cn.garlavik.aq.module.web.WebViewActivity;

import app.game.SgfGame;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.listener.SwitchSupplier;
import app.listener.ViewBindingLambda;

import app.loadmore.LoadMoreItem;

import app.observable.BoardState;
import app.observable.ManagedFooterList;
import app.observable.ObservableList;

import app.recycler.items.BindingSetup;
import app.recycler.items.RealItemDefinition;

import app.sgf.SgfClient;

import app.prefs.PreferenceUtil;

import app.tasks.DeferredAction;

/**
 * View callbacks and list setup for CloudSgfActivity, chosen by id.
 */
public final class SgfEventHandler implements Function1 {
    public final int id;
    public final CloudSgfActivity activity;

    public SgfEventHandler(CloudSgfActivity cloudSgfActivity, int i) {
        this.id = i;
        this.activity = cloudSgfActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.id;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        CloudSgfActivity cloudSgfActivity = this.activity;
        switch (i) {
            case 0:
                ManagedFooterList managedFooterList = (ManagedFooterList) obj;
                int i2 = CloudSgfActivity.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(managedFooterList, "$this$emptyLoadableDataSource");
                BoardState boardState = cloudSgfActivity.sourceLoader.loadingState;
                Integer status = (Integer) boardState.moveCount.getValue();
                // Sets moveCount to 1 before the request; CloudSgfUiPoster id 0 later posts the
                // task that puts it back to 0.
                if (status == null || status.intValue() != 1) {
                    boardState.moveCount.setValue(1);
                }
                SgfClient sgfClient = cloudSgfActivity.sgfCrawler;
                if (sgfClient != null) {
                    // The page number is retryCount + 1, so with retryCount at 0 after a refresh
                    // this asks for page 1. The search word is the one last stored by a search or
                    // a history tap.
                    sgfClient.fetch(cloudSgfActivity.retryCount + 1, cloudSgfActivity.searchWord, new CloudSgfUiPoster(cloudSgfActivity, 0));
                    return unit;
                }
                // Reached only when sgfCrawler is unset; SourceSpinnerListener assigns it whenever
                // a source is selected.
                Intrinsics.throwUninitializedPropertyAccessException("sgfCrawler");
                throw null;
            case 1:
                ImageView imageView = (ImageView) obj;
                int i3 = CloudSgfActivity.INITIAL_INDEX;
                cloudSgfActivity.finish();
                return unit;
            case 2:
                TextView textView = (TextView) obj;
                int i4 = CloudSgfActivity.INITIAL_INDEX;
                cloudSgfActivity.finish();
                return unit;
            case 3:
                Button button = (Button) obj;
                int i5 = CloudSgfActivity.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(button, "it");
                EditText editText = cloudSgfActivity.searchEdit;
                ObservableList observableList = cloudSgfActivity.historyAdapter;
                if (editText != null) {
                    // The text is read into searchWord and saved under KEY_CLOUD_SGF_WORD ahead of
                    // refreshSgf, and the same value later forms part of the list cache key.
                    cloudSgfActivity.searchWord = editText.getText().toString();
                    PreferenceUtil.putString("KEY_CLOUD_SGF_WORD", cloudSgfActivity.searchWord);
                    cloudSgfActivity.refreshSgf();
                    // Empty searches still refresh but leave history alone. A new word is
                    // prepended and a known word is moved to the front, so it is not added twice:
                    // history [a, b] searching b gives [b, a].
                    if (cloudSgfActivity.searchWord.length() > 0) {
                        int indexOf = observableList.indexOf(cloudSgfActivity.searchWord);
                        if (indexOf == -1) {
                            observableList.prepend(cloudSgfActivity.searchWord);
                        } else {
                            observableList.moveToFront(indexOf);
                        }
                    }
                    // The strip is made visible and scrolled to position 0 so the word just placed
                    // first is in view, then the history is saved.
                    View view = cloudSgfActivity.searchHistory;
                    if (view != null) {
                        view.setVisibility(0);
                        RecyclerView recyclerView = cloudSgfActivity.searchHistory;
                        if (recyclerView != null) {
                            recyclerView.scrollToPosition(0);
                            cloudSgfActivity.saveSearchHistory();
                            return unit;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("searchHistory");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("searchHistory");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("searchEdit");
                throw null;
            case 4:
                TextView textView2 = (TextView) obj;
                int i6 = CloudSgfActivity.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(textView2, "it");
                String str;
                int i7 = cloudSgfActivity.sourceIndex;
                // Maps sourceIndex to a page: 0 to one page, 1 and 3 to a second, and every other
                // index to a third.
                if (i7 != 0) {
                    if (i7 == 1 || i7 == 3) {
                        str = "https://www.foxwq.com/qipu.html";
                    } else {
                        str = "http://sinago.com/gibo/new_gibo.asp";
                    }
                } else {
                    str = "http://gokifu.com/";
                }
                if (!TextUtils.isEmpty(str)) {
                    // Opens WebViewActivity with an empty title and printing turned off.
                    Intent intent = new Intent(cloudSgfActivity, WebViewActivity.class);
                    intent.putExtra("KEY_TITLE", "");
                    intent.putExtra("KEY_URL", str);
                    intent.putExtra("KEY_SUPPORT_PRINT", false);
                    cloudSgfActivity.startActivity(intent);
                    return unit;
                }
                break;
            case 5:
                BindingSetup bindingSetup = (BindingSetup) obj;
                int i8 = CloudSgfActivity.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(bindingSetup, "$this$setup");
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(cloudSgfActivity);
                // 0 is LinearLayoutManager.HORIZONTAL, so history entries run in a single row.
                linearLayoutManager.setOrientation(0);
                bindingSetup.recyclerView.setLayoutManager(linearLayoutManager);
                bindingSetup.setDataSource(cloudSgfActivity.historyAdapter);
                SwitchSupplier switchSupplier = new SwitchSupplier(2);
                // The layout resource comes from the LoadMoreItem the supplier returns and is
                // registered together with the String definition.
                int layoutRes = ((LoadMoreItem) switchSupplier.invoke()).getLayoutRes();
                RealItemDefinition realItemDefinition = new RealItemDefinition(bindingSetup, String.class);
                realItemDefinition.setBinding(new ViewBindingLambda(3, switchSupplier), ItemBindAction.PRIMARY);
                // A tap on a history entry goes to SgfItemActionHandler id 1 (fill the box and
                // search) through emptyBlock. A long press goes to id 2 (remove and save) through
                // placeholderBlock.
                SgfItemActionHandler sgfItemActionHandler = new SgfItemActionHandler(cloudSgfActivity, 1);
                realItemDefinition.emptyBlock = sgfItemActionHandler;
                SgfItemActionHandler sgfItemActionHandler2 = new SgfItemActionHandler(cloudSgfActivity, 2);
                realItemDefinition.placeholderBlock = sgfItemActionHandler2;
                bindingSetup.registerDefinition(realItemDefinition.itemClassName, layoutRes, realItemDefinition);
                break;
            default:
                BindingSetup bindingSetup2 = (BindingSetup) obj;
                int i9 = CloudSgfActivity.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(bindingSetup2, "$this$setup");
                // The main list is backed by sourceLoader, which CloudSgfListUpdater fills and
                // SourceSpinnerListener refills from cache.
                bindingSetup2.setDataSource(cloudSgfActivity.sourceLoader);
                SwitchSupplier switchSupplier2 = new SwitchSupplier(3);
                int layoutRes2 = ((LoadMoreItem) switchSupplier2.invoke()).getLayoutRes();
                // SgfGame rows bind through SECONDARY and open the game through
                // SgfItemActionHandler id 0.
                RealItemDefinition realItemDefinition2 = new RealItemDefinition(bindingSetup2, SgfGame.class);
                realItemDefinition2.setBinding(new ViewBindingLambda(4, switchSupplier2), ItemBindAction.SECONDARY);
                SgfItemActionHandler sgfItemActionHandler3 = new SgfItemActionHandler(cloudSgfActivity, 0);
                realItemDefinition2.emptyBlock = sgfItemActionHandler3;
                bindingSetup2.registerDefinition(realItemDefinition2.itemClassName, layoutRes2, realItemDefinition2);
                DeferredAction deferredAction = new DeferredAction(1, cloudSgfActivity);
                int layoutRes3 = ((LoadMoreItem) deferredAction.invoke()).getLayoutRes();
                // A second definition covers BoardState items, the type of
                // sourceLoader.loadingState, with its layout taken from the LoadMoreItem that
                // DeferredAction returns.
                RealItemDefinition realItemDefinition3 = new RealItemDefinition(bindingSetup2, BoardState.class);
                realItemDefinition3.setBinding(new ViewBindingLambda(5, deferredAction), ItemBindAction.TERTIARY);
                bindingSetup2.registerDefinition(realItemDefinition3.itemClassName, layoutRes3, realItemDefinition3);
                break;
        }
        return unit;
    }
}
