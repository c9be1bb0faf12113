/*
 * On a click in a GIF settings dialog, builds a GifGenerateConfig from the dialog's controls,
 * saves it under CACHE_GIF_GENERATE_CONFIG and launches a WechatPayFlow coroutine with it. The
 * width comes from the text of the resolution spinner, and the height is derived from that width
 * and the only-board switch. The game handed to the flow is resolved by SgfGame from the node:
 * resolveGame for a main-line node, resolveVariationGame otherwise. The config is saved before the
 * game is resolved, so it is kept even when nothing is launched.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.Spinner;

import app.base.BaseActivity;
import app.forecast.AppUtils;
import app.game.SgfGame;
import app.game.SgfNode2;
import cn.garlavik.aq.module.common.GifGenerateConfig;
import cn.garlavik.aq.view.PlusMinusEditText;
import com.kyleduo.switchbutton.SwitchButton;

public final class GifGenerateDialogListener implements DialogInterface.OnClickListener {
    public final Spinner resolutionSpinner;
    public final SwitchButton onlyBoardSwitch;
    public final Spinner themeSpinner;
    public final PlusMinusEditText sizeEditor;
    public final SgfNode2 game;
    public final BaseActivity activity;
    public final SgfGame gameHelper;

    public GifGenerateDialogListener(
            Spinner resolutionSpinner,
            SwitchButton onlyBoardSwitch,
            Spinner themeSpinner,
            PlusMinusEditText frameSizeInput, SgfNode2 game,
            BaseActivity activity,
            SgfGame gameHelper) {
        this.resolutionSpinner = resolutionSpinner;
        this.onlyBoardSwitch = onlyBoardSwitch;
        this.themeSpinner = themeSpinner;
        this.sizeEditor = frameSizeInput;
        this.game = game;
        this.activity = activity;
        this.gameHelper = gameHelper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Spinner resolution = this.resolutionSpinner;
        String selected = resolution.getSelectedItem().toString();
        // The spinner label is parsed as the width; a label that is not a plain integer falls back
        // to 540.
        Integer parsedWidth = kotlin.text.StringsKt.toIntOrNull(selected);
        int width;
        if (parsedWidth != null) {
            width = parsedWidth;
        } else {
            width = 540;
        }

        SwitchButton onlyBoard = this.onlyBoardSwitch;
        boolean boardOnly = onlyBoard.isChecked();
        int height;
        // Without "only board" there is an extra band for the title and player names
        if (boardOnly) {
            height = 0;
        } else {
            height = 120;
        }

        // Height is the width plus the band. For example, width 720 without only-board gives 720
        // by 840, and with only-board a square 720 by 720.
        height += width;
        GifGenerateConfig config = new GifGenerateConfig();
        // The stored resolution is the spinner index, not the parsed width; the derived width and
        // height are stored beside it.
        config.setResolution(resolution.getSelectedItemPosition());
        config.setWidth(width);
        config.setHeight(height);
        config.setTheme(this.themeSpinner.getSelectedItemPosition());
        // The number from the plus-minus editor is stored as the frame interval.
        config.setFrameInterval(this.sizeEditor.getNumber());
        config.setOnlyBoard(onlyBoard.isChecked());
        AppUtils.saveSerializable("CACHE_GIF_GENERATE_CONFIG", config);
        SgfNode2 sgfNode = this.game;
        boolean mainLine = sgfNode.isMainLine();
        BaseActivity activity = this.activity;
        SgfGame helper = this.gameHelper;
        if (mainLine) {
            SgfGame target = helper.resolveGame(sgfNode, true);
            // A main-line node that resolves to no game ends the click without launching anything.
            if (target == null) {
                return;
            }

            kotlinx.coroutines.BuildersKt.launch(
                    activity,
                    kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                    kotlinx.coroutines.CoroutineStart.DEFAULT,
                    new WechatPayFlow(activity, target, config, null));
        } else {
            SgfGame target = helper.resolveVariationGame(sgfNode);
            kotlinx.coroutines.BuildersKt.launch(
                    activity,
                    kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                    kotlinx.coroutines.CoroutineStart.DEFAULT,
                    new WechatPayFlow(activity, target, config, null));
        }
    }
}
