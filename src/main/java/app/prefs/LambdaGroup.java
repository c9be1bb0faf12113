/*
 * Each instance is a no-argument factory; its kind, fixed at construction, picks which new row
 * object every invoke builds.
 */
package app.prefs;

import app.storage.MultiPurposeHolder;
import kotlin.jvm.functions.Function0;
import pager.VariationItem;

/** Row factories of the analysis lists: 12 a slip-move row, 10 and 13 an analysed-move row. */
public final class LambdaGroup implements Function0 {
    public final int kind;

    public LambdaGroup(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 12:
                return new MultiPurposeHolder(5);
            case 10:
            case 13:
                return new VariationItem();
            default:
                // An unknown kind is only caught here, when invoke runs, not in the constructor.
                throw new IllegalArgumentException("LambdaGroup kind " + this.kind);
        }
    }
}
