package app.review;

import app.hawkeye.MoveMistake;

import java.util.Comparator;

/**
 * Kinds come in threes that match SlipMovesView's colour choices: 0-2 for all, 3-5 for black, 6-8
 * for white. Within each three, the first compares valueLoss, the second areaLoss and the third
 * moveNumber. Kinds above 8 compare moveNumber. Both arguments must be MoveMistake.
 */
public final class MoveOrderComparator implements Comparator {
    public final int kind;

    public MoveOrderComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            case 0:
                return com.bumptech.glide.e_2.d(((MoveMistake) a).valueLoss, ((MoveMistake) b).valueLoss);
            case 1:
                return com.bumptech.glide.e_2.d(((MoveMistake) a).areaLoss, ((MoveMistake) b).areaLoss);
            case 2:
                return com.bumptech.glide.e_2.d(((MoveMistake) a).moveNumber, ((MoveMistake) b).moveNumber);
            case 3:
                return com.bumptech.glide.e_2.d(((MoveMistake) a).valueLoss, ((MoveMistake) b).valueLoss);
            case 4:
                return com.bumptech.glide.e_2.d(((MoveMistake) a).areaLoss, ((MoveMistake) b).areaLoss);
            case 5:
                return com.bumptech.glide.e_2.d(((MoveMistake) a).moveNumber, ((MoveMistake) b).moveNumber);
            case 6:
                return com.bumptech.glide.e_2.d(((MoveMistake) a).valueLoss, ((MoveMistake) b).valueLoss);
            case 7:
                return com.bumptech.glide.e_2.d(((MoveMistake) a).areaLoss, ((MoveMistake) b).areaLoss);
            default:
                return com.bumptech.glide.e_2.d(((MoveMistake) a).moveNumber, ((MoveMistake) b).moveNumber);
        }
    }
}
