/*
 * A shared onBind callback: it casts the holder, takes the int position returned by b.e, and
 * forwards that position and the data to the holder's binding.bindData.
 */
package app.ui;

import app.recycler.items.BoundViewHolder;

public final class ItemBindAction implements app.callback.Handler3 {

    public static final ItemBindAction INSTANCE = new ItemBindAction();

    @Override
    public final Object apply(Object holder, Object position, Object data) {
        BoundViewHolder boundViewHolder = (BoundViewHolder) holder;
        int intValue = androidx.emoji2.text.flatbuffer.b.e((Number) position, boundViewHolder, "$this$onBind", data, "data");
        boundViewHolder.binding.bindData(intValue, data);
        return kotlin.Unit.INSTANCE;
    }
}
