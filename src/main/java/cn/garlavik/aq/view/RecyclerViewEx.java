/*
 * RecyclerView whose click and long-click setters create an ItemClickSupport for this view when
 * they get a non-null listener and nothing is stored under the item_click_support tag. A null
 * listener or an existing tag leaves the view unchanged.
 */
package cn.garlavik.aq.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.pager.ItemClickSupport;
import app.pager.OnItemClickListener;
import app.pager.OnItemLongClickListener;

import cn.garlavik.aq.lite.R;

public class RecyclerViewEx extends RecyclerView {
    public RecyclerViewEx(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null && (ItemClickSupport) getTag(R.id.item_click_support) == null) {
            new ItemClickSupport(this);
        }
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onLongItemClickListener) {
        if (onLongItemClickListener != null && (ItemClickSupport) getTag(R.id.item_click_support) == null) {
            new ItemClickSupport(this);
        }
    }
}
