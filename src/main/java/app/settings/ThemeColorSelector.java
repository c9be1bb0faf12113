/*
 * Receives the colour picked in the host's colour picker after a custom-colour option was chosen
 * in SettingOptionSelector. invoke stores the option index as the board or background theme
 * together with the colour. It shows the option text followed by the colour's formatted RGB, with
 * a 12dp swatch at the label's end, then reapplies the board theme or the root background.
 */
package app.settings;

import android.graphics.drawable.ColorDrawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.prefs.PreferenceUtil;
import app.prefs.ResourceUtils;
import app.util.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Stores a custom colour picked for the board (kind 0) or the background (other kinds) and updates the label.
 */
public final class ThemeColorSelector implements Function1 {
    /**
     * Option text shown before the formatted colour value in the label.
     */
    public final CharSequence label;
    public final int kind;
    public final BoardSettingsPage host;
    /**
     * Option index stored as the theme preference; SettingOptionSelector passes 0, its
     * custom-colour index.
     */
    public final int theme;

    /**
     * Argument order differs from field order: the first int becomes theme and the last becomes
     * kind, where 0 means board and any other value means background.
     */
    public ThemeColorSelector(int i, BoardSettingsPage boardSettingsActivity, CharSequence charSequence, int i2) {
        this.kind = i2;
        this.theme = i;
        this.host = boardSettingsActivity;
        this.label = charSequence;
    }

    @Override
    public final Object invoke(Object p0) {
        int selectedColor = this.kind;
        // p0 must be a boxed Integer colour; null or another type throws before anything is
        // stored.
        int selectedColor2 = ((Integer) p0).intValue();
        switch (selectedColor) {
            case 0: {
                // Both preferences are written before any label or view update, so the host's
                // refresh runs with theme and colour already stored.
                PreferenceUtil.putInt(this.theme, "KEY_BOARD_THEME");
                PreferenceUtil.putInt(selectedColor2, "KEY_BOARD_COLOR");
                BoardSettingsPage host = this.host;
                TextView boardImageTxt = host.boardImageText;
                if (boardImageTxt == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("boardImageTxt");
                    throw null;
                } else {
                    String rgbHex = ResourceUtils.formatRgb(selectedColor2);
                    boardImageTxt.setText(this.label + " " + rgbHex);
                    TextView textView2 = host.boardImageText;
                    if (textView2 != null) {
                        ColorDrawable colorDrawable = new ColorDrawable(selectedColor2);
                        // Bounds must be set because setCompoundDrawablesRelative draws with the
                        // drawable's own bounds, and a ColorDrawable has no intrinsic size; 12dp
                        // is converted to pixels for each side.
                        colorDrawable.setBounds(0, 0, AppUtils.dpToPx(12), AppUtils.dpToPx(12));
                        textView2.setCompoundDrawablesRelative(null, null, colorDrawable, null);
                        host.applyBoardTheme();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("boardImageTxt");
                        throw null;
                    }
                }
                break;
            }
            default: {
                // Background counterpart of the board branch; SettingOptionSelector clears this
                // swatch when a preset background is chosen.
                PreferenceUtil.putInt(this.theme, "KEY_BACKGROUND_THEME");
                PreferenceUtil.putInt(selectedColor2, "KEY_BACKGROUND_COLOR");
                BoardSettingsPage host2 = this.host;
                TextView newText = host2.backgroundImageText;
                if (newText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("backgroundImageTxt");
                    throw null;
                } else {
                    String rgbHex2 = ResourceUtils.formatRgb(selectedColor2);
                    newText.setText(this.label + " " + rgbHex2);
                    TextView backgroundImageTxt = host2.backgroundImageText;
                    if (backgroundImageTxt != null) {
                        ColorDrawable colorDrawable2 = new ColorDrawable(selectedColor2);
                        colorDrawable2.setBounds(0, 0, AppUtils.dpToPx(12), AppUtils.dpToPx(12));
                        backgroundImageTxt.setCompoundDrawablesRelative(null, null, colorDrawable2, null);
                        RelativeLayout relativeLayout = host2.rootLayout;
                        if (relativeLayout != null) {
                            com.bumptech.glide.AppHelper.setBoardBackground(relativeLayout);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("primaryContent");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("backgroundImageTxt");
                        throw null;
                    }
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
