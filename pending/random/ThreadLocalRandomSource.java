/*
 * Supplies AbstractRandom with the Random held in randomHolder, and throws via the null check if
 * that holder returns null.
 */
package random;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class ThreadLocalRandomSource extends AbstractRandom {
    public final RandomThreadLocal randomHolder = new RandomThreadLocal();

    @Override
    public final Random getRandom() {
        Object tmp = this.randomHolder.get();
        Intrinsics.checkNotNullExpressionValue(tmp, "get(...)");
        return (Random) tmp;
    }

}
