/*
 * Holds a Random along with two float and two boxed Float values, which stay 0 or null until set
 * elsewhere.
 */
package util.random;

import java.util.Random;

public final class FloatRandomizer
{
    public final Random random;
    public float floatValue;
    public Float boxedFloatValue;
    public float secondFloatValue;
    public Float boxedSecondFloatValue;

    public FloatRandomizer(Random random)
    {
        this.random = random;
    }
}
