package androidx.savedstate;

import game.go.Intersection;

/**
 * What is left of the app's merged board helper under this package name; its other members are
 * called under their readable names (app.forecast.AppUtils, app.util.AppUtils, ResourceUtils ...).
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * True for the resign marker (-3, -3) that app.util.parseMove gives for "resign" and formatMove
     * prints back as "resign". Like AppUtils.isNone, only x is compared.
     */
    public static boolean p(Intersection intersection) {
        return intersection.x == -3;
    }
}
