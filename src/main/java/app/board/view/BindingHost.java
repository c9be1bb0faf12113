package app.board.view;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.TypeBindings;

/**
 * The adapter side of a binding: an ObservableList reports its changes here (through TypeBindings),
 * in item indexes of the list. Each report is passed to the matching hook, which turns it into the
 * adapter's own notification.
 */
public abstract class BindingHost extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ListInvalidator {
    /** The bindings this adapter serves, set when they are made. */
    public TypeBindings bindings;

    /**
     * Called by the TypeBindings made for this adapter.
     */
    public void attach(TypeBindings bindings) {
        this.bindings = bindings;
    }

    public final void notifyContentChanged() {
        onDataSetChanged();
    }

    public final void notifyContentItemChanged(int index) {
        onItemChanged(index);
    }

    public final void notifyContentItemInserted(int index) {
        onItemInserted(index);
    }

    public final void notifyContentItemRangeInserted(int index, int count) {
        onItemRangeInserted(index, count);
    }

    @Override
    public final void moveItem(int fromIndex, int toIndex) {
        onItemMoved(fromIndex, toIndex);
    }

    @Override
    public final void removeItem(int index) {
        onItemRemoved(index);
    }

    public abstract void onDataSetChanged();

    public abstract void onItemChanged(int index);

    public abstract void onItemInserted(int index);

    public abstract void onItemMoved(int oldIndex, int newIndex);

    public abstract void onItemRangeInserted(int index, int count);

    public abstract void onItemRemoved(int index);
}
