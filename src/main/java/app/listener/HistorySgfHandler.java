/*
 * Callbacks for the history screen, selected by kind. Kinds 0 and 1 close the activity. Kind 2
 * empties the activity's scope list and starts background work on the IO dispatcher. Kind 3
 * configures list binding for HistoryItem rows backed by that same scope, and any other kind
 * appends a received list to it. Scope is the shared state: it is cleared before a reload, grown
 * by appends and read by the binding.
 */
package app.listener;

import android.widget.ImageView;
import android.widget.TextView;

import app.loadmore.LoadMoreItem;
import app.recycler.items.BindingSetup;
import app.recycler.items.RealItemDefinition;
import app.tasks.BindAction;

import cn.garlavik.aq.module.history.HistorySgfActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class HistorySgfHandler implements Function1 {
    public final int kind;
    public final HistorySgfActivity activity;

    public HistorySgfHandler(HistorySgfActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ImageView imageView = (ImageView) obj;
                this.activity.finish();
                return Unit.INSTANCE;
            case 1:
                TextView textView = (TextView) obj;
                this.activity.finish();
                return Unit.INSTANCE;
            case 2:
                TextView textView2 = (TextView) obj;
                // scope.d() runs before the launch call.
                this.activity.scope.clear();
                kotlinx.coroutines.BuildersKt.launch(this.activity, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new SecurityCheckLambda(2, null, 0));
                return Unit.INSTANCE;
            case 3:
                BindingSetup bindingSetup = (BindingSetup) obj;
                Intrinsics.checkNotNullParameter(bindingSetup, "$this$setup");
                bindingSetup.setDataSource(this.activity.scope);
                SwitchSupplier engineController = new SwitchSupplier(0);
                // The layout id comes from the item the supplier yields, and the same supplier is
                // handed to the binding lambda, so layout and binding are drawn from one source.
                int layoutRes = ((LoadMoreItem) engineController.invoke()).getLayoutRes();
                RealItemDefinition realItemDefinition = new RealItemDefinition(bindingSetup, HistoryItem.class);
                realItemDefinition.setBinding(new ViewBindingLambda(0, engineController), BindAction.DEFAULT);
                ActionHandler boardController = new ActionHandler(0, this.activity);
                // boardController is assigned to the item definition only after TypeIntrinsics.beforeCheckcastToFunctionOfArity has been
                // called with it.
                kotlin.jvm.internal.TypeIntrinsics.beforeCheckcastToFunctionOfArity(boardController, 3);
                // The empty-state block is the three-argument handler bound to this activity.
                realItemDefinition.emptyBlock = boardController;
                // The definition is registered under its itemClassName together with the layout id
                // found above.
                bindingSetup.registerDefinition(realItemDefinition.itemClassName, layoutRes, realItemDefinition);
                return Unit.INSTANCE;
        }
        // The list is appended rather than replacing existing rows, so rows from earlier calls
        // stay unless kind 2 has cleared scope first.
        List list = (List) obj;
        Intrinsics.checkNotNullParameter(list, "it");
        this.activity.scope.addAll(list);
        return Unit.INSTANCE;
    }
}
