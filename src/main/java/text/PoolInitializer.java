package text;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.function.Supplier;

/** Initial value of a per-thread pool holder: kind 0 gives an empty stack behind a SoftReference. */
public final class PoolInitializer implements Supplier {
    public final int kind;

    public PoolInitializer(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                return new SoftReference(new ArrayDeque());
            default:
                throw new IllegalStateException("No pool initializer of kind " + this.kind);
        }
    }
}
