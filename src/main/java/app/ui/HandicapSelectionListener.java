/*
 * Spinner listener that rewrites the komi text whenever the selection changes after its first
 * callback. Position 1 sets 6.5, position 2 sets 0.0, and any other position, including 0, sets
 * 7.5.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

public final class HandicapSelectionListener implements AdapterView.OnItemSelectedListener {
    /**
     * False until onItemSelected has run once and never reset afterwards. Every later selection
     * therefore overwrites whatever is in the komi field.
     */
    public boolean initialized;
    public final EditText komiEdit;
    public final int mode;

    public HandicapSelectionListener(EditText komiEdit, int mode) {
        this.komiEdit = komiEdit;
        this.mode = mode;
    }

    private final void onHandicapSelected(AdapterView parent) {
    }

    private final void onRuleSelected(AdapterView parent) {
    }

    private final void onStyleSelected(AdapterView parent) {
    }

    private final void onTimeSelected(AdapterView parent) {
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The first selection comes from initialization and leaves the komi untouched.
        if (this.initialized) {
            // Mapping by position alone, e.g. selecting position 2 always writes "0.0", whichever
            // spinner this listener is attached to.
            switch (position) {
                case 1:
                    this.komiEdit.setText("6.5");
                    break;
                case 2:
                    this.komiEdit.setText("0.0");
                    break;
                default:
                    this.komiEdit.setText("7.5");
            }
        }

        this.initialized = true;
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
