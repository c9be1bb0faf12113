package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.view.PlusMinusEditText;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * J15: the game screen's new-game button opens the new-game dialog. Its Create reports an
 * analytics event before the new game is made (GameSettingsDialog.applyAnalyseSettings), which
 * needs the native library, so the test ends at the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class NewGameDialogTest {
    private ActivityController<GameActivity> controller;

    @After
    public void closeTheScreen() {
        if (controller != null) controller.destroy();
    }


    @Test
    public void newGameButtonOpensTheNewGameDialog() {
        Intent next = TestDevice.agreedStart();
        controller = Robolectric.buildActivity(GameActivity.class, next).setup();
        GameActivity game = controller.get();
        TestDevice.awaitServiceBound();
        Dialog before = ShadowDialog.getLatestDialog();
        game.findViewById(R.id.create).performClick();
        TestDevice.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(before, dialog);
        assertEquals(game.getString(R.string.dialog_new_kifu_title), ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        PlusMinusEditText size = dialog.findViewById(R.id.size);
        assertEquals(19, size.getNumber());
        // Handicaps none and 2 to 9, and the three rules the count scores; a rule picked sets its komi.
        Spinner handicap = dialog.findViewById(R.id.handicap);
        Spinner rule = dialog.findViewById(R.id.rule);
        assertEquals(9, handicap.getCount());
        assertEquals(3, rule.getCount());
        assertEquals(1, rule.getSelectedItemPosition()); // Japanese rules outside China
        EditText komi = dialog.findViewById(R.id.komi);
        assertEquals("6.5", komi.getText().toString());
        rule.setSelection(0);
        TestDevice.idle();
        assertEquals("7.5", komi.getText().toString());
        rule.setSelection(2); // ancient rules: no komi
        TestDevice.idle();
        assertEquals("0.0", komi.getText().toString());
        assertEquals(game.getString(R.string.dialog_create), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }
}
