/*
 * Runs one deferred action picked by kind. Kind 0 reports a suspended connection to an
 * ApiConnection, passing position as the cause. Any other kind smooth-scrolls a MaterialCalendar's
 * private recyclerView to position.
 */
package app.multi;

import androidx.recyclerview.widget.RecyclerView;

import app.util.LibraryAccess;

import com.google.android.material.datepicker.MaterialCalendar;

public final class ScrollRunnable implements Runnable {
    public final int kind;
    public final int position;
    public final Object target;

    /**
     * Arguments come in the order position, kind, target, which differs from the field order.
     */
    public ScrollRunnable(int position, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ApiConnection) this.target).onConnectionSuspended(this.position);
                return;
            default:
                LibraryAccess.<RecyclerView>get((MaterialCalendar) this.target, "recyclerView").smoothScrollToPosition(this.position);
                return;
        }
    }
}
