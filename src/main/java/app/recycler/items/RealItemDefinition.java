package app.recycler.items;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.p_2;

import app.observable.FooterObservableList;
import app.observable.ObservableList;

import app.callback.Handler1;
import app.callback.Handler3;

import kotlin.jvm.internal.Intrinsics;

public final class RealItemDefinition implements ItemDefinition {
    public final BindingSetup setup;
    public final androidx.core.view.c attachListener;
    public final p_2 selectionListener;
    public final String itemClassName;
    public Handler1 keyFunction;
    public Handler3 placeholderBlock;
    public Handler3 bindBlock;
    public Handler3 emptyBlock;

    public RealItemDefinition(BindingSetup bindingSetup, Class cls) {
        Intrinsics.checkNotNullParameter(bindingSetup, "setup");
        this.setup = bindingSetup;
        // Only the class name is kept, not the Class object.
        this.itemClassName = cls.getName();
        // Both listeners are created with this definition as their owner.
        this.selectionListener = new p_2(5, this);
        this.attachListener = new androidx.core.view.c(2, this);
    }

    /**
     * keyFunction is stored without a check and may be null. bindBlock is called later only if it
     * takes three arguments.
     */
    public final void setBinding(Handler1 handler1, Handler3 block) {
        Intrinsics.checkNotNullParameter(block, "block");
        this.keyFunction = handler1;
        this.bindBlock = block;
    }

    /**
     * Hands the row that holds view to block as (scope, position, item), as the row listeners
     * (p_2 kind 5 for taps, androidx.core.view.c kind 2 for long presses) do; false when there is
     * no block or the view is no bound row.
     */
    public final boolean handRow(View view, Handler3 block) {
        RecyclerView.ViewHolder holder = this.setup.recyclerView.findContainingViewHolder(view);
        if (holder == null || block == null) {
            return false;
        }
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        // A list with header rows (FooterObservableList) puts its items below them.
        int index = this.setup.dataSource instanceof FooterObservableList ? position - ((FooterObservableList) this.setup.dataSource).headers.size() : position;
        Object item = ((ObservableList) this.setup.dataSource).items.get(index);
        block.apply(ItemDefinitionsKt.createAdapterItem(this), Integer.valueOf(position), item);
        return true;
    }
}
