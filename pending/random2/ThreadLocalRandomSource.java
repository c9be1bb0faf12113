/*
 * Backs AbstractRandom with ThreadLocalRandom, so each calling thread draws from its own
 * generator.
 */
package random2;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.jvm.internal.Intrinsics;
import random.AbstractRandom;

public final class ThreadLocalRandomSource extends AbstractRandom {
    @Override
    public final int nextIntRange(int i, int i2) {
        // The range is i inclusive to i2 exclusive, so 3 and 7 give 3 to 6, and it throws when i
        // is not below i2.
        return ThreadLocalRandom.current().nextInt(i, i2);
    }

    @Override
    public final Random getRandom() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(current, "current(...)");
        return current;
    }
}
