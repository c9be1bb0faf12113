/* Collects values and builds the SimpleValueSet of an ad result. */
package values;

import java.util.HashMap;
import java.util.Map;

public final class ValueSetBuilder {
    private final Map<Integer, Object> values = new HashMap<>();

    public static ValueSetBuilder create() {
        return new ValueSetBuilder();
    }

    public SimpleValueSet build() {
        return new SimpleValueSet(values);
    }
}
