/*
 * A base adapter draws each spinner row as a TextView from spinner_list_item and leaves item
 * lookup and counting to subclasses. getView inflates a row only when no view is recycled, sets
 * its background once at that point, and caches the TextView in a ViewHolder tag. Text, colour and
 * gravity are set on every call. selectedIndex is public and mutable, and SkipItemAdapter reads it
 * to hide the chosen entry.
 */
package spinner;

import android.content.Context;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import app.shape.KifuSource;
import cn.garlavik.aq.lite.R;

/**
 * 适用于 {@link NiceSpinner} 的适配器
 */

public abstract class SpinnerItemAdapter extends BaseAdapter {

    public final @ColorInt
    int textColor;
    public final @DrawableRes
    int backgroundRes;
    public int selectedIndex;

    public final SpinnerOwner owner;
    public final Alignment alignment;

    public SpinnerItemAdapter(
            @ColorInt int textColor,
            @DrawableRes int backgroundSelector,
            SpinnerOwner owner,
            Alignment alignment) {

        this.owner = owner;
        this.backgroundRes = backgroundSelector;
        this.textColor = textColor;
        this.alignment = alignment;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are just positions, so they change whenever the visible items shift.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        Context context = parent.getContext();
        TextView textView;

        if (convertView == null) {

            convertView = View.inflate(context, R.layout.spinner_list_item, null);
            textView = convertView.findViewById(R.id.text_view_spinner);
            // The background is applied only on inflation; recycled rows keep the background they
            // were given then.
            textView.setBackground(ContextCompat.getDrawable(context, backgroundRes));

            ViewHolder holder = new ViewHolder();
            holder.textView = textView;

            convertView.setTag(holder);

        } else {

            ViewHolder holder = (ViewHolder) convertView.getTag();
            textView = holder.textView;
        }

        Object item = getItem(position);
        // 持有者必须是 KifuSource，列表项按 toString() 显示
        ((KifuSource) owner).getClass();
        textView.setText(new SpannableString(item.toString()));
        textView.setTextColor(textColor);

        // Each Alignment constant maps to one gravity, and CENTER is centred horizontally only.
        switch (alignment) {
            case END: {
                textView.setGravity(Gravity.END);
                break;
            }
            case START: {
                textView.setGravity(Gravity.START);
                break;
            }
            case CENTER: {
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            }
        }

        return convertView;
    }

    public abstract Object getItemAt(int i);
}
