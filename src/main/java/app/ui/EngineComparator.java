/*
 * Sorts Engine objects so that whichever one reports isDefault comes before the other, and orders
 * the remaining pairs by getTimestamp, smaller first.
 */
package app.ui;

import cn.garlavik.aq.module.common.Engine;

import java.util.Comparator;

/** Mode 0: the default engine first, the others in the order they were added. */
public final class EngineComparator implements Comparator {
    public final int sortMode;

    public EngineComparator(int sortMode) {
        this.sortMode = sortMode;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Engine first = (Engine) obj;
        Engine second = (Engine) obj2;
        // For example, a default engine compared with a non-default one gives -1, whatever their
        // timestamps.
        if (first.isDefault() != second.isDefault()) {
            return first.isDefault() ? -1 : 1;
        }
        return kotlin.comparisons.ComparisonsKt.compareValues(first.getTimestamp(), second.getTimestamp());
    }
}
