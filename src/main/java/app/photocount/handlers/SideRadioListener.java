/*
 * Radio-group listener with two roles on a KomiPanel, chosen by kind. Kind 0 handles the
 * side-to-move group: it forces the board's colour override and swaps the alternate button's icon.
 * Any other kind handles the rule group: it sets the game's rule name and moves the komi seek bar
 * to that rule's preset.
 */
package app.photocount.handlers;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import cn.garlavik.aq.lite.R;
import kotlin.jvm.internal.Intrinsics;

public final class SideRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final KomiPanel panel;

    public SideRadioListener(KomiPanel panel, int kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (kind) {
            case 0: {
                KomiPanel panel = this.panel;
                // -1 forces white to move, 1 forces black
                if (checkedId == R.id.white) {
                    panel.sgfEditor.board.colorOverride = -1;
                    ImageView alternateIcon = panel.alternateIcon;
                    if (alternateIcon == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("alternateIcon");
                        throw null;
                    }
                    alternateIcon.setImageResource(R.drawable.icon_white_black);
                } else {
                    // Any id other than white forces black, including the -1 a RadioGroup reports
                    // when its check is cleared.
                    panel.sgfEditor.board.colorOverride = 1;
                    ImageView alternateIcon = panel.alternateIcon;
                    if (alternateIcon == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("alternateIcon");
                        throw null;
                    }
                    alternateIcon.setImageResource(R.drawable.icon_black_white);
                }
                return;
            }
            default: {
                KomiPanel panel = this.panel;
                // Any id other than jp selects the Chinese rule, including -1 after a cleared
                // check.
                if (checkedId == R.id.jp) {
                    panel.sgfEditor.game.setRule("japanese");
                    ProgressBar komiSeek = panel.komiSeek;
                    if (komiSeek == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("komiSeek");
                        throw null;
                    }
                    // Progress 13 is KOMI_VALUES[13] = 6.5; the rule is written to the game before
                    // the bar moves.
                    komiSeek.setProgress(13);
                } else {
                    panel.sgfEditor.game.setRule("chinese");
                    ProgressBar komiSeek = panel.komiSeek;
                    if (komiSeek == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("komiSeek");
                        throw null;
                    }
                    // Progress 15 is KOMI_VALUES[15] = 7.5.
                    komiSeek.setProgress(15);
                }
            }
        }
    }
}
