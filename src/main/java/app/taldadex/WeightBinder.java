/*
 * Binds an item's data into a recycler view holder's binding, serving as the onBind step of the
 * item definitions that the weight fragments' callbacks set up. Instances differ only by mode.
 * Every branch of apply runs the same three statements, so all instances bind in the same way.
 */
package app.taldadex;

import app.callback.Handler3;
import app.recycler.items.BoundViewHolder;

import kotlin.Unit;

public final class WeightBinder implements Handler3 {

    /**
     * These shared instances are passed to setBinding: mode 0 by OfficialKataFunction, mode 1 by
     * RecommendWeightFunction and mode 6 by RecommendLeelaFunction.
     */
    public static final WeightBinder BIND_OFFICIAL_KATA = new WeightBinder(0);
    public static final WeightBinder BIND_RECOMMEND_KATA = new WeightBinder(1);
    public static final WeightBinder BIND_MODE_2 = new WeightBinder(2);
    public static final WeightBinder BIND_MODE_3 = new WeightBinder(3);
    public static final WeightBinder BIND_MODE_4 = new WeightBinder(4);
    public static final WeightBinder BIND_MODE_5 = new WeightBinder(5);
    public static final WeightBinder BIND_RECOMMEND_TFLEELA = new WeightBinder(6);

    /**
     * Selects a branch in apply and is set once in the constructor.
     */
    public final int mode;

    public WeightBinder(int mode) {
        this.mode = mode;
    }

    // Every mode binds the item data to the holder's binding at the resolved variable id
    @Override
    public final Object apply(Object obj, Object obj2, Object obj3) {
        // obj is the holder, obj2 a Number and obj3 the item data. Mode 6 and any value outside 0
        // to 5 take the default branch.
        switch (mode) {
            case 0: {
                BoundViewHolder holder = (BoundViewHolder) obj;
                // The int returned here is the id under which obj3 is bound on the next line.
                int variableId = androidx.emoji2.text.flatbuffer.b.e((Number) obj2, holder, "$this$onBind", obj3, "data");
                // The holder's binding receives the same data object the caller passed as obj3.
                holder.binding.bindData(variableId, obj3);
                return Unit.INSTANCE;
            }
            case 1: {
                BoundViewHolder holder = (BoundViewHolder) obj;
                int variableId = androidx.emoji2.text.flatbuffer.b.e((Number) obj2, holder, "$this$onBind", obj3, "data");
                holder.binding.bindData(variableId, obj3);
                return Unit.INSTANCE;
            }
            case 2: {
                BoundViewHolder holder = (BoundViewHolder) obj;
                int variableId = androidx.emoji2.text.flatbuffer.b.e((Number) obj2, holder, "$this$onBind", obj3, "data");
                holder.binding.bindData(variableId, obj3);
                return Unit.INSTANCE;
            }
            case 3: {
                BoundViewHolder holder = (BoundViewHolder) obj;
                int variableId = androidx.emoji2.text.flatbuffer.b.e((Number) obj2, holder, "$this$onBind", obj3, "data");
                holder.binding.bindData(variableId, obj3);
                return Unit.INSTANCE;
            }
            case 4: {
                BoundViewHolder holder = (BoundViewHolder) obj;
                int variableId = androidx.emoji2.text.flatbuffer.b.e((Number) obj2, holder, "$this$onBind", obj3, "data");
                holder.binding.bindData(variableId, obj3);
                return Unit.INSTANCE;
            }
            case 5: {
                BoundViewHolder holder = (BoundViewHolder) obj;
                int variableId = androidx.emoji2.text.flatbuffer.b.e((Number) obj2, holder, "$this$onBind", obj3, "data");
                holder.binding.bindData(variableId, obj3);
                return Unit.INSTANCE;
            }
            // BIND_RECOMMEND_TFLEELA, whose mode is 6, reaches this branch.
            default: {
                BoundViewHolder holder = (BoundViewHolder) obj;
                int variableId = androidx.emoji2.text.flatbuffer.b.e((Number) obj2, holder, "$this$onBind", obj3, "data");
                holder.binding.bindData(variableId, obj3);
                return Unit.INSTANCE;
            }
        }
    }
}
