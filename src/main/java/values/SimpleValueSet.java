/* The values an ad result carries: a read-only map from key to value. */
package values;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SimpleValueSet implements ValueSet {
    public final Map<Integer, Object> values;

    public SimpleValueSet(Map<Integer, Object> values) {
        this.values = Collections.unmodifiableMap(new HashMap<>(values));
    }
}
