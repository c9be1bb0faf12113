/* Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: only what the app calls. */
package com.lxj.xpopup.impl;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * A list of text items (under an optional title; icons and a checked row optional) shown in a
 * PopupWindow below {@link PopupInfo#atView}, or in a Dialog when there is no view to attach to; a
 * tap reports the item. The list sits in {@link #attachContainer}; offsetX/offsetY (pixels) move it,
 * it stays overflow pixels inside the screen and within screenHeight (when above 0), and gravity
 * places the row texts.
 */
public class AttachListPopupView {
    private final Context context;
    public PopupInfo popupInfo = new PopupInfo();
    public String[] items = new String[0];
    public int[] icons;
    public String title;
    public int checkedPosition = -1;
    public OnSelectListener itemListener;
    public FrameLayout attachContainer;
    public RecyclerView recyclerView;
    public float offsetX;
    public float offsetY;
    public int screenHeight = -1;
    public int overflow;
    public int gravity = Gravity.START | Gravity.CENTER_VERTICAL;
    private int layoutId;
    private int itemLayoutId;
    private Runnable dismiss;

    public AttachListPopupView(Context context) {
        this.context = context;
        this.attachContainer = new FrameLayout(context);
    }

    public Context getContext() {
        return context;
    }

    /** The items, and optionally one icon resource per item (null for none). */
    public AttachListPopupView setStringData(String[] items, int[] iconIds) {
        this.items = items;
        this.icons = iconIds;
        return this;
    }

    /**
     * Layouts to use instead of the built-in ones (0 keeps the built-in one): the list's, holding a
     * RecyclerView with id android.R.id.list, and a row's, whose android.R.id.text1 (or root)
     * TextView shows the text and android.R.id.icon ImageView the icon.
     */
    public AttachListPopupView bindLayout(int layoutId, int itemLayoutId) {
        this.layoutId = layoutId;
        this.itemLayoutId = itemLayoutId;
        return this;
    }

    public AttachListPopupView setOnSelectListener(OnSelectListener listener) {
        this.itemListener = listener;
        return this;
    }

    /** Puts the list into {@link #attachContainer}, once. */
    public void initPopup() {
        if (recyclerView != null) {
            return;
        }
        if (layoutId != 0) {
            View body = LayoutInflater.from(context).inflate(layoutId, attachContainer, false);
            // This stub looks up android.R.id.list here, and android.R.id.text1 and
            // android.R.id.icon in the rows. XPopup's AttachListPopupView looks up its own ids
            // instead (recyclerView, tv_text and iv_image).
            recyclerView = body.findViewById(android.R.id.list);
            attachContainer.addView(body);
        } else {
            recyclerView = new RecyclerView(context);
            attachContainer.addView(recyclerView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new Rows());
    }

    public void show() {
        initPopup();
        recyclerView.getAdapter().notifyDataSetChanged();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(0, dp(4), 0, dp(4));
        if (title != null) {
            TextView header = defaultRow();
            header.setText(title);
            header.setTypeface(Typeface.DEFAULT_BOLD);
            root.addView(header);
        }
        if (attachContainer.getParent() != null) {
            ((ViewGroup) attachContainer.getParent()).removeView(attachContainer);
        }
        root.addView(attachContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        int maxWidth = screen.widthPixels - 2 * overflow;
        if (popupInfo.maxWidth > 0) {
            maxWidth = Math.min(maxWidth, popupInfo.maxWidth);
        }
        int maxHeight = (screenHeight > 0 ? screenHeight : screen.heightPixels) - 2 * overflow;
        root.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
        int width = root.getMeasuredWidth();
        View anchor = popupInfo.atView;
        if (anchor != null && anchor.getWindowToken() != null) {
            // This stub shows the list in a plain PopupWindow and does not animate it. XPopup
            // itself lays its popups out inside its own full-screen dialog window and animates
            // them in.
            PopupWindow window = new PopupWindow(root, width, root.getMeasuredHeight(), true);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setOutsideTouchable(true);
            window.setElevation(dp(8));
            dismiss = window::dismiss;
            int x = Math.round(offsetX) + popupInfo.offsetX
                    + (popupInfo.isCenterHorizontal ? (anchor.getWidth() - width) / 2 : 0);
            window.showAsDropDown(anchor, x, Math.round(offsetY));
        } else {
            // With no anchor, or an anchor not yet in a window, this stub falls back to a centred
            // Dialog. XPopup instead throws IllegalArgumentException when an attach popup is shown
            // without atView() or watchView().
            Dialog dialog = new Dialog(context);
            dialog.setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(true);
            if (!Boolean.TRUE.equals(popupInfo.hasShadowBg)) {
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            dismiss = dialog::dismiss;
            dialog.show();
        }
    }

    private final class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return items.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = itemLayoutId != 0 ? LayoutInflater.from(context).inflate(itemLayoutId, parent, false)
                    : defaultRow();
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View row = holder.itemView;
            String text = items[position];
            int icon = icons != null && position < icons.length ? icons[position] : 0;
            View label = row.findViewById(android.R.id.text1);
            TextView textView = label instanceof TextView ? (TextView) label
                    : row instanceof TextView ? (TextView) row : null;
            if (textView != null) {
                textView.setText(text);
                textView.setGravity(gravity);
                textView.setTypeface(Typeface.DEFAULT, position == checkedPosition ? Typeface.BOLD : Typeface.NORMAL);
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
            row.setActivated(position == checkedPosition);
            row.setOnClickListener(v -> {
                if (!Boolean.FALSE.equals(popupInfo.autoDismiss) && dismiss != null) {
                    dismiss.run();
                }
                if (itemListener != null) {
                    itemListener.onSelect(position, text);
                }
            });
        }
    }

    private TextView defaultRow() {
        TextView row = new TextView(context);
        row.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setPadding(dp(16), dp(10), dp(24), dp(10));
        row.setMinWidth(dp(120));
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }
}
