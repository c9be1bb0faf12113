/*
 * Refreshes a hint text whenever a watched field changes, formatting R.string.ssh with the current
 * name, host, port and password texts in that order. It reads all four inputs on each change
 * instead of the changed sequence, so one watcher can be attached to every field and the hint
 * stays the same whichever field was edited. The before-change and after-change callbacks do
 * nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import app.prefs.ResourceUtils;
import cn.garlavik.aq.lite.R;

public final class SshConfigTextWatcher implements TextWatcher {
    public final TextView hintView;
    public final EditText nameInput;
    public final EditText hostInput;
    public final EditText portInput;
    public final EditText passwordInput;

    public SshConfigTextWatcher(TextView hintView, EditText nameInput, EditText hostInput, EditText portInput, EditText passwordInput) {
        this.hintView = hintView;
        this.nameInput = nameInput;
        this.hostInput = hostInput;
        this.portInput = portInput;
        this.passwordInput = passwordInput;
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // The Editable contents are passed as they are, so the format receives what the fields
        // hold at this moment, including empty text.
        Editable nameText = nameInput.getText();
        Editable hostText = hostInput.getText();
        Editable portText = portInput.getText();
        Editable passwordText = passwordInput.getText();

        hintView.setText(
                ResourceUtils.getFormattedString(R.string.ssh, nameText, hostText, portText, passwordText));
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
