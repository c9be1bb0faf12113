/*
 * Turns an inflated View into a view holder for a list, and the constructor used fixes the kind of
 * holder.
 */
package app.game.ui;

import android.view.View;

import app.loadmore.LoadMoreItem;
import pager.VariationItem;
import app.prefs.DeviceInfoProvider;
import app.recycler.items.BoundViewHolder;
import app.recycler.items.EmptyViewHolder;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ViewWrapperFactory implements Function1 {
    public static final ViewWrapperFactory DEFAULT_FACTORY = new ViewWrapperFactory();

    /**
     * 0 from the no-argument constructor, 1 from the DeviceInfoProvider one.
     */
    public final int kind;

    public ViewWrapperFactory() {
        this.kind = 0;
    }

    public ViewWrapperFactory(DeviceInfoProvider provider) {
        this.kind = 1;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a View or the cast throws ClassCastException; kind 0 wraps it in an
        // EmptyViewHolder.
        switch (kind) {
            case 0: {
                View view = (View) obj;
                Intrinsics.checkNotNullParameter(view, "it");
                return new EmptyViewHolder(view);
            }
            default: {
                View view = (View) obj;
                Intrinsics.checkNotNullParameter(view, "it");
                // Kind 1 binds a VariationItem to the view first, then wraps both in a
                // BoundViewHolder.
                LoadMoreItem ret = new VariationItem();
                ret.bindViews(view);
                return new BoundViewHolder(ret, view);
            }
        }
    }
}
