/*
 * Shows and hides parts of a game-setup form as the user picks a mode in a spinner: a help text,
 * two option panels, an extra panel and a switch. Positions 1, 2 and 3 each set a fixed layout.
 * Any other position shows only the guide panel, plus the extra panel when the toggle container is
 * selected.
 */
package app.game.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garlavik.aq.lite.R;
import com.kyleduo.switchbutton.SwitchButton;
import kotlin.jvm.internal.Intrinsics;

public final class GameModeSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final RelativeLayout extraPanel;
    public final SwitchButton forceSwitch;
    public final TextView helpTextView;
    public final LinearLayout sparringPanel;
    public final LinearLayout toggleContainer;
    public final LinearLayout guidePanel;

    public GameModeSpinnerListener(TextView textView, LinearLayout linearLayout, LinearLayout linearLayout2, RelativeLayout relativeLayout, SwitchButton switchButton, LinearLayout linearLayout3) {
        this.helpTextView = textView;
        this.sparringPanel = linearLayout;
        this.guidePanel = linearLayout2;
        this.extraPanel = relativeLayout;
        this.forceSwitch = switchButton;
        this.toggleContainer = linearLayout3;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int i, long j) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // A visibility of 0 is VISIBLE and 8 is GONE.
        if (i != 1) {
            SwitchButton switchButton = this.forceSwitch;
            LinearLayout linearLayout = this.sparringPanel;
            TextView textView = this.helpTextView;
            if (i != 2) {
                RelativeLayout relativeLayout = this.extraPanel;
                LinearLayout linearLayout2 = this.guidePanel;
                // Position 0 and positions above 3 land here. The extra panel follows
                // toggleContainer.isSelected(), and checkNotNull throws if extraPanel is null.
                if (i != 3) {
                    textView.setVisibility(8);
                    linearLayout.setVisibility(8);
                    linearLayout2.setVisibility(0);
                    Intrinsics.checkNotNull(relativeLayout);
                    if (this.toggleContainer.isSelected()) {
                        relativeLayout.setVisibility(0);
                        return;
                    } else {
                        relativeLayout.setVisibility(8);
                        return;
                    }
                }
                // Position 3 hides every panel and unchecks the switch without its animation.
                textView.setVisibility(8);
                linearLayout.setVisibility(8);
                linearLayout2.setVisibility(8);
                relativeLayout.setVisibility(8);
                switchButton.setCheckedImmediately(false);
                return;
            }
            // Position 2 shows the guide help text with both the sparring and guide panels, and
            // checks the switch immediately.
            textView.setText(R.string.guide_mode_help);
            textView.setVisibility(0);
            linearLayout.setVisibility(0);
            this.guidePanel.setVisibility(0);
            this.extraPanel.setVisibility(8);
            switchButton.setCheckedImmediately(true);
            return;
        }
        // Unlike positions 2 and 3, position 1 leaves the switch untouched, so it keeps whatever
        // state the previous selection set.
        this.helpTextView.setText(R.string.sparring_mode_help);
        this.helpTextView.setVisibility(0);
        this.sparringPanel.setVisibility(8);
        this.guidePanel.setVisibility(0);
        this.extraPanel.setVisibility(8);
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
    }
}
