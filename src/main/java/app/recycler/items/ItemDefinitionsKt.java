/*
 * Helpers for ItemDefinition objects, each requiring a RealItemDefinition and throwing
 * IllegalStateException for anything else. bindItem exposes the definition's data source through
 * the item view's tag only while the three-argument bind block runs. createAdapterItem returns a
 * new ClickScope on each call.
 */
package app.recycler.items;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.garlavik.aq.lite.R;

import app.callback.Handler3;
import app.observable.RecordHolder;

import click.ClickScope;

import kotlin.jvm.internal.TypeIntrinsics;

public abstract class ItemDefinitionsKt {
    public static final ClickScope createAdapterItem(ItemDefinition definition) {
        if (!(definition instanceof RealItemDefinition)) {
            throw new IllegalStateException(definition + " is not a RealItemDefinition");
        }

        RecordHolder observableList = ((RealItemDefinition) definition).setup.dataSource;
        return new ClickScope();
    }

    public static final void bindItem(ItemDefinition definition, RecyclerView.ViewHolder holder, Object obj, int position) {
        RealItemDefinition asRealDefinition = asRealDefinition(definition);
        View view = holder.itemView;
        // The tag holds the data source only while the bind block runs, so code inside the block
        // finds it and later code finds null.
        view.setTag(R.id.rec_view_item_selectable_data_source, asRealDefinition.setup.dataSource);
        Handler3 bindBlock = asRealDefinition.bindBlock;
        // A block that is not a function of arity 3 is skipped, and the row is left unbound.
        if (!TypeIntrinsics.isFunctionOfArity(bindBlock, 3)) {
            bindBlock = null;
        }

        if (bindBlock != null) {
            // The block receives the holder, the position boxed as an Integer, and the item, in
            // that order.
            bindBlock.apply(holder, Integer.valueOf(position), obj);
        }

        view.setTag(R.id.rec_view_item_selectable_data_source, null);
    }

    /**
     * Returns the same object when it is a RealItemDefinition; anything else, null included,
     * throws IllegalStateException naming the argument.
     */
    public static final RealItemDefinition asRealDefinition(ItemDefinition itemDefinition) {
        Object realItemDefinition;
        if ((itemDefinition instanceof RealItemDefinition)) {
            realItemDefinition = itemDefinition;
        } else {
            realItemDefinition = null;
        }

        Object obj;
        if (((RealItemDefinition) realItemDefinition) != null) {
            obj = realItemDefinition;
        } else {
            throw new IllegalStateException(itemDefinition + " is not a RealItemDefinition");
        }

        return (RealItemDefinition) obj;
    }
}
