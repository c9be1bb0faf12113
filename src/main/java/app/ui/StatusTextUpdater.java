/*
 * Takes new board bounds and copies them into one shared BoardBounds object, then shows that
 * object's text in a TextView. All kinds do the same thing. Because the object is changed in
 * place, any other holder of the same instance sees the new left, top, right and bottom values.
 */
package app.ui;

import android.widget.TextView;

import app.callback.Handler1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class StatusTextUpdater implements Handler1 {
    public final int kind;

    /**
     * Owned outside this class and changed in place on each call, never replaced.
     */
    public final BoardBounds bounds;

    public final TextView textView;

    public StatusTextUpdater(BoardBounds boardBounds, TextView textView, int i) {
        this.kind = i;
        this.bounds = boardBounds;
        this.textView = textView;
    }

    @Override // app.callback.Handler1
    public final Object invoke(Object obj) {
        int i = this.kind;
        BoardBounds boardBounds = (BoardBounds) obj;
        switch (i) {
            case 0:
                // A null argument throws here before anything is copied, so the shared bounds are
                // left as they were.
                Intrinsics.checkNotNullParameter(boardBounds, "it");
                BoardBounds boardBounds2 = this.bounds;
                // The four sides are copied one by one so the shared instance stays the same
                // object for its other holders.
                boardBounds2.left = boardBounds.left;
                boardBounds2.top = boardBounds.top;
                boardBounds2.right = boardBounds.right;
                boardBounds2.bottom = boardBounds.bottom;
                // toString is read after the copy, so the text shows the new values.
                this.textView.setText(boardBounds2.toString());
                return Unit.INSTANCE;
            case 1:
                Intrinsics.checkNotNullParameter(boardBounds, "it");
                BoardBounds boardBounds3 = this.bounds;
                boardBounds3.left = boardBounds.left;
                boardBounds3.top = boardBounds.top;
                boardBounds3.right = boardBounds.right;
                boardBounds3.bottom = boardBounds.bottom;
                this.textView.setText(boardBounds3.toString());
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter(boardBounds, "it");
                BoardBounds boardBounds4 = this.bounds;
                boardBounds4.left = boardBounds.left;
                boardBounds4.top = boardBounds.top;
                boardBounds4.right = boardBounds.right;
                boardBounds4.bottom = boardBounds.bottom;
                this.textView.setText(boardBounds4.toString());
                return Unit.INSTANCE;
        }
    }
}
