/*
 * Builds a CynoNexConfig from an engine-versus-engine setup screen when invoked with a game path
 * and seek index, caches it, and opens CynoNexActivity with it. Every value is read from the views
 * and refs captured at construction at the moment invoke runs, so the config reflects the current
 * screen rather than the state at construction. Before the intent is sent, any auto-seek on the
 * current game is cancelled and play mode is left by switching the display mode.
 */
package app.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Spinner;

import app.forecast.AppUtils;
import app.base.BaseActivity;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.module.cynonex.CynoNexActivity;
import cn.garlavik.aq.module.cynonex.CynoNexConfig;
import cn.garlavik.aq.view.PlusMinusEditText;

import com.kyleduo.switchbutton.SwitchButton;

import app.callback.Handler2;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class CynoNexLauncher implements Handler2 {
    public final PlusMinusEditText boardSizeView;
    public final Spinner handicapSpinner;
    public final EditText komiEdit;
    /**
     * Ref whose element holds the chosen black Engine. It is read at invoke time, so a pick made
     * after construction is still seen.
     */
    public final ObjectRef blackEngine;
    /**
     * Used as four numbers: left, top, right and bottom feed black max think time, min play
     * interval, max first PO and max total PO, in that order. whiteTimeControl maps the same way.
     */
    public final BoardBounds blackTimeControl;
    public final Spinner blackStyleSpinner;
    public final ObjectRef whiteEngine;
    public final BoardBounds whiteTimeControl;
    public final Spinner whiteStyleSpinner;
    public final SwitchButton allowResignSwitch;
    public final SwitchButton showHeatMapSwitch;
    public final GameController game;
    public final Spinner ruleSpinner;
    public final BaseActivity context;

    public CynoNexLauncher(
            final PlusMinusEditText boardSizeView,
            final Spinner handicapSpinner,
            final Spinner ruleSpinner,
            final EditText komiEdit,
            final ObjectRef blackEngine,
            final BoardBounds blackTimeControl,
            final Spinner blackStyleSpinner,
            final ObjectRef whiteEngine,
            final BoardBounds whiteTimeControl,
            final Spinner whiteStyleSpinner,
            final SwitchButton allowResignSwitch,
            final SwitchButton showHeatMapSwitch,
            final GameController game,
            final BaseActivity context) {
        this.boardSizeView = boardSizeView;
        this.handicapSpinner = handicapSpinner;
        this.ruleSpinner = ruleSpinner;
        this.komiEdit = komiEdit;
        this.blackEngine = blackEngine;
        this.blackTimeControl = blackTimeControl;
        this.blackStyleSpinner = blackStyleSpinner;
        this.whiteEngine = whiteEngine;
        this.whiteTimeControl = whiteTimeControl;
        this.whiteStyleSpinner = whiteStyleSpinner;
        this.allowResignSwitch = allowResignSwitch;
        this.showHeatMapSwitch = showHeatMapSwitch;
        this.game = game;
        this.context = context;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        final String path = (String) p1;
        // p2 must be a boxed Integer; a null value throws NullPointerException on unboxing.
        final int seekIndex = (int) p2;
        final CynoNexConfig cynoNexConfig = new CynoNexConfig();
        cynoNexConfig.setBoardSize(this.boardSizeView.getNumber());
        int selectedItemPosition = this.handicapSpinner.getSelectedItemPosition();
        int n = 0;
        // Position 0 means no handicap, and any other position p maps to p + 1. Position 1 gives 2
        // and position 3 gives 4, so no position yields 1.
        if (selectedItemPosition != 0) {
            n = this.handicapSpinner.getSelectedItemPosition() + 1;
        }
        cynoNexConfig.setHandicap(n);
        cynoNexConfig.setRule(com.bumptech.glide.e_2.l(this.ruleSpinner.getSelectedItemPosition()));
        String s2 = this.komiEdit.getText().toString();
        // Fallback komi used when the field is empty or not a number. For example, "abc" throws
        // NumberFormatException and gives 7.5, while "6.5" is used as typed.
        float floatValue = 7.5f;
        float komi;
        if (TextUtils.isEmpty(s2)) {
            komi = floatValue;
        } else {
            try {
                komi = Float.parseFloat(s2);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                komi = floatValue;
            }
        }
        cynoNexConfig.setKomi(komi);
        cynoNexConfig.setBlackEngine((Engine) this.blackEngine.element);
        cynoNexConfig.setBlackMaxThinkTime(this.blackTimeControl.left);
        cynoNexConfig.setBlackMinPlayInterval(this.blackTimeControl.top);
        cynoNexConfig.setBlackMaxFirstPo(this.blackTimeControl.right);
        cynoNexConfig.setBlackMaxTotalPo(this.blackTimeControl.bottom);
        // Style is stored as the raw spinner position, so the order of the spinner items defines
        // the style values.
        cynoNexConfig.setBlackStyle(this.blackStyleSpinner.getSelectedItemPosition());
        cynoNexConfig.setWhiteEngine((Engine) this.whiteEngine.element);
        cynoNexConfig.setWhiteMaxThinkTime(this.whiteTimeControl.left);
        cynoNexConfig.setWhiteMinPlayInterval(this.whiteTimeControl.top);
        cynoNexConfig.setWhiteMaxFirstPo(this.whiteTimeControl.right);
        cynoNexConfig.setWhiteMaxTotalPo(this.whiteTimeControl.bottom);
        cynoNexConfig.setWhiteStyle(this.whiteStyleSpinner.getSelectedItemPosition());
        cynoNexConfig.setAllowResign(this.allowResignSwitch.isChecked());
        cynoNexConfig.setShowHeatMap(this.showHeatMapSwitch.isChecked());
        // Cached under this key before launching, so the saved config is the same object that is
        // passed in the intent.
        AppUtils.saveSerializable("CACHE_ENGINES_DUEL_CONFIG", cynoNexConfig);
        final GameController game = this.game;
        // An auto-seek still running on the current game is cancelled before the new screen opens.
        if (game.branchEditor.game.autoPlaying) {
            game.branchEditor.cancelAutoSeek();
        }
        if (game.gameState.isPlayMode()) {
            // Display mode 0 is the value this code uses to leave play mode.
            game.setDisplayMode(0);
        }
        // Reading a static field initialises CynoNexActivity's class before the intent is built.
        final int[] tabTitles = CynoNexActivity.TAB_TITLES;
        final BaseActivity context = this.context;
        Intrinsics.checkNotNullParameter(context, "context");
        final Intent intent = new Intent(context, CynoNexActivity.class);
        intent.putExtra("KEY_CONFIG", cynoNexConfig);
        intent.putExtra("KEY_PATH", path);
        // The seek index goes in as an int extra alongside the serializable config and the path
        // string.
        intent.putExtra("KEY_SEEK_INDEX", seekIndex);
        context.startActivity(intent);
        return Unit.INSTANCE;
    }
}
