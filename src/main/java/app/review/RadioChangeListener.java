/*
 * Forwards a change in either of SlipMovesView's two radio groups to updateSlipMoves. It pairs the
 * newly checked id with the current selection of the other group. Mode 0 serves the colour group
 * and any other mode the data group; the colour id is always passed first and the data id second.
 */
package app.review;

import android.widget.RadioGroup;

import kotlin.jvm.internal.Intrinsics;

public final class RadioChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final int mode;
    public final SlipMovesView owner;

    public RadioChangeListener(SlipMovesView slipMovesView, int mode) {
        this.mode = mode;
        this.owner = slipMovesView;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (this.mode) {
            case 0: {
                SlipMovesView view = this.owner;
                RadioGroup radioGroup2 = view.groupOfData;
                // groupOfData must be assigned before a colour change arrives; otherwise the
                // Kotlin uninitialized-property exception is thrown.
                if (radioGroup2 != null) {
                    view.updateSlipMoves(i, radioGroup2.getCheckedRadioButtonId());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("groupOfData");
                    throw null;
                }
            }
            default: {
                SlipMovesView view2 = this.owner;
                RadioGroup radioGroup3 = view2.groupOfColor;
                // The same rule holds in reverse: groupOfColor must be assigned before the data
                // group can report a change.
                if (radioGroup3 != null) {
                    view2.updateSlipMoves(radioGroup3.getCheckedRadioButtonId(), i);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("groupOfColor");
                    throw null;
                }
            }
        }
    }
}
