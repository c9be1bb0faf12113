package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.client.CommonUtilsKt;
import app.observable.ObservableList;
import app.ui.EngineManager;
import cn.garlavik.aq.core.engine.leela.remote.RemoteLeelaConfig;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.module.game.GameActivity;
import java.util.ArrayList;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * J30: the engine list, opened from the game screen's analysis settings (R.id.settings, then the
 * dialog's manage button): an SSH engine is added through the list's add dialog, edited, selected
 * and a second one deleted, each seen in the list's rows; an engine with no name, a port that is
 * not a number, a local engine with no weight file or a WebSocket engine with no address is not
 * taken, and the only engine cannot be deleted; the chosen first engine deleted; the GPU rent
 * button's dialog; the list's own edit button edits the chosen engine; a WebSocket engine with an
 * address is taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class EngineListTest {
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    private Intent next;

    @After
    public void closeTheScreen() {
        if (controller != null) controller.destroy();
        // The list lives in a static, as in the app's process: the next test starts with none.
        EngineManager.engines.clear();
    }


    private void start() {
        next = TestDevice.agreedStart();
        open();
    }

    private void open() {
        controller = Robolectric.buildActivity(GameActivity.class, next).setup();
        game = controller.get();
        // The engine list gets its default engine while the screen starts (off the main thread).
        for (int i = 0; i < 100 && EngineManager.engines.isEmpty(); i++) {
            TestDevice.idle();
        }
        assertFalse(EngineManager.engines.isEmpty());
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** The engine list dialog: the game screen's settings button, then the engine manage button. */
    private Dialog openEngineList() {
        game.findViewById(R.id.settings).performClick();
        TestDevice.idle();
        Dialog settings = latest();
        settings.findViewById(R.id.manage).performClick();
        TestDevice.idle();
        return latest();
    }

    private static List<String> rows(Dialog list) {
        RecyclerView recycler = list.findViewById(R.id.recycler);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1000, 3000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            names.add(((TextView) recycler.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private static View row(Dialog list, String name) {
        RecyclerView recycler = list.findViewById(R.id.recycler);
        rows(list);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + name + " in " + rows(list));
    }

    /** Fills the edit dialog as an SSH engine (type position 5) and presses OK. */
    /** An SSH engine added through the list's add button. */
    private static void addSsh(Dialog list, String name, String host) {
        list.findViewById(R.id.add_engine).performClick();
        TestDevice.idle();
        fillSsh(latest(), name, host);
    }

    private static void fillSsh(Dialog edit, String name, String host) {
        ((Spinner) edit.findViewById(R.id.engine_type)).setSelection(5);
        TestDevice.idle();
        ((EditText) edit.findViewById(R.id.name)).setText(name);
        ((EditText) edit.findViewById(R.id.host_edit)).setText(host);
        ((EditText) edit.findViewById(R.id.port_edit)).setText("2222");
        ((EditText) edit.findViewById(R.id.login_name_edit)).setText("go");
        ((EditText) edit.findViewById(R.id.login_password_edit)).setText("secret");
        ((EditText) edit.findViewById(R.id.command_edit)).setText("katago gtp");
        ((AlertDialog) edit).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
    }

    @Test
    public void anEngineIsAddedEditedSelectedAndAnotherDeleted() {
        start();
        Dialog list = openEngineList();
        String defaultName = game.getString(R.string.default_engine_name);
        assertEquals(List.of(defaultName), rows(list));
        // The only engine cannot be deleted: its delete button asks nothing.
        row(list, defaultName).findViewById(R.id.delete).performClick();
        TestDevice.idle();
        assertTrue(latest() == list);

        // Add: the list's add button opens the edit dialog for a new engine.
        list.findViewById(R.id.add_engine).performClick();
        TestDevice.idle();
        Dialog add = latest();
        // A type chosen names the engine by the part of the type's label in parentheses.
        ((Spinner) add.findViewById(R.id.engine_type)).setSelection(3);
        TestDevice.idle();
        assertEquals("TF ", ((EditText) add.findViewById(R.id.name)).getText().toString());
        // A local engine with no weight file chosen is not taken: the dialog stays.
        ((AlertDialog) add).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
        assertTrue(add.isShowing());
        // Nor a WebSocket engine (type position 9) with no address.
        ((Spinner) add.findViewById(R.id.engine_type)).setSelection(9);
        TestDevice.idle();
        ((AlertDialog) add).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
        assertTrue(add.isShowing());
        fillSsh(add, "家里的电脑", "127.0.0.1");
        assertFalse(add.isShowing());
        assertEquals(List.of(defaultName, "家里的电脑"), rows(list));
        addSsh(list, "另一台", "127.0.0.2");
        assertEquals(List.of(defaultName, "家里的电脑", "另一台"), rows(list));

        // Edit: the row's edit button opens the dialog filled from the engine; the row is renamed.
        row(list, "家里的电脑").findViewById(R.id.edit).performClick();
        TestDevice.idle();
        Dialog edit = latest();
        assertEquals("127.0.0.1", ((EditText) edit.findViewById(R.id.host_edit)).getText().toString());
        assertEquals(5, ((Spinner) edit.findViewById(R.id.engine_type)).getSelectedItemPosition());
        // An emptied name is not taken: the dialog stays.
        ((EditText) edit.findViewById(R.id.name)).setText("");
        ((AlertDialog) edit).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
        assertTrue(edit.isShowing());
        ((EditText) edit.findViewById(R.id.name)).setText("书房电脑");
        // Nor is a port that is not a number.
        EditText port = edit.findViewById(R.id.port_edit);
        port.setText("22a");
        ((AlertDialog) edit).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
        assertTrue(edit.isShowing());
        port.setText("2222");
        ((AlertDialog) edit).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
        assertEquals(List.of(defaultName, "书房电脑", "另一台"), rows(list));

        // Select: tapping a row marks it as the chosen engine.
        row(list, "书房电脑").performClick();
        TestDevice.idle();
        assertTrue(row(list, "书房电脑").findViewById(R.id.select).isSelected());
        assertFalse(row(list, defaultName).findViewById(R.id.select).isSelected());

        // Delete: the row's delete button asks first; agreeing removes the row.
        row(list, "另一台").findViewById(R.id.delete).performClick();
        TestDevice.idle();
        ((AlertDialog) latest()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
        assertEquals(List.of(defaultName, "书房电脑"), rows(list));
        // Deleting an engine not chosen leaves the choice as it was.
        assertFalse(row(list, defaultName).findViewById(R.id.select).isSelected());
        // The list's OK (DialogConfirmListener kind 2) reports an analytics event before it
        // stores the list: it stops at the native library, so the test goes no further.
    }

    /** The list's own edit button (EngineSetupAction 3) edits the chosen engine in its row. */
    @Test
    public void theListsEditButtonEditsTheChosenEngineInPlace() {
        start();
        Dialog list = openEngineList();
        String defaultName = game.getString(R.string.default_engine_name);
        addSsh(list, "家里的电脑", "127.0.0.1");
        addSsh(list, "另一台", "127.0.0.2");
        row(list, "家里的电脑").performClick();
        TestDevice.idle();
        list.findViewById(R.id.edit_engine).performClick();
        TestDevice.idle();
        Dialog edit = latest();
        assertEquals("127.0.0.1", ((EditText) edit.findViewById(R.id.host_edit)).getText().toString());
        ((EditText) edit.findViewById(R.id.name)).setText("书房电脑");
        ((AlertDialog) edit).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
        assertEquals(List.of(defaultName, "书房电脑", "另一台"), rows(list));
        assertTrue(row(list, "书房电脑").findViewById(R.id.select).isSelected());
    }

    /** J35: a WebSocket engine (type position 9) with an address typed is taken into the list, and edited again shows it. */
    @Test
    public void aWebSocketEngineWithAnAddressIsTaken() {
        start();
        Dialog list = openEngineList();
        list.findViewById(R.id.add_engine).performClick();
        TestDevice.idle();
        Dialog add = latest();
        ((Spinner) add.findViewById(R.id.engine_type)).setSelection(9);
        TestDevice.idle();
        ((EditText) add.findViewById(R.id.name)).setText("云引擎");
        ((EditText) add.findViewById(R.id.instance_id_edit)).setText(" https://127.0.0.1:9443 ");
        ((AlertDialog) add).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
        assertFalse(add.isShowing());
        assertEquals(List.of(game.getString(R.string.default_engine_name), "云引擎"), rows(list));
        row(list, "云引擎").findViewById(R.id.edit).performClick();
        TestDevice.idle();
        assertEquals("https://127.0.0.1:9443", ((EditText) latest().findViewById(R.id.instance_id_edit)).getText().toString());
    }

    /** Deleting the chosen engine when it is the first one (the default) chooses a remaining one. */
    @Test
    public void deletingTheChosenFirstEngineChoosesTheNextOne() {
        start();
        Dialog list = openEngineList();
        String defaultName = game.getString(R.string.default_engine_name);
        addSsh(list, "家里的电脑", "127.0.0.1");
        row(list, defaultName).performClick();
        TestDevice.idle();
        row(list, defaultName).findViewById(R.id.delete).performClick();
        TestDevice.idle();
        ((AlertDialog) latest()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
        assertEquals(List.of("家里的电脑"), rows(list));
        assertTrue(row(list, "家里的电脑").findViewById(R.id.select).isSelected());
    }

    /** J31: a weight file picked for a local engine stays when a later pick is cancelled. */
    @Test
    public void aPickedWeightFileStaysWhenTheNextPickIsCancelled() {
        start();
        Dialog list = openEngineList();
        list.findViewById(R.id.add_engine).performClick();
        TestDevice.idle();
        Dialog add = latest();
        TextView path = add.findViewById(R.id.weight_path);
        add.findViewById(R.id.change).performClick();
        TestDevice.idle();
        Intent picked = new Intent().putExtra("KEY_WEIGHT_PATH", "/weights/b18.bin.gz");
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivity(), Activity.RESULT_OK, picked);
        TestDevice.idle();
        add.findViewById(R.id.change).performClick();
        TestDevice.idle();
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivity(), Activity.RESULT_CANCELED, new Intent());
        TestDevice.idle();
        assertEquals("/weights/b18.bin.gz", path.getText().toString());
        ((AlertDialog) add).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
        assertEquals(List.of(game.getString(R.string.default_engine_name), "TF "), rows(list));
    }

    /** The GPU rent button opens a new rented engine; with no stored GPU type a listed one shows. */
    @Test
    public void theGpuRentButtonOpensARentedEngineWithAGpuType() {
        start();
        openEngineList().findViewById(R.id.add_zhizi).performClick();
        TestDevice.idle();
        Dialog edit = latest();
        assertTrue(edit.isShowing());
        assertEquals(7, ((Spinner) edit.findViewById(R.id.engine_type)).getSelectedItemPosition());
        Spinner gpu = edit.findViewById(R.id.kata_extra);
        assertTrue(gpu.getSelectedItemPosition() >= 0 && gpu.getSelectedItemPosition() < gpu.getCount());
    }

    /** The list its OK stores (after that OK's analytics event) is the list of the next start, engines deleted since included. */
    @Test
    public void theStoredListIsListedAtTheNextStart() throws Exception {
        start();
        RemoteLeelaConfig ssh = new RemoteLeelaConfig();
        ssh.mHost = "127.0.0.1";
        ssh.mPort = 2222;
        ObservableList list = CommonUtilsKt.newEmptyBuffer();
        list.addAll(EngineManager.engines);
        Engine home = new Engine(ssh, "家里的电脑", false, 12345L);
        list.add(home);
        // an engine stored before and deleted since is not listed
        ObservableList before = CommonUtilsKt.newEmptyBuffer();
        before.addAll(EngineManager.engines);
        before.add(home);
        before.add(new Engine(ssh, "旧电脑", false, 23456L));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> EngineManager.INSTANCE.reloadEngines(before, done));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> EngineManager.INSTANCE.reloadEngines(list, done));
        controller.destroy();
        EngineManager.engines.clear(); // a new process
        open();
        Dialog engines = openEngineList();
        assertEquals(List.of(game.getString(R.string.default_engine_name), "家里的电脑"), rows(engines));
        row(engines, "家里的电脑").findViewById(R.id.edit).performClick();
        TestDevice.idle();
        assertEquals("127.0.0.1", ((EditText) latest().findViewById(R.id.host_edit)).getText().toString());
    }
}
