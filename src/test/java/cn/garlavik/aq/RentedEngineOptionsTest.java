/*
 * Tests adding a rented engine in the engine list's edit dialog by driving the game screen's
 * dialogs through clicks and idling the main looper. addEngineDialog sets the shared controller
 * and list fields and returns a filled-in edit dialog, so each test must call it before row(),
 * which looks in list. The refresh test points the client at an engine command, model and config
 * through JVM system properties, then checks the spinners and what OK stores by reopening the new
 * engine's row. The other tests check the GPU choice, the password rule for the Colab type, and a
 * failed refresh.
 */
package cn.garlavik.aq;

import static cn.garlavik.aq.TestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.EngineManager;
import cn.garlavik.aq.core.engine.kata.KataConfig;
import cn.garlavik.aq.core.engine.kata.KataName;
import cn.garlavik.aq.core.engine.kata.KataWeight;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * J34: adding a rented engine in the engine list's edit dialog: with the login typed, the refresh
 * button asks the rented-engine client (its stand-in, stubs/talmetro) for the server's weights,
 * engines and configs, the dialog's spinners offer them, and OK stores the chosen ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class RentedEngineOptionsTest {
    private ActivityController<GameActivity> controller;
    /** The engine list dialog. */
    private Dialog list;

    @After
    public void closeTheScreen() {
        if (controller != null) controller.destroy();
    }

    /** The game screen's analysis settings, the engine list, its add button: the edit dialog of a new engine. */
    private Dialog addEngineDialog() throws InterruptedException {
        // agreedStart supplies the intent the game screen is started with; the default engine must
        // be listed before the settings are opened.
        Intent next = TestDevice.agreedStart();
        controller = Robolectric.buildActivity(GameActivity.class, next).setup();
        GameActivity game = controller.get();
        waitFor("the default engine", () -> !EngineManager.engines.isEmpty());
        game.findViewById(R.id.settings).performClick();
        waitFor("the settings", () -> ShadowDialog.getLatestDialog() != null);
        // Each click shows a new dialog only after the looper is idled, so getLatestDialog is read
        // after idling to get the dialog just opened; the list dialog is kept for row().
        ShadowDialog.getLatestDialog().findViewById(R.id.manage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list = ShadowDialog.getLatestDialog();
        list.findViewById(R.id.add_engine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog edit = ShadowDialog.getLatestDialog();
        // The rented engine (type position 6), logged in as the user types it.
        ((Spinner) edit.findViewById(R.id.engine_type)).setSelection(6);
        // The looper is idled after the type changes so the dialog's reaction to the new type is
        // applied before the name and login are typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) edit.findViewById(R.id.name)).setText("租用引擎");
        ((EditText) edit.findViewById(R.id.login_name_edit)).setText("user");
        return edit;
    }

    @Test
    public void theServersOptionsAreOfferedAndTheChosenOnesStored() throws Exception {
        // The model holds a single byte and the config is empty; the spinners are expected to name
        // these two temp files and, for the engine, the first word of the command ("python3 ...").
        File model = File.createTempFile("model", ".bin.gz");
        Files.write(model.toPath(), new byte[] {1});
        File settings = File.createTempFile("gtp", ".cfg");
        System.setProperty("talmetro.engine", "python3 " + new File("stubs/engine/standin_engine.py").getAbsolutePath());
        System.setProperty("talmetro.model", model.getAbsolutePath());
        System.setProperty("talmetro.config", settings.getAbsolutePath());
        Dialog edit = addEngineDialog();
        ((EditText) edit.findViewById(R.id.login_password_edit)).setText("secret");
        edit.findViewById(R.id.refresh_options).performClick();
        Spinner weights = edit.findViewById(R.id.kata_weight);
        Spinner engines = edit.findViewById(R.id.kata_engine);
        Spinner configs = edit.findViewById(R.id.kata_config);
        // waitFor polls until the server's answer fills the weight spinner with exactly one entry,
        // the one model file.
        waitFor("the server's options", () -> weights.getAdapter().getCount() == 1);
        assertEquals(model.getName(), ((KataWeight) weights.getAdapter().getItem(0)).getName());
        assertEquals("python3", ((KataName) engines.getAdapter().getItem(0)).getName());
        assertEquals(settings.getName(), ((KataConfig) configs.getAdapter().getItem(0)).getName());

        ((AlertDialog) edit).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(edit.isShowing());
        // The list shows the new engine; its edit dialog opens as a rented engine with the chosen options.
        View row = row("租用引擎");
        row.findViewById(R.id.edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals(6, ((Spinner) again.findViewById(R.id.engine_type)).getSelectedItemPosition());
        assertEquals("user", ((EditText) again.findViewById(R.id.login_name_edit)).getText().toString());
        assertEquals(model.getName(), ((Spinner) again.findViewById(R.id.kata_weight)).getSelectedItem().toString());
        assertEquals("python3", ((Spinner) again.findViewById(R.id.kata_engine)).getSelectedItem().toString());
        assertEquals(settings.getName(), ((Spinner) again.findViewById(R.id.kata_config)).getSelectedItem().toString());
    }

    @Test
    public void theChosenGpuTypeIsStoredWithTheEngine() throws Exception {
        Dialog edit = addEngineDialog();
        ((Spinner) edit.findViewById(R.id.engine_type)).setSelection(7); // the rented engine with a GPU type
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) edit.findViewById(R.id.name)).setText("租用引擎");
        ((EditText) edit.findViewById(R.id.login_password_edit)).setText("secret");
        ((Spinner) edit.findViewById(R.id.kata_extra)).setSelection(1);
        ((AlertDialog) edit).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row("租用引擎").findViewById(R.id.edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Item 1 of the GPU spinner is expected to come back as "3x" when the engine is reopened.
        assertEquals("3x", ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.kata_extra)).getSelectedItem());
    }

    /** A Colab rented engine (type position 8) opens again as one. */
    @Test
    public void aColabRentedEngineOpensAgainAsOne() throws Exception {
        Dialog edit = addEngineDialog();
        ((Spinner) edit.findViewById(R.id.engine_type)).setSelection(8);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) edit.findViewById(R.id.name)).setText("租用引擎");
        // Without its password the engine is not taken: the dialog stays.
        ((AlertDialog) edit).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(edit.isShowing());
        ((EditText) edit.findViewById(R.id.login_password_edit)).setText("secret");
        ((AlertDialog) edit).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row("租用引擎").findViewById(R.id.edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.engine_type)).getSelectedItemPosition());
    }

    private View row(String name) {
        RecyclerView recycler = list.findViewById(R.id.recycler);
        // A recycler in a dialog may hold no child rows until measured and laid out; fixed exact
        // sizes of 1000 by 3000 make it create the rows that fit, and only those are scanned.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1000, 3000);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) return row;
        }
        // No visible row carries the name, so the test fails here instead of clicking a null view.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void aRefusedLoginLeavesNoOptionsAndIsReported() throws Exception {
        // Only the engine command is set here and no password is typed, so the refresh is expected
        // to fail.
        System.setProperty("talmetro.engine", "python3 " + new File("stubs/engine/standin_engine.py").getAbsolutePath());
        Dialog edit = addEngineDialog();
        edit.findViewById(R.id.refresh_options).performClick();
        // waitFor polls until a dialog other than the edit dialog is the latest one, the failure
        // message.
        waitFor("the failure message", () -> ShadowDialog.getLatestDialog() != edit);
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        assertEquals("刷新选项失败", ((TextView) message.findViewById(R.id.dialog_title)).getText().toString());
        // After the failed refresh the weight spinner is still empty, with no entries offered.
        assertEquals(0, ((Spinner) edit.findViewById(R.id.kata_weight)).getAdapter().getCount());
    }
}
