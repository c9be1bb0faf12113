// Colour dialog helpers: the picked colour is kept in the dialog's config.
package colorpicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;

import kotlin.jvm.functions.Function2;

public final class ColorDialogs {
    public static final String KEY_SELECTED_COLOR = "color_selected";

    private ColorDialogs() {
    }

    public static Integer getSelectedColor(MaterialDialog dialog) {
        Object color = dialog.getConfig().get(KEY_SELECTED_COLOR);
        return color instanceof Integer ? (Integer) color : null;
    }

    /** Enables OK while a colour is valid and hands the picked colour to callback. */
    public static void applyColor(MaterialDialog dialog, boolean valid, Function2 callback) {
        Integer color = getSelectedColor(dialog);
        DialogActionExtKt.setActionButtonEnabled(dialog, WhichButton.POSITIVE, valid && color != null);
        if (callback != null && valid && color != null) {
            callback.invoke(dialog, color);
        }
    }
}
