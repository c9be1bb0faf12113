/*
 * Binds rows of the slip-move and analysis lists, using one shared singleton per row type. The
 * move kinds hand the row position and its data item to the BoundViewHolder's binding, which fills
 * the row. The header kinds bind nothing; they only unbox the position and run the non-null checks
 * on the holder and the data.
 */
package app.review;

import app.callback.Handler3;

import app.recycler.items.BoundViewHolder;
import app.recycler.items.EmptyViewHolder;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ItemBinder implements Handler3 {
    /**
     * Kinds 0 and 2 expect a BoundViewHolder and kinds 1 and 3 an EmptyViewHolder. Pairing a
     * binder with the wrong holder type fails with a ClassCastException inside apply.
     */
    public static final ItemBinder SLIP_MOVE;
    public static final ItemBinder SLIP_HEADER;
    public static final ItemBinder ANALYSE_MOVE;
    public static final ItemBinder ANALYSE_HEADER;
    public final int kind;

    static {
        SLIP_MOVE = new ItemBinder(0);
        SLIP_HEADER = new ItemBinder(1);
        ANALYSE_MOVE = new ItemBinder(2);
        ANALYSE_HEADER = new ItemBinder(3);
    }

    public ItemBinder(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object arg1, Object arg2, Object obj2) {
        switch (this.kind) {
            case 0: {
                BoundViewHolder onBind = (BoundViewHolder) arg1;
                // The int returned here is used as the row position, and is passed to bindData
                // together with the row's data object.
                int position = androidx.emoji2.text.flatbuffer.b.e((Number) arg2, onBind, "$this$onBind", obj2, "data");
                onBind.binding.bindData(position, obj2);
                return Unit.INSTANCE;
            }
            case 1: {
                EmptyViewHolder onBind2 = (EmptyViewHolder) arg1;
                ((Number) arg2).intValue();
                Intrinsics.checkNotNullParameter(onBind2, "$this$onBind");
                Intrinsics.checkNotNullParameter(obj2, "<unused var>");
                return Unit.INSTANCE;
            }
            case 2: {
                BoundViewHolder onBind3 = (BoundViewHolder) arg1;
                int position2 = androidx.emoji2.text.flatbuffer.b.e((Number) arg2, onBind3, "$this$onBind", obj2, "data");
                onBind3.binding.bindData(position2, obj2);
                return Unit.INSTANCE;
            }
            default: {
                EmptyViewHolder onBind4 = (EmptyViewHolder) arg1;
                ((Number) arg2).intValue();
                Intrinsics.checkNotNullParameter(onBind4, "$this$onBind");
                Intrinsics.checkNotNullParameter(obj2, "<unused var>");
                return Unit.INSTANCE;
            }
        }
    }
}
