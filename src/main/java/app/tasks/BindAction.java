/*
 * Binds one data item to a recycler view holder as a three-argument handler. It casts the receiver
 * to BoundViewHolder, passes the raw Number position, the receiver and the data, with their
 * parameter names, to b.e, and uses the int it returns as the position. The position and data then
 * go to the holder's binding.
 */
package app.tasks;

import app.recycler.items.BoundViewHolder;

import app.callback.Handler3;

import kotlin.Unit;

public final class BindAction implements Handler3 {
    public final int mode;
    public static final BindAction DEFAULT = new BindAction(0);
    public static final BindAction ALTERNATE = new BindAction(1);

    public BindAction(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object $this$onBind, Object rawPosition, Object data) {
        // Mode 0 and any other value run identical steps, so DEFAULT and ALTERNATE bind in the
        // same way.
        switch (mode) {
            case 0: {
                BoundViewHolder $this = (BoundViewHolder) $this$onBind;
                int position = androidx.emoji2.text.flatbuffer.b.e((Number)rawPosition, $this, "$this$onBind", data, "data");
                $this.binding.bindData(position, data);
                return Unit.INSTANCE;
            }

            default: {
                BoundViewHolder $this = (BoundViewHolder) $this$onBind;
                int position = androidx.emoji2.text.flatbuffer.b.e((Number)rawPosition, $this, "$this$onBind", data, "data");
                $this.binding.bindData(position, data);
                return Unit.INSTANCE;
            }
        }
    }
}
