/*
 * Number field with minus and plus buttons, inflated from vw_plus_minus_edit. The value exists
 * only as the EditText's text. getNumber parses it and clamps it to minValue..maxValue, and the
 * buttons move it by step only when the result stays in range. The range starts at 1..2147483646
 * with step 1, and setRange and setNumber do not check or rewrite the shown text.
 */
package cn.garlavik.aq.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.sgf.item.SearchEditorActionListener;

import cn.garlavik.aq.lite.R;

public final class PlusMinusEditText extends LinearLayout implements View.OnClickListener {
    public final ImageButton decreaseButton;
    public final ImageButton increaseButton;
    public final EditText numberEdit;

    public int minValue;
    public int maxValue;
    public int step;
    public static final int zero = 0;

    public PlusMinusEditText(Context context, AttributeSet attrs) {

        super(context, attrs, 0);
        minValue = 1;
        maxValue = 2147483646;
        step = 1;
        LayoutInflater.from(context).inflate(R.layout.vw_plus_minus_edit, this);
        final View view = findViewById(R.id.decrease);
        final ImageButton decrease = (ImageButton) view;
        decrease.setOnClickListener(this);
        this.decreaseButton = decrease;

        final View increaseView = findViewById(R.id.increase);
        final ImageButton increase = (ImageButton) increaseView;
        increase.setOnClickListener(this);
        this.increaseButton = increase;

        final View numberView = findViewById(R.id.number);
        final EditText number = (EditText) numberView;
        number.setOnEditorActionListener(new SearchEditorActionListener(this, 1));
        this.numberEdit = number;
        setNumber(minValue);
    }

    public final void setRange(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public final int getNumber() {
        String text = numberEdit.getText().toString();
        // Empty or unparsable text stays 0, and the clamp below turns that into minValue when
        // minValue is above 0. For range 1..19, "" gives 1 and "25" gives 19.
        int number = 0;
        if (!TextUtils.isEmpty(text)) {
            try {
                number = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Clamp the entered value to the allowed range
        if (number < this.minValue) {
            return this.minValue;
        }
        if (number > this.maxValue) {
            return this.maxValue;
        }
        return number;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.decrease) {
            // Steps never stop short at the bound. With step 2 and minimum 1, 3 becomes 1 but 2
            // stays 2. The clamped value is used, so text "25" in range 1..19 becomes 18 on
            // decrease.
            if (getNumber() - this.step >= this.minValue) {
                this.setNumber(getNumber() - this.step);
            }
        } else if (id == R.id.increase) {
            if (getNumber() + this.step <= this.maxValue) {
                this.setNumber(getNumber() + this.step);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A LinearLayout does not pass its enabled state to its children, so the buttons and the
        // field are set one by one.
        super.setEnabled(enabled);
        decreaseButton.setEnabled(enabled);
        increaseButton.setEnabled(enabled);
        numberEdit.setEnabled(enabled);
    }

    public final void setNumber(int value) {
        numberEdit.setText(String.valueOf(value));
    }

    public final void setStep(int step) {
        this.step = step;
    }
}
