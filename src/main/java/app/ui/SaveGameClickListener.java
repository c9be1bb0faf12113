/*
 * Validates and saves a game from a dialog when its button is clicked. Both name views must be
 * non-empty; the entered fields are then copied onto the game record and a save action runs, after
 * a confirmation dialog when the target file already exists.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.base.BaseActivity;
import app.callback.Handler1;
import app.game.SgfGame;
import app.prefs.PreferenceUtil;
import app.prefs.ResourceUtils;
import app.tasks.DeferredAction;
import cn.garlavik.aq.lite.R;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class SaveGameClickListener implements View.OnClickListener {
    public final TextView blackNameView;
    public final TextView whiteNameView;
    public final SgfGame gameInfo;
    public final EditText eventInput;
    public final EditText dateInput;
    public final EditText roundInput;
    public final TextView placeView;
    public final BaseActivity owner;
    public final AlertDialog dialog;
    public final Handler1 onSave;

    public SaveGameClickListener(final TextView blackNameView, final TextView whiteNameView, final SgfGame gameInfo, final EditText eventInput, final EditText dateInput, final EditText roundInput, final TextView placeView, final BaseActivity owner, final AlertDialog dialog, final Handler1 onSave) {
        this.blackNameView = blackNameView;
        this.whiteNameView = whiteNameView;
        this.gameInfo = gameInfo;
        this.eventInput = eventInput;
        this.dateInput = dateInput;
        this.roundInput = roundInput;
        this.placeView = placeView;
        this.owner = owner;
        this.dialog = dialog;
        this.onSave = onSave;
    }

    @Override
    public final void onClick(final View view) {
        final TextView tv = this.blackNameView;
        final CharSequence firstText = tv.getText();
        Intrinsics.checkNotNullExpressionValue(firstText, "getText(...)");
        // If either name view is empty, the click has no effect.
        if (firstText.length() != 0) {
            final TextView tv2 = this.whiteNameView;
            final CharSequence secondText = tv2.getText();
            Intrinsics.checkNotNullExpressionValue(secondText, "getText(...)");
            if (secondText.length() != 0) {
                final String event = this.eventInput.getText().toString();
                final SgfGame gameInfo = this.gameInfo;
                // Fields map as the code does it: title from eventInput, black name from
                // dateInput, white name from roundInput, and result from placeView.
                gameInfo.setTitle(event);
                gameInfo.setBlackName(this.dateInput.getText().toString());
                gameInfo.setWhiteName(this.roundInput.getText().toString());
                gameInfo.setResult(this.placeView.getText().toString());
                PreferenceUtil.preferences.getBoolean("KEY_CLOUD_BACKUP", false);
                final CharSequence text = tv.getText();
                final String whiteName = tv2.getText().toString();
                final String sanitizeFileName = ResourceUtils.sanitizeFileName(whiteName);
                // The path is the raw black-name text followed by the sanitized white-name text
                // and .sgf, with no separator or directory, so it is relative; for example, names
                // A and B give AB.sgf.
                final File file = new File(((Object) text) + sanitizeFileName + ".sgf");
                // Built before the existence check, so the same action is either run now or handed
                // to the confirmation dialog.
                final SaveKifuAction saveKifuAction = new SaveKifuAction(this.owner, this.dialog, gameInfo, file, tv, this.onSave);
                if (file.exists()) {
                    // An existing file needs the user to confirm, and the action is wrapped in a
                    // DeferredAction for the dialog; returning here keeps it from also running
                    // immediately below.
                    BaseActivity.showOkCancelDialogFor(R.string.dialog_file_exists_message, new DeferredAction(2, saveKifuAction), this.owner);
                    return;
                }
                saveKifuAction.invoke();
            }
        }
    }
}
