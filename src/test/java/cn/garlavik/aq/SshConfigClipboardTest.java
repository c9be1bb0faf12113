package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import app.ui.EngineManager;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * J33: the SSH engine dialog's clipboard import. The settings travel through the clipboard
 * encrypted by the native library (NativeStrings.encrypt / decrypt), which stops both ways at the
 * wall; what runs without it is an empty clipboard (or one never written), which imports nothing
 * and says so. Only the SSH engine shows the import/export row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SshConfigClipboardTest {
    private ActivityController<GameActivity> controller;

    @After
    public void closeTheScreen() {
        if (controller != null) controller.destroy();
    }

    @Test
    public void anEmptyClipboardImportsNothingAndSaysSo() {
        Intent next = TestDevice.agreedStart();
        controller = Robolectric.buildActivity(GameActivity.class, next).setup();
        GameActivity game = controller.get();
        for (int i = 0; i < 100 && EngineManager.engines.isEmpty(); i++) {
            TestDevice.idle();
        }
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", ""));

        // Engine list (settings, manage), add an engine, SSH type: the quick import/export row shows.
        game.findViewById(R.id.settings).performClick();
        TestDevice.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.manage).performClick();
        TestDevice.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_engine).performClick();
        TestDevice.idle();
        Dialog edit = ShadowDialog.getLatestDialog();
        // A rented engine (type position 6) has no SSH settings to carry: no import/export row.
        ((Spinner) edit.findViewById(R.id.engine_type)).setSelection(6);
        TestDevice.idle();
        assertEquals(View.GONE, edit.findViewById(R.id.quick_layout).getVisibility());
        ((Spinner) edit.findViewById(R.id.engine_type)).setSelection(5);
        TestDevice.idle();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.quick_layout).getVisibility());
        EditText host = edit.findViewById(R.id.host_edit);
        host.setText("192.0.2.1");

        edit.findViewById(R.id.quick_import).performClick();
        TestDevice.idle();
        Dialog told = ShadowDialog.getLatestDialog();
        assertTrue(told != edit && told.isShowing());
        assertEquals(game.getString(R.string.config_not_found),
                ((TextView) told.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("192.0.2.1", host.getText().toString());

        // Nothing copied at all: the same.
        told.dismiss();
        clipboard.clearPrimaryClip();
        edit.findViewById(R.id.quick_import).performClick();
        TestDevice.idle();
        assertTrue(ShadowDialog.getLatestDialog() != told && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(game.getString(R.string.config_not_found),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
    }
}
