/*
 * Click handler with two modes, set by the constructor that built it. Mode 0 launches a
 * RefreshOptionsTask coroutine in the activity's scope and hands it the dialog, three lists, three
 * adapters, two spinners and two text fields. Mode 1 expands or collapses a section of the game
 * settings dialog. It flips the header's selected state, starts an ArrowRotateScrollCoroutine,
 * then sets each row visible or gone. Three of the rows also depend on a switch being checked. The
 * fields are shared across modes, so their names follow mode 0 even where mode 1 stores layouts in
 * them.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import app.base.BaseActivity;
import app.callback.Handler1;
import app.game.ui.ArrowRotateScrollCoroutine;
import app.game.ui.GameSettingsDialog;
import com.kyleduo.switchbutton.SwitchButton;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class VisibilityToggleAction implements Handler1 {
    public final int mode;

    /**
     * Typed as KeyEvent.Callback because both stored kinds implement it: a BaseActivity in mode 0,
     * and in mode 1 the LinearLayout header whose selected state marks the section as expanded.
     */
    public final KeyEvent.Callback owner;

    /**
     * Holds the AlertDialog in mode 0 and the GameSettingsDialog in mode 1.
     */
    public final Object dialogOrBinding;

    public final Object list1;

    public final Object list2;

    public final Object list3;

    public final Object adapter1;

    public final Object adapter2;

    public final Object auxiliary;

    public final ViewGroup panel1;

    public final ViewGroup panel2;

    public final View view1;

    public final View view2;

    /**
     * Mode 0: the activity is also the coroutine scope used in invoke, so it must still be active
     * when the button is pressed.
     */
    public VisibilityToggleAction(BaseActivity owner, AlertDialog dialog, ArrayList list1, ArrayList list2, ArrayList list3, ArrayAdapter adapter1, ArrayAdapter adapter2, ArrayAdapter auxiliary, Spinner panel1, EditText view1, EditText view2, Spinner panel2) {
        mode = 0;
        this.owner = owner;
        this.dialogOrBinding = dialog;
        this.list1 = list1;
        this.list2 = list2;
        this.list3 = list3;
        this.adapter1 = adapter1;
        this.adapter2 = adapter2;
        this.auxiliary = auxiliary;
        this.panel1 = panel1;
        this.view1 = view1;
        this.view2 = view2;
        this.panel2 = panel2;
    }

    /**
     * Mode 1: list1, list2, list3 and adapter1 receive the rows that follow the header alone.
     * adapter2, panel1 and panel2 receive the rows that also need the switch, and view1 receives
     * the arrow image.
     */
    public VisibilityToggleAction(LinearLayout owner, GameSettingsDialog settings, RelativeLayout list1, RelativeLayout list2, RelativeLayout list3, RelativeLayout adapter1, RelativeLayout adapter2, SwitchButton auxiliary, RelativeLayout panel1, RelativeLayout panel2, ImageView view1, View view2) {
        mode = 1;
        this.owner = owner;
        this.dialogOrBinding = settings;
        this.list1 = list1;
        this.list2 = list2;
        this.list3 = list3;
        this.adapter1 = adapter1;
        this.adapter2 = adapter2;
        this.auxiliary = auxiliary;
        this.panel1 = panel1;
        this.panel2 = panel2;
        this.view1 = view1;
        this.view2 = view2;
    }

    @Override
    public final Object invoke(Object view) {
        switch (mode) {
            case 0: {
                BaseActivity activity = (BaseActivity) owner;
                AlertDialog dialog = (AlertDialog) dialogOrBinding;
                ArrayList list1 = (ArrayList) this.list1;
                ArrayList list2 = (ArrayList) this.list2;
                ArrayList list3 = (ArrayList) this.list3;
                ArrayAdapter adapter1 = (ArrayAdapter) this.adapter1;
                ArrayAdapter adapter2 = (ArrayAdapter) this.adapter2;
                ArrayAdapter auxiliary = (ArrayAdapter) this.auxiliary;
                Spinner panel1 = (Spinner) this.panel1;
                EditText view1 = (EditText) this.view1;
                EditText view2 = (EditText) this.view2;
                Spinner panel2 = (Spinner) this.panel2;
                // The clicked view must be a Button in this mode, or the cast throws
                // ClassCastException.
                Button button = (Button) view;
                // Passes null as the last constructor argument of RefreshOptionsTask. The call
                // returns right after launching and does not wait for the task.
                BuildersKt.launch(activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshOptionsTask(dialog, list1, list2, list3, activity, adapter1, adapter2, auxiliary, panel1, view1, view2, panel2, null));
                return Unit.INSTANCE;
            }
            default: {
                LinearLayout toggle = (LinearLayout) owner;
                GameSettingsDialog settings = (GameSettingsDialog) dialogOrBinding;
                View list1 = (RelativeLayout) this.list1;
                View list2 = (RelativeLayout) this.list2;
                View list3 = (RelativeLayout) this.list3;
                View adapter1 = (RelativeLayout) this.adapter1;
                View adapter2 = (RelativeLayout) this.adapter2;
                CompoundButton auxiliary = (SwitchButton) this.auxiliary;
                View panel1 = (RelativeLayout) this.panel1;
                View panel2 = (RelativeLayout) this.panel2;
                ImageView view1 = (ImageView) this.view1;
                // In this mode the clicked view must be a LinearLayout.
                LinearLayout layout = (LinearLayout) view;
                // The flip happens first, so the launch and every isSelected check below read the
                // new state. For example, a collapsed header becomes selected, and the rows below
                // are shown.
                toggle.setSelected(!toggle.isSelected());
                // Launched in the settings dialog's activity with the arrow image, the header and
                // view2, using variant 1 of that coroutine.
                BuildersKt.launch(settings.activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ArrowRotateScrollCoroutine(view1, toggle, this.view2, null, 1));
                // Intrinsics.checkNotNull throws a NullPointerException if the row was built as
                // null, so a missing row fails here rather than being skipped.
                Intrinsics.checkNotNull(list1);
                if (toggle.isSelected()) {
                    // 0 and 8 are View.VISIBLE and View.GONE. Gone rows take no layout space.
                    list1.setVisibility(0);
                } else {
                    list1.setVisibility(8);
                }
                Intrinsics.checkNotNull(list2);
                if (toggle.isSelected()) {
                    list2.setVisibility(0);
                } else {
                    list2.setVisibility(8);
                }
                Intrinsics.checkNotNull(list3);
                if (toggle.isSelected()) {
                    list3.setVisibility(0);
                } else {
                    list3.setVisibility(8);
                }
                Intrinsics.checkNotNull(adapter1);
                if (toggle.isSelected()) {
                    adapter1.setVisibility(0);
                } else {
                    adapter1.setVisibility(8);
                }
                // The switch-dependent rows only show when the switch is on and the section is expanded
                Intrinsics.checkNotNull(adapter2);
                // Example: the header is now selected but the switch is off. list1, list2, list3
                // and adapter1 become VISIBLE, while adapter2, panel1 and panel2 stay GONE.
                if (auxiliary.isChecked() && toggle.isSelected()) {
                    adapter2.setVisibility(0);
                } else {
                    adapter2.setVisibility(8);
                }
                Intrinsics.checkNotNull(panel1);
                if (auxiliary.isChecked() && toggle.isSelected()) {
                    panel1.setVisibility(0);
                } else {
                    panel1.setVisibility(8);
                }
                Intrinsics.checkNotNull(panel2);
                if (auxiliary.isChecked() && toggle.isSelected()) {
                    panel2.setVisibility(0);
                } else {
                    panel2.setVisibility(8);
                }
                // Returns Unit because Handler1.invoke must return a value.
                return Unit.INSTANCE;
            }
        }
    }
}
