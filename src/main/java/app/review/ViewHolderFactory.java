/*
 * Creates view holders for the review lists from an inflated row view, choosing the holder type by
 * kind. Kinds 0 and 1, the two shared header factories, wrap the view in an EmptyViewHolder. Kind
 * 2 builds a MultiPurposeHolder(5) item, and kind 3 or any other value builds a VariationItem.
 * That item's views are bound to the row, and item and view are wrapped together in a
 * BoundViewHolder, which ItemBinder's move kinds later fill through its binding.
 */
package app.review;

import android.view.View;

import app.storage.MultiPurposeHolder;
import kotlin.jvm.functions.Function0;
import app.loadmore.LoadMoreItem;
import pager.VariationItem;
import app.recycler.items.BoundViewHolder;
import app.recycler.items.EmptyViewHolder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ViewHolderFactory implements app.callback.Handler1 {
    public static final ViewHolderFactory SLIP_HEADER;
    public static final ViewHolderFactory ANALYSE_HEADER;
    public final int kind;

    static {
        SLIP_HEADER = new ViewHolderFactory(0);
        ANALYSE_HEADER = new ViewHolderFactory(1);
    }

    public ViewHolderFactory(int i) {
        this.kind = i;
    }

    public ViewHolderFactory(int i, Function0 callback) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0: {
                View it = (View) arg;
                Intrinsics.checkNotNullParameter(it, "it");
                return new EmptyViewHolder(it);
            }
            case 1: {
                View it2 = (View) arg;
                Intrinsics.checkNotNullParameter(it2, "it");
                return new EmptyViewHolder(it2);
            }
            case 2: {
                View it3 = (View) arg;
                Intrinsics.checkNotNullParameter(it3, "it");
                LoadMoreItem adjustItem = new MultiPurposeHolder(5);
                // bindViews runs on the new item before wrapping, so the returned holder carries
                // an item already attached to this row's views.
                adjustItem.bindViews(it3);
                return new BoundViewHolder(adjustItem, it3);
            }
            default: {
                View it4 = (View) arg;
                Intrinsics.checkNotNullParameter(it4, "it");
                LoadMoreItem variationItem = new VariationItem();
                // The VariationItem built here is the binding that VariationTouchListener later
                // reads back to find the row's move.
                variationItem.bindViews(it4);
                return new BoundViewHolder(variationItem, it4);
            }
        }
    }
}
