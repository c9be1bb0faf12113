/*
 * Click handler for the panel's tool buttons: invoked with the clicked LinearLayout, it writes a
 * tool index into the controller's nodeCount and refreshes the button selection. Kinds 0, 1 and 2
 * store their own value, and any other kind stores 3, so one class serves all four buttons.
 */
package app.photocount.handlers;

import android.widget.LinearLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PanelButtonListener implements Function1 {
    public final int kind;
    public final KomiPanel panel;

    public PanelButtonListener(KomiPanel panel, int kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null view argument throws before nodeCount changes; returning Unit satisfies the
        // Function1 contract.
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter((LinearLayout) obj, "it");
                panel.sgfEditor.nodeCount = 0;
                panel.updateButtons();
                return Unit.INSTANCE;
            case 1:
                Intrinsics.checkNotNullParameter((LinearLayout) obj, "it");
                panel.sgfEditor.nodeCount = 1;
                panel.updateButtons();
                return Unit.INSTANCE;
            case 2:
                Intrinsics.checkNotNullParameter((LinearLayout) obj, "it");
                panel.sgfEditor.nodeCount = 2;
                panel.updateButtons();
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter((LinearLayout) obj, "it");
                panel.sgfEditor.nodeCount = 3;
                panel.updateButtons();
                return Unit.INSTANCE;
        }
    }
}
