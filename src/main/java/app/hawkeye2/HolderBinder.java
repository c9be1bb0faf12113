/*
 * Singleton onBind callback used in HawkEyeActionHandler's list setup. It hands each row's item
 * and position to the holder's binding.bindData, which fills that row's views.
 */
package app.hawkeye2;

import app.callback.Handler3;

import app.recycler.items.BoundViewHolder;

import kotlin.Unit;

public final class HolderBinder implements Handler3 {
    public static final HolderBinder INSTANCE = new HolderBinder();

    @Override
    public final Object apply(Object obj, Object obj2, Object obj3) {
        BoundViewHolder boundViewHolder = (BoundViewHolder) obj;
        int position = androidx.emoji2.text.flatbuffer.b.e((Number) obj2, boundViewHolder, "$this$onBind", obj3, "data");
        boundViewHolder.binding.bindData(position, obj3);
        return Unit.INSTANCE;
    }
}
