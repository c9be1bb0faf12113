package app.recycler.items;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.loadmore.LoadMoreItem;

import kb.k_2;

/**
 * Keeps the LoadMoreItem binding together with the row view it was created for.
 */
public final class BoundViewHolder extends RecyclerView.ViewHolder {
    public final LoadMoreItem binding;

    public BoundViewHolder(LoadMoreItem binding, View itemView) {
        super(itemView);
        k_2.f(itemView, "itemView");
        this.binding = binding;
    }
}
