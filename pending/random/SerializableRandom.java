/*
 * Forwards each of its three methods to RandomBase.defaultRandom, so an instance holds no
 * generator state and every draw comes from the shared default source.
 */
package random;

import java.io.Serializable;

public final class SerializableRandom extends RandomBase implements Serializable {
    @Override
    public final int nextBits(int bitCount) {
        return RandomBase.defaultRandom.nextBits(bitCount);
    }

    @Override
    public final int nextInt2() {
        return RandomBase.defaultRandom.nextInt2();
    }

    @Override
    public final int nextIntRange(int from, int until) {
        return RandomBase.defaultRandom.nextIntRange(from, until);
    }
}
