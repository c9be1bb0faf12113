// The colour grid of a colour dialog: select marks the picked colour in the dialog's config.
package app.colorchooser;

import com.afollestad.materialdialogs.MaterialDialog;

import colorpicker.ColorDialogs;

public final class ColorSelector {
    public final MaterialDialog dialog;

    public ColorSelector(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    public final void select(int color) {
        dialog.getConfig().put(ColorDialogs.KEY_SELECTED_COLOR, color);
    }
}
