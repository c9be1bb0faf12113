/*
 * Two-button switch inflated from vw_left_right_button, with the left button selected at the
 * start. setLeftSelected and setRightSelected do nothing if their button is already selected.
 * Otherwise they set both buttons' states, keeping one selected, and when their flag is true they
 * report index 0 or 1 to the OnSelectedListener. The static selectLeft and selectRight report the
 * change. selectIndex does not, so code can set the switch without firing its own listener.
 */
package cn.garlavik.aq.view;


import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.pager.LeftRightButtonClickListener;
import app.pager.OnSelectedListener;

import cn.garlavik.aq.lite.R;

public final class LeftRightButton extends LinearLayout {
    public final Button leftButton;

    public final Button rightButton;

    public OnSelectedListener selectedListener;

    public LeftRightButton(Context context, AttributeSet attrs) {

        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.vw_left_right_button, this);
        View findViewById = findViewById(R.id.switch_left);
        leftButton = (Button) findViewById;
        // Each button's listener is built with this view and the index of its side.
        leftButton.setOnClickListener(new LeftRightButtonClickListener(this, 0));
        View findViewById2 = findViewById(R.id.switch_right);
        rightButton = (Button) findViewById2;
        rightButton.setOnClickListener(new LeftRightButtonClickListener(this, 1));
        // Passing true is harmless here because no listener can be set before the constructor
        // returns.
        setLeftSelected(true);
    }

    public static void selectRight(LeftRightButton button) {
        button.setRightSelected(true);
    }

    public static void selectLeft(LeftRightButton button) {
        button.setLeftSelected(true);
    }

    private void setLeftSelected(boolean fromCallback) {
        if (!leftButton.isSelected()) {
            leftButton.setSelected(true);
            rightButton.setSelected(false);
            if (fromCallback) {
                // The listener is read at call time, so one set or cleared later takes effect at
                // the next change; a null listener skips the report.
                OnSelectedListener selectedListener = LeftRightButton.this.selectedListener;
                if (selectedListener != null) {
                    selectedListener.onSelected(0);
                }
            }
        }
    }

    private void setRightSelected(boolean fromCallback) {
        if (!rightButton.isSelected()) {
            leftButton.setSelected(false);
            rightButton.setSelected(true);
            if (fromCallback) {
                OnSelectedListener selectedListener = LeftRightButton.this.selectedListener;
                if (selectedListener != null) {
                    selectedListener.onSelected(1);
                }
            }
        }
    }

    public final void selectIndex(int index) {
        switch (index) {
            case 0:
                setLeftSelected(false);
                break;
            case 1:
                setRightSelected(false);
                break;
            // Indexes other than 0 and 1 are ignored.
            default:
        }
    }

    public final void setLeftText(int resId) {
        leftButton.setText(resId);
    }

    public final void setRightText(int resId) {
        rightButton.setText(resId);
    }

    public final void setSelectedListener(final OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public final void setLeftText(String text) {
        leftButton.setText(text);
    }

    public final void setRightText(String text) {
        rightButton.setText(text);
    }
}
