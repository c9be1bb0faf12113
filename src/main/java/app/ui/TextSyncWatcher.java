/*
 * Keeps a file name in a shared ObjectRef in step with three edit fields: after any change it
 * rebuilds the name from all three fields' current text through GameFileNames.buildFileName. Every
 * variant runs the same code, and the before and on change callbacks do nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.garlavik.aq.core.GameFileNames;

public final class TextSyncWatcher implements TextWatcher {
    public final int variant;
    /**
     * Shared with the creator, which reads element to get the latest file name.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef target;
    public final EditText first;
    public final EditText second;
    public final EditText third;

    public TextSyncWatcher(kotlin.jvm.internal.Ref.ObjectRef objectRef, EditText editText, EditText editText2, EditText editText3, int i) {
        this.variant = i;
        this.target = objectRef;
        this.first = editText;
        this.second = editText2;
        this.third = editText3;
    }

    private final void beforeFirstChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onFirstChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforeSecondChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onSecondChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforeThirdChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onThirdChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (variant) {
            case 0:
                kotlin.jvm.internal.Ref.ObjectRef objectRef = this.target;
                // All three fields are read on each edit, so the name always reflects their
                // current text, not just the field that changed; the first argument is always
                // null.
                String buildFileName = GameFileNames.buildFileName(null, this.first.getText().toString(), this.second.getText().toString(), this.third.getText().toString());
                objectRef.element = buildFileName;
                return;
            case 1:
                kotlin.jvm.internal.Ref.ObjectRef objectRef2 = this.target;
                String buildFileName2 = GameFileNames.buildFileName(null, this.first.getText().toString(), this.second.getText().toString(), this.third.getText().toString());
                objectRef2.element = buildFileName2;
                return;
            default:
                kotlin.jvm.internal.Ref.ObjectRef objectRef3 = this.target;
                String buildFileName3 = GameFileNames.buildFileName(null, this.first.getText().toString(), this.second.getText().toString(), this.third.getText().toString());
                objectRef3.element = buildFileName3;
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Only the after-change callback updates the name, so a mid-edit read still sees the value
        // from the last completed edit.
        int i4 = this.variant;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int i4 = this.variant;
    }
}
