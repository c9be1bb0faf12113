/*
 * Orders Branch objects by label with Kotlin's compareValues, so a null label sorts before any
 * string.
 */
package app.game.ui;

import com.bumptech.glide.e_2;

import app.pager.Branch;

import java.util.Comparator;

public final class LabelComparator implements Comparator {

    @Override
    public final int compare(Object t1, Object t2) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((Branch) t1).label, ((Branch) t2).label);
    }
}
