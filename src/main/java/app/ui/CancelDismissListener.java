/*
 * Resets the given engine whenever the dialog it listens to is cancelled; kind is stored, but both
 * branches of the switch make the same reset call.
 */
package app.ui;

import android.content.DialogInterface;
import app.gtp.GtpEngine;

public final class CancelDismissListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final GtpEngine owner;

    public CancelDismissListener(GtpEngine gtpEngine, int i) {
        this.kind = i;
        this.owner = gtpEngine;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                this.owner.reset();
                return;
            default:
                this.owner.reset();
                return;
        }
    }
}
