/*
 * Keeps a file-name preview up to date. After any edit in a watched field it rebuilds the name
 * from the three input fields and shows it in outputView. The same watcher can be added to all
 * three inputs, because each edit reads every field afresh.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import cn.garlavik.aq.core.GameFileNames;

public final class ScoreTextWatcher implements TextWatcher {
    public final int kind;

    public final TextView outputView;

    public final EditText firstInput;

    public final EditText secondInput;

    public final EditText thirdInput;

    public ScoreTextWatcher(TextView textView, EditText editText, EditText editText2, EditText editText3, int i) {
        this.kind = i;
        this.outputView = textView;
        this.firstInput = editText;
        this.secondInput = editText2;
        this.thirdInput = editText3;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        // All three kinds do the same thing, so kind has no effect here.
        switch (this.kind) {
            case 0:
                // The first argument to buildFileName is always null, and the inputs are read in
                // field order: first, second, third.
                this.outputView.setText(GameFileNames.buildFileName(null, this.firstInput.getText().toString(), this.secondInput.getText().toString(), this.thirdInput.getText().toString()));
                return;
            case 1:
                this.outputView.setText(GameFileNames.buildFileName(null, this.firstInput.getText().toString(), this.secondInput.getText().toString(), this.thirdInput.getText().toString()));
                return;
            default:
                this.outputView.setText(GameFileNames.buildFileName(null, this.firstInput.getText().toString(), this.secondInput.getText().toString(), this.thirdInput.getText().toString()));
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Only kind is read; nothing is done before or during a change, because the preview is
        // rebuilt in afterTextChanged.
        int kindValue = this.kind;
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int kindValue = this.kind;
    }
}
