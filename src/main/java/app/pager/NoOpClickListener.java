/*
 * Click listener that keeps a reference to its ItemClickSupport and reacts to no click.
 */
package app.pager;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public final ItemClickSupport spot;

    public NoOpClickListener(ItemClickSupport spot) {
        this.spot = spot;
    }

    @Override
    public final void onClick(View v) {
        // Item clicks are not handled.
    }
}
