/*
 * Adapts a java.util.Random supplied by a subclass to RandomBase, taking bits from the top of
 * nextInt().
 */
package random;

import java.util.Random;

public abstract class AbstractRandom extends RandomBase {
    public abstract Random getRandom();

    @Override
    public final int nextBits(int bitCount) {
        // The mask is all ones for bitCount 1..32 but zero for 0, where the 32-bit shift wraps to
        // a shift of 0 and would return every bit.
        return (-bitCount >> 31) & (getRandom().nextInt() >>> (32 - bitCount));
    }

    @Override
    public final int nextInt2() {
        return getRandom().nextInt();
    }

    public final int nextInt(int bound) {
        return getRandom().nextInt(bound);
    }

    public AbstractRandom() {
        super(0);
    }
}
