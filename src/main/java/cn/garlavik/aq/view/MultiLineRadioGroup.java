/*
 * RadioGroup that also takes RadioButtons wrapped one level deep in another ViewGroup. When the
 * wrapper is added, each such button gets a RadioGroupTouchListener bound to this group.
 */
package cn.garlavik.aq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.pager.RadioGroupTouchListener;

public class MultiLineRadioGroup extends RadioGroup {
    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only the wrapper's direct children present when it is added are scanned; buttons nested
        // deeper or added later get no listener.
        if (child instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) child;
            int viewGroupCount = viewGroup.getChildCount();
            for (int i = 0; i < viewGroupCount; ++i) {
                View view = viewGroup.getChildAt(i);
                if (view instanceof RadioButton) {

                    RadioButton radioButton = (RadioButton) view;
                    radioButton.setOnTouchListener(new RadioGroupTouchListener(this, radioButton));
                }
            }
        }
        super.addView(child, index, params);
    }
}
