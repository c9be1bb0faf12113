// The app's row click listener, chosen by kind; kind 5 hands a tapped row to RealItemDefinition's click block.
package com.google.android.material.datepicker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.observable.ObservableList;
import app.recycler.items.RealItemDefinition;

public final class p_2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public p_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 5: {
                RealItemDefinition definition = (RealItemDefinition) this.target;
                RecyclerView.ViewHolder holder = definition.setup.recyclerView.findContainingViewHolder(view);
                if (holder == null || definition.emptyBlock == null) {
                    return;
                }
                int position = holder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Object item = ((ObservableList) definition.setup.dataSource).items.get(position);
                definition.emptyBlock.apply(app.recycler.items.ItemDefinitionsKt.createAdapterItem(definition), Integer.valueOf(position), item);
                return;
            }
            default:
                throw new IllegalStateException("unknown click kind " + this.kind);
        }
    }
}
