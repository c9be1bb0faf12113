package app.board.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.TypeBindings;
import app.callback.Handler1;
import app.observable.ObservableList;
import app.observable.RecordHolder;
import app.recycler.items.ItemDefinition;
import app.recycler.items.ItemDefinitionsKt;
import app.recycler.items.RealItemDefinition;

/**
 * Adapter over a plain ObservableList: one row per item. The view type of a row is the layout that
 * the item's class was registered with, and the row's view holder is made by that registration's
 * key function from the inflated layout.
 */
public class BaseDataSourceAdapter extends BindingHost {
    /** The bound list, taken from the bindings. */
    public RecordHolder dataSource;

    @Override
    public void attach(TypeBindings bindings) {
        super.attach(bindings);
        this.dataSource = bindings.dataSource;
    }

    public final RecordHolder getDataSource() {
        return dataSource;
    }

    /**
     * The layout an item was registered with, by the item's class name.
     */
    public final int getViewType(Object item) {
        Integer type = (Integer) bindings.itemTypes.get(item.getClass().getName());
        if (type == null) {
            throw new IllegalStateException("No binding for " + item.getClass().getName());
        }
        return type;
    }

    /**
     * The registration behind a view type.
     */
    public final ItemDefinition holderTypeOf(int viewType) {
        ItemDefinition definition = (ItemDefinition) bindings.bindingTypes.get(viewType);
        if (definition == null) {
            throw new IllegalStateException("No binding for view type " + viewType);
        }
        return definition;
    }

    @Override
    public void onDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void onItemChanged(int index) {
        notifyItemChanged(index);
    }

    @Override
    public void onItemInserted(int index) {
        notifyItemInserted(index);
    }

    @Override
    public void onItemMoved(int oldIndex, int newIndex) {
        notifyItemMoved(oldIndex, newIndex);
    }

    @Override
    public void onItemRangeInserted(int index, int count) {
        notifyItemRangeInserted(index, count);
    }

    @Override
    public void onItemRemoved(int index) {
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return dataSource == null ? 0 : ((ObservableList) dataSource).items.size();
    }

    @Override
    public int getItemViewType(int index) {
        return getViewType(((ObservableList) dataSource).items.get(index));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        RealItemDefinition definition = ItemDefinitionsKt.asRealDefinition(holderTypeOf(viewType));
        Handler1 factory = definition.keyFunction;
        // A row of a definition with a click block hands its taps to that block (p_2 kind 5).
        if (definition.emptyBlock != null) {
            view.setOnClickListener(definition.selectionListener);
        }
        // And one with a long-click block hands its long presses to that (androidx.core.view.c kind 2).
        if (definition.placeholderBlock != null) {
            view.setOnLongClickListener(definition.attachListener);
        }
        return (RecyclerView.ViewHolder) factory.invoke(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = ((ObservableList) dataSource).items.get(position);
        ItemDefinitionsKt.bindItem(holderTypeOf(getViewType(item)), holder, item, position);
    }
}
