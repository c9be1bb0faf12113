package androidx.core.view;

import android.view.View;
import android.widget.TextView;

import app.game.ui.MoveTreePanel;
import app.recycler.items.RealItemDefinition;
import app.prefs.MainThreadToast;
import app.util.AppUtils;

import cn.garlavik.aq.lite.R;

/**
 * The app's long-click listener, chosen by kind (the class only stands under this package name).
 * Kind 1: a long press on a MoveTreePanel's commentary copies the comment text to the clipboard
 * and says so, as the game's other copy actions do. Kind 2 is the listener that
 * app.recycler.items.RealItemDefinition creates for itself: a long-pressed row goes to the
 * definition's long-click block (placeholderBlock), as p_2 kind 5 hands a tapped row to its click block.
 */
public final class c implements View.OnLongClickListener {
    public final int kind;
    public final Object target;

    public c(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 1: {
                MoveTreePanel panel = (MoveTreePanel) this.target;
                TextView commentary = panel.commentaryView;
                CharSequence text = commentary.getText();
                if (text == null || text.length() == 0) {
                    return false;
                }
                if (AppUtils.copyToClipboard(text.toString())) {
                    MainThreadToast.showToast(panel.activity, R.string.copied);
                }
                return true;
            }
            case 2: {
                RealItemDefinition definition = (RealItemDefinition) this.target;
                return definition.handRow(view, definition.placeholderBlock);
            }
            default:
                return false;
        }
    }
}
