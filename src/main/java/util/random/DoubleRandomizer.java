/*
 * Holds a Random along with double, float and boxed values, which stay 0 or null until set
 * elsewhere.
 */
package util.random;

import java.util.Random;

public final class DoubleRandomizer
{
    public final Random random;
    public double doubleValue;
    public Double boxedDoubleValue;
    public float floatValue;
    public Float boxedFloatValue;
    
    public DoubleRandomizer(Random random)
    {
        this.random = random;
    }
}
