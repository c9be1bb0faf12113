/*
 * Makes the touched radio button the only checked one in a MultiLineRadioGroup, including buttons
 * placed inside row layouts. onTouch checks the button, clears every other radio button among the
 * group's children and their children, then records the choice with group.check.
 */
package app.pager;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import cn.garlavik.aq.view.MultiLineRadioGroup;

public final class RadioGroupTouchListener implements View.OnTouchListener {
    public final MultiLineRadioGroup group;
    public final RadioButton radioButton;

    public RadioGroupTouchListener(MultiLineRadioGroup group, RadioButton radioButton) {
        this.group = group;
        this.radioButton = radioButton;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        MultiLineRadioGroup group = this.group;
        if (group == null) {
            // A null group ends with a NullPointerException before anything is checked.
            throw null;
        }
        RadioButton selectedRadioButton = this.radioButton;
        selectedRadioButton.setChecked(true);
        // Direct RadioButton children other than the touched one are cleared. Any other child that
        // is a ViewGroup has its own RadioButton children cleared, so touching C in rows [A,B] and
        // [C] clears A and B. Buttons two levels down are not reached.
        int childCount = group.getChildCount();
        int index = 0;
        while (true) {
            if (index >= childCount) {
                break;
            }
            View childView = group.getChildAt(index);
            if (!(childView instanceof RadioButton) || childView == selectedRadioButton) {
                // Radio buttons nested one level deep are cleared too
                if (childView instanceof ViewGroup) {
                    ViewGroup ll = (ViewGroup) childView;
                    int childCount2 = ll.getChildCount();
                    for (int j = 0; j < childCount2; j++) {
                        View btnView = ll.getChildAt(j);
                        if (btnView instanceof RadioButton) {
                            RadioButton btn = (RadioButton) btnView;
                            if (btn != selectedRadioButton) {
                                btn.setChecked(false);
                            }
                        }
                    }
                }
            } else {
                ((RadioButton) childView).setChecked(false);
            }
            index++;
        }
        group.check(selectedRadioButton.getId());
        // Returning true consumes every touch event, whether down, move or up, so each one repeats
        // this selection.
        return true;
    }
}
