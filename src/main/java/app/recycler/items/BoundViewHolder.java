/*
 * RecyclerView holder that keeps a LoadMoreItem binding beside its item view; itemView is checked
 * for null, the binding is not.
 */
package app.recycler.items;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.loadmore.LoadMoreItem;

import kotlin.jvm.internal.Intrinsics;

public final class BoundViewHolder extends RecyclerView.ViewHolder {
    public final LoadMoreItem binding;

    public BoundViewHolder(LoadMoreItem binding, View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        this.binding = binding;
    }
}
