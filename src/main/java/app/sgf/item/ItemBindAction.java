/*
 * Binds one recycled row by handing the data object and an int to the holder's binding. All three
 * shared instances run the same steps. SgfEventHandler gives PRIMARY to search-history strings,
 * SECONDARY to SgfGame rows and TERTIARY to BoardState rows, so each item type has its own
 * instance.
 */
package app.sgf.item;

import app.callback.Handler3;

import app.recycler.items.BoundViewHolder;

import kotlin.Unit;

/**
 * The lambda to bind the recyclable items.
 */
public final class ItemBindAction implements Handler3 {
    public static final ItemBindAction PRIMARY = new ItemBindAction(0);
    public static final ItemBindAction SECONDARY = new ItemBindAction(1);
    public static final ItemBindAction TERTIARY = new ItemBindAction(2);

    public final int id;

    public ItemBindAction(int i) {
        this.id = i;
    }

    @Override
    public final Object apply(Object obj, Object obj2, Object obj3) {
        switch (this.id) {
            case 0:
                BoundViewHolder boundViewHolder = (BoundViewHolder) obj;
                // The int passed to bindData is whatever the helper returns when given the
                // position number, the holder and the data, together with their parameter names.
                int intValue = androidx.emoji2.text.flatbuffer.b.e((Number) obj2, boundViewHolder, "$this$onBind", obj3, "data");
                boundViewHolder.binding.bindData(intValue, obj3);
                return Unit.INSTANCE;
            case 1:
                BoundViewHolder boundViewHolder2 = (BoundViewHolder) obj;
                int intValue2 = androidx.emoji2.text.flatbuffer.b.e((Number) obj2, boundViewHolder2, "$this$onBind", obj3, "data");
                boundViewHolder2.binding.bindData(intValue2, obj3);
                return Unit.INSTANCE;
            default:
                BoundViewHolder boundViewHolder3 = (BoundViewHolder) obj;
                int intValue3 = androidx.emoji2.text.flatbuffer.b.e((Number) obj2, boundViewHolder3, "$this$onBind", obj3, "data");
                boundViewHolder3.binding.bindData(intValue3, obj3);
                return Unit.INSTANCE;
        }
    }
}
