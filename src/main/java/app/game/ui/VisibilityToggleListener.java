/*
 * Shows or hides three layout sections together when a compound button changes. The header,
 * middleBox and bottomBox become visible only if the button is now checked and toggleButton is
 * selected, and are hidden otherwise. For example, checking the switch while toggleButton is
 * unselected still hides all three.
 */
package app.game.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import kotlin.jvm.internal.Intrinsics;

public final class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
   public final RelativeLayout header;
   public final LinearLayout toggleButton;
   public final RelativeLayout middleBox;
   public final RelativeLayout bottomBox;

   public VisibilityToggleListener(RelativeLayout header, LinearLayout toggleButton, RelativeLayout middleBox, RelativeLayout bottomBox) {
      this.header = header;
      this.toggleButton = toggleButton;
      this.middleBox = middleBox;
      this.bottomBox = bottomBox;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      View header = this.header;
      // checkNotNull throws if a section is null, before any visibility is changed for that
      // section.
      Intrinsics.checkNotNull(header);
      View toggleButton = this.toggleButton;
      if(isChecked && toggleButton.isSelected()) {
         header.setVisibility(0);
      } else {
         header.setVisibility(8);
      }

      View middleBox = this.middleBox;
      Intrinsics.checkNotNull(middleBox);
      if(isChecked && toggleButton.isSelected()) {
         middleBox.setVisibility(0);
      } else {
         middleBox.setVisibility(8);
      }

      View bottomBox = this.bottomBox;
      Intrinsics.checkNotNull(bottomBox);
      if(isChecked && toggleButton.isSelected()) {
         // Returning after showing bottomBox leaves the final hide call for the other case only.
         bottomBox.setVisibility(0);
         return;
      }

      bottomBox.setVisibility(8);
   }
}
