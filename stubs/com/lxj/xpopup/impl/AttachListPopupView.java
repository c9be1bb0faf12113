/* Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: only what the app calls. */
package com.lxj.xpopup.impl;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * A list of text items shown in a PopupWindow below {@link PopupInfo#atView} (or in a Dialog when
 * there is no view to attach to); a tap closes it and reports the item.
 */
public class AttachListPopupView {
    private final Context context;
    private PopupInfo popupInfo = new PopupInfo();
    private String[] items = new String[0];
    private int[] iconIds;
    private int layoutId;
    private int itemLayoutId;
    private OnSelectListener listener;

    public AttachListPopupView(Context context) {
        this.context = context;
    }

    /** The items, and optionally one icon resource per item (null for none). */
    public AttachListPopupView setStringData(String[] items, int[] iconIds) {
        this.items = items;
        this.iconIds = iconIds;
        return this;
    }

    /**
     * Layouts to use instead of the built-in ones (0 keeps the built-in one): the popup's, whose
     * android.R.id.list group (or root) receives the rows, and a row's, whose android.R.id.text1
     * (or root) TextView shows the text and android.R.id.icon ImageView the icon.
     */
    public AttachListPopupView bindLayout(int layoutId, int itemLayoutId) {
        this.layoutId = layoutId;
        this.itemLayoutId = itemLayoutId;
        return this;
    }

    public AttachListPopupView setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public PopupInfo getPopupInfo() {
        return popupInfo;
    }

    public void setPopupInfo(PopupInfo popupInfo) {
        this.popupInfo = popupInfo;
    }

    public void show() {
        View anchor = popupInfo != null ? popupInfo.atView : null;
        Runnable[] dismiss = new Runnable[1];
        View content = buildContent(dismiss);
        if (anchor != null && anchor.getWindowToken() != null) {
            PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setOutsideTouchable(true);
            window.setElevation(dp(8));
            dismiss[0] = window::dismiss;
            window.showAsDropDown(anchor);
        } else {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(content);
            dialog.setCanceledOnTouchOutside(true);
            dismiss[0] = dialog::dismiss;
            dialog.show();
        }
    }

    private View buildContent(Runnable[] dismiss) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root;
        ViewGroup list;
        if (layoutId != 0) {
            root = inflater.inflate(layoutId, null, false);
            View group = root.findViewById(android.R.id.list);
            list = group instanceof ViewGroup ? (ViewGroup) group : (ViewGroup) root;
        } else {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setBackgroundColor(Color.WHITE);
            column.setPadding(0, dp(4), 0, dp(4));
            root = list = column;
        }
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            final String text = items[i];
            int icon = iconIds != null && i < iconIds.length ? iconIds[i] : 0;
            View row = itemLayoutId != 0 ? inflater.inflate(itemLayoutId, list, false) : defaultRow();
            View label = row.findViewById(android.R.id.text1);
            TextView textView = label instanceof TextView ? (TextView) label
                    : row instanceof TextView ? (TextView) row : null;
            if (textView != null) {
                textView.setText(text);
            }
            View iconView = row.findViewById(android.R.id.icon);
            if (icon != 0) {
                if (iconView instanceof ImageView) {
                    ((ImageView) iconView).setImageResource(icon);
                } else if (textView != null) {
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
                    textView.setCompoundDrawablePadding(dp(8));
                }
            } else if (iconView != null) {
                iconView.setVisibility(View.GONE);
            }
            row.setOnClickListener(v -> {
                dismiss[0].run();
                if (listener != null) {
                    listener.onSelect(position, text);
                }
            });
            list.addView(row);
        }
        return root;
    }

    private TextView defaultRow() {
        TextView row = new TextView(context);
        row.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setPadding(dp(16), dp(10), dp(24), dp(10));
        row.setMinWidth(dp(120));
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }
}
