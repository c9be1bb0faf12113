/*
 * Stateless shared three-argument handler: it casts the first argument to BoundViewHolder, gets an
 * int from helper b.e using the Number and data arguments, and passes that int with the data to
 * the holder's binding.bindData.
 */
package app.listener;

import app.recycler.items.BoundViewHolder;

import kotlin.Unit;

import app.callback.Handler3;

public final class EventBinder implements Handler3 {
    public static final EventBinder INSTANCE = new EventBinder();

    @Override
    public final Object apply(Object obj, Object obj2, Object obj3) {
        BoundViewHolder boundViewHolder = (BoundViewHolder) obj;
        int intValue = androidx.emoji2.text.flatbuffer.b.e((Number) obj2, boundViewHolder, "$this$onBind", obj3, "data");
        boundViewHolder.binding.bindData(intValue, obj3);
        return Unit.INSTANCE;
    }
}
