/*
 * Shows a log tab whose rows are the Pair entries of dataSource, each displaying its first value.
 * The constructor launches a TaskContinuation on the shared coroutine scope as soon as the module
 * is built. createView inflates the tab and binds its list to dataSource through one row
 * definition.
 */
package app.game.ui;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.ActivityModule;
import app.base.BaseActivity;
import callbacks.RoomCallbacks;
import app.tasks.TaskContinuation;
import app.observable.FooterObservableList;
import app.animation.CoroutineScopes;
import app.forecast.AppUtils;
import app.callback.Handler1;
import app.recycler.items.BindingSetup;
import app.recycler.items.RealItemDefinition;
import app.recycler.items.RecyclerSetup;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.channels.ReceiveChannel;

public final class RoomModule extends ActivityModule implements RoomCallbacks {

    /**
     * The adapter is given this same list, so the rows come from its contents.
     */
    public final FooterObservableList dataSource = AppUtils.emptyResultList();

    public ReceiveChannel scope;

    public RoomModule(GameController data, BaseActivity baseActivity) {
        super(baseActivity, data);
        // CoroutineStart.DEFAULT schedules the task at once, before createView is called.
        BuildersKt.launch(CoroutineScopes.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TaskContinuation(this, null, 10));
    }

    /** The log tab: one row per line in dataSource, showing the line's text. */
    public final View createView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.vw_tab_log, null, false);
        RecyclerSetup.bindRecyclerView(view.findViewById(R.id.list), (Handler1) setup -> {
            ((BindingSetup) setup).setDataSource(dataSource);
            // The definition is keyed by Pair, so only Pair entries are bound by this row.
            RealItemDefinition row = new RealItemDefinition((BindingSetup) setup, Pair.class);
            // simple_list_item_1 has a TextView as its root, which is why itemView can be cast to
            // TextView. String.valueOf shows a null first value as "null".
            row.setBinding(itemView -> new RecyclerView.ViewHolder((View) itemView) {}, (holder, position, line) -> {
                ((TextView) ((RecyclerView.ViewHolder) holder).itemView).setText(String.valueOf(((Pair) line).first));
                return Unit.INSTANCE;
            });
            ((BindingSetup) setup).registerDefinition(row.itemClassName, android.R.layout.simple_list_item_1, row);
            return Unit.INSTANCE;
        });
        return view;
    }
}
