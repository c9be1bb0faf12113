/*
 * Base for int generators: subclasses supply nextBits and nextInt2, and nextIntRange builds
 * uniform range draws on top of them. The static block picks defaultRandom from
 * ReflectSdkVersion.sdkVersion, and SerializableRandom delegates to that choice.
 */
package random;

public abstract class RandomBase {
    public static final AbstractRandom defaultRandom;

    static {
        Integer version = kotlin.internal.jdk8.JDK8PlatformImplementations.ReflectSdkVersion.sdkVersion;
        // A null version takes the else branch, as does a version of 34 or above.
        if (version != null && version.intValue() < 34) {
            defaultRandom = new ThreadLocalRandomSource();
        } else {
            defaultRandom = new random2.ThreadLocalRandomSource();
        }
    }

    public RandomBase() {}

    public abstract int nextBits(int bitCount);

    public abstract int nextInt2();

    public int nextIntRange(int from, int until) {
        int value;
        if (until <= from) {
            Integer fromValue = from;
            Integer untilValue = until;
            String message = "Random range is empty: [" + fromValue + ", " + untilValue + ").";
            throw new IllegalArgumentException(message.toString());
        }
        int difference = until - from;
        // The difference wraps negative when the range is wider than Integer.MAX_VALUE, e.g.
        // [-2^31, 1); full ints are then drawn until one lands inside.
        if (difference <= 0 && difference != Integer.MIN_VALUE) {
            do {
                value = nextInt2();
            } while (from > value || value >= until);
            return value;
        }
        // A power-of-two width takes exactly log2 bits: [0, 8) gives difference 8 and nextBits(3).
        // A wrapped MIN_VALUE (width 2^31) also lands here and takes nextBits(31).
        if ((difference & (-difference)) == difference) {
            value = nextBits(31 - Integer.numberOfLeadingZeros(difference));
        } else {
            int bits;
            do {
                // Draws are non-negative 31-bit values. A draw is rejected when its block of
                // difference values would run past 2^31 - 1, seen as the sum overflowing negative,
                // which keeps bits % difference uniform.
                bits = nextInt2() >>> 1;
                value = bits % difference;
            } while ((bits - value) + (difference - 1) < 0);
        }
        return from + value;
    }

    // The argument is ignored; subclasses use this overload.
    public RandomBase(int marker) {}

}
