/*
 * On popup dismissal, the listener returns early while the spinner's n field is true and otherwise
 * calls o(false) on it.
 */
package spinner;

import android.widget.PopupWindow;

import org.angmarch.views.NiceSpinner;

public final class SpinnerDismissListener implements PopupWindow.OnDismissListener {
    public final NiceSpinner spinner;

    public SpinnerDismissListener(NiceSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public final void onDismiss() {
        if (spinner.n) {
            return;
        }

        spinner.o(false);
    }
}
