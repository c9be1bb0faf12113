package app.ai;

import java.util.Comparator;

import app.action.DispatchFunction;
import kotlin.jvm.functions.Function1;

/**
 * Kinds 0 and 1 treat selectors as a two-argument DispatchFunction that returns a Number. Any
 * other kind treats selectors as a Function1 array.
 */
public final class SelectorComparator implements Comparator {

    public final int kind;
    public final Object selectors;

    public SelectorComparator(int kind, Object selectors) {
        this.kind = kind;
        this.selectors = selectors;
    }

    @Override // java.util.Comparator
    public final int compare(Object x0, Object x1) {
        switch (this.kind) {
            case 0:
                return ((Number) ((DispatchFunction) this.selectors).invoke(x0, x1)).intValue();
            case 1:
                return ((Number) ((DispatchFunction) this.selectors).invoke(x0, x1)).intValue();
            default:
                // compares by each selector in turn; the first non-zero result decides
                Function1[] handlers = (Function1[]) this.selectors;
                int length = handlers.length;
                // With an empty array, or when every selector ties, the result stays 0 and the
                // items count as equal.
                int result = 0;
                for (int index = 0; index < length; index++) {
                    Function1 handler = handlers[index];
                    // Each selector result must be Comparable. Later selectors are never invoked
                    // once one decides.
                    int diff = kotlin.comparisons.ComparisonsKt.compareValues((Comparable) handler.invoke(x0), (Comparable) handler.invoke(x1));
                    if (diff != 0) {
                        result = diff;
                        break;
                    }
                }
                return result;
        }
    }
}
