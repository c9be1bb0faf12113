/*
 * Orders MoveMistake entries by one field chosen through kind, for sorting the slip-move list.
 * Kinds 0, 3 and 6 compare valueLoss, and kinds 1, 4 and 7 compare areaLoss. Kinds 2, 5 and 8, and
 * any other value, compare moveNumber. All comparisons are ascending.
 */
package app.review;

import app.hawkeye.MoveMistake;

import java.util.Comparator;

public final class MoveOrderComparator implements Comparator {
    public final int kind;

    public MoveOrderComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            case 0:
                // compareValues uses ascending natural order, so a valueLoss of 0.02 sorts ahead
                // of 0.10. Used with sortedWith, equal values keep their original relative order.
                return kotlin.comparisons.ComparisonsKt.compareValues(((MoveMistake) a).valueLoss, ((MoveMistake) b).valueLoss);
            case 1:
                return kotlin.comparisons.ComparisonsKt.compareValues(((MoveMistake) a).areaLoss, ((MoveMistake) b).areaLoss);
            case 2:
                return kotlin.comparisons.ComparisonsKt.compareValues(((MoveMistake) a).moveNumber, ((MoveMistake) b).moveNumber);
            case 3:
                return kotlin.comparisons.ComparisonsKt.compareValues(((MoveMistake) a).valueLoss, ((MoveMistake) b).valueLoss);
            case 4:
                return kotlin.comparisons.ComparisonsKt.compareValues(((MoveMistake) a).areaLoss, ((MoveMistake) b).areaLoss);
            case 5:
                return kotlin.comparisons.ComparisonsKt.compareValues(((MoveMistake) a).moveNumber, ((MoveMistake) b).moveNumber);
            case 6:
                return kotlin.comparisons.ComparisonsKt.compareValues(((MoveMistake) a).valueLoss, ((MoveMistake) b).valueLoss);
            case 7:
                return kotlin.comparisons.ComparisonsKt.compareValues(((MoveMistake) a).areaLoss, ((MoveMistake) b).areaLoss);
            default:
                return kotlin.comparisons.ComparisonsKt.compareValues(((MoveMistake) a).moveNumber, ((MoveMistake) b).moveNumber);
        }
    }
}
