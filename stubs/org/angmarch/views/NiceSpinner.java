/* Stand-in for NiceSpinner (org.angmarch.views), which no registry here serves: only what the app calls. */
package org.angmarch.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A text view that shows the selected item with an arrow; a tap opens the items (the layout's
 * android:entries) in a dropdown below it, and a choice is shown and reported.
 */
public class NiceSpinner extends TextView {
    /** While set, the arrow is hidden and closing the dropdown leaves it alone. */
    public boolean n;

    private final List<CharSequence> items = new ArrayList<>();
    private final ArrowDrawable arrow = new ArrowDrawable();
    private OnSpinnerItemSelectedListener listener;
    private PopupWindow dropdown;
    private int selectedIndex;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = a.getTextArray(0);
        a.recycle();
        if (entries != null) {
            items.addAll(Arrays.asList(entries));
        }
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        setSingleLine();
        setClickable(true);
        arrow.setColor(getCurrentTextColor());
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrow, null);
        setCompoundDrawablePadding(dp(6));
        if (!items.isEmpty()) {
            setText(items.get(0));
        }
        setOnClickListener(v -> showDropdown());
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Points the arrow up (dropdown open) or down; hidden while {@link #n} is set. */
    public void o(boolean up) {
        arrow.up = up;
        arrow.setAlpha(n ? 0 : 255);
        arrow.invalidateSelf();
    }

    private void showDropdown() {
        if (items.isEmpty() || (dropdown != null && dropdown.isShowing())) {
            return;
        }
        ListView list = new ListView(getContext());
        // This stub lists every item, with the selected one checked; the library's dropdown leaves
        // the currently selected item out of the list.
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        list.setItemChecked(selectedIndex, true);
        PopupWindow window = new PopupWindow(list, getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        window.setOutsideTouchable(true);
        window.setElevation(dp(8));
        window.setOnDismissListener(() -> {
            if (!n) {
                o(false);
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            selectedIndex = position;
            setText(items.get(position));
            window.dismiss();
            if (listener != null) {
                listener.onItemSelected(this, view, position, id);
            }
        });
        dropdown = window;
        if (!n) {
            o(true);
        }
        window.showAsDropDown(this);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /** A small triangle that points down, or up while the dropdown is open. */
    private final class ArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        boolean up;

        void setColor(int color) {
            paint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            float w = getBounds().width();
            float h = getBounds().height();
            float left = getBounds().left;
            float top = getBounds().top;
            path.reset();
            if (up) {
                path.moveTo(left, top + h * 0.75f);
                path.lineTo(left + w, top + h * 0.75f);
                path.lineTo(left + w / 2, top + h * 0.25f);
            } else {
                path.moveTo(left, top + h * 0.25f);
                path.lineTo(left + w, top + h * 0.25f);
                path.lineTo(left + w / 2, top + h * 0.75f);
            }
            path.close();
            canvas.drawPath(path, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return dp(10);
        }

        @Override
        public int getIntrinsicHeight() {
            return dp(10);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
