/*
 * Long-click listener that returns false, which leaves each long click unconsumed so other
 * handlers can still act on it.
 */
package app.pager;

import android.view.View;

public final class NoOpLongClickListener implements View.OnLongClickListener {
    public final ItemClickSupport spot;

    public NoOpLongClickListener(ItemClickSupport spot) {
        this.spot = spot;
    }

    @Override
    public final boolean onLongClick(View v) {
        return false;
    }
}
