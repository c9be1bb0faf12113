/*
 * Bind callbacks for list rows, chosen by kind: kinds 0 and 1 pass a position and the item to a
 * BoundViewHolder's binding, and kind 2 only checks an EmptyViewHolder and its item.
 */
package app.game.ui;

import app.callback.Handler3;
import app.recycler.items.BoundViewHolder;
import app.recycler.items.EmptyViewHolder;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ItemBinder implements Handler3 {

    public final int kind;

    /**
     * Shared instances for kinds 0, 1 and 2, so callers need not create their own.
     */
    public static final ItemBinder bindFirst = new ItemBinder(0);
    public static final ItemBinder bindSecond = new ItemBinder(1);
    public static final ItemBinder bindThird = new ItemBinder(2);

    public ItemBinder(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(final Object VVH, final Object object, final Object obj2) {
        switch (this.kind) {
            case 0: {
                BoundViewHolder bind2 = (BoundViewHolder) VVH;
                int position = androidx.emoji2.text.flatbuffer.b.e((Number) object, bind2, "$this$onBind", obj2, "data");
                bind2.binding.bindData(position, obj2);
                return Unit.INSTANCE;
            }
            case 1: {
                BoundViewHolder bind1 = (BoundViewHolder) VVH;
                int position = androidx.emoji2.text.flatbuffer.b.e((Number) object, bind1, "$this$onBind", obj2, "data");
                bind1.binding.bindData(position, obj2);
                return Unit.INSTANCE;
            }
            // Every kind other than 0 and 1 ends here. The holder must be an EmptyViewHolder and
            // the item non-null, and nothing is bound.
            default: {
                EmptyViewHolder holder = (EmptyViewHolder) VVH;
                ((Number) object).intValue();
                Intrinsics.checkNotNullParameter(holder, "$this$onBind");
                Intrinsics.checkNotNullParameter(obj2, "<unused var>");
                return Unit.INSTANCE;
            }
        }
    }
}
