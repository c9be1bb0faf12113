/*
 * Shows and hides the panels and buttons of a settings form whenever a spinner item is picked. The
 * spinner position is mapped to an engine code by EngineManager.toEngineCode, and each group of
 * codes sets the visibility of the held views. For codes 6 to 10, the clear and save buttons are
 * left to EngineManager.showTutorialButtons. From the second call on, the listener also fills the
 * name field with EngineManager.engineName for the chosen code. It works only on the views passed
 * in when it was built.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;

public final class BoardModeSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final LinearLayout boardLayout;
    public final RelativeLayout panelSize;
    public final RelativeLayout panelHandicap;
    public final RelativeLayout panelColor;
    public final RelativeLayout panelTime;
    public final RelativeLayout panelByoyomi;
    public final RelativeLayout panelRules;
    public final RelativeLayout panelFormat;
    public final TextView labelInfo;
    public final LinearLayout layoutPlayers;
    public final Button buttonBegin;
    public final RelativeLayout panelNetwork;
    public final RelativeLayout panelCustom;
    public final RelativeLayout panelCapture;
    public final RelativeLayout panelFixed;
    public final RelativeLayout panelStep;
    public final Button buttonClear;
    public final Button buttonSave;
    public final EditText editText;
    /**
     * The activity is used only as an argument to showTutorialButtons.
     */
    public final BaseActivity activity;
    // The first selection comes from setting up the spinner and must not overwrite the name
    public boolean initialized;

    public BoardModeSpinnerListener(
            LinearLayout boardLayout,
            RelativeLayout panelSize,
            RelativeLayout panelHandicap,
            RelativeLayout panelColor,
            RelativeLayout panelTime,
            RelativeLayout panelByoyomi,
            RelativeLayout panelRules,
            RelativeLayout panelFormat,
            TextView labelInfo,
            LinearLayout layoutPlayers,
            Button buttonBegin,
            RelativeLayout panelNetwork,
            RelativeLayout panelCustom,
            RelativeLayout panelCapture,
            RelativeLayout panelFixed,
            RelativeLayout panelStep,
            Button buttonClear,
            Button buttonSave,
            EditText editText,
            BaseActivity activity) {
        this.boardLayout = boardLayout;
        this.panelSize = panelSize;
        this.panelHandicap = panelHandicap;
        this.panelColor = panelColor;
        this.panelTime = panelTime;
        this.panelByoyomi = panelByoyomi;
        this.panelRules = panelRules;
        this.panelFormat = panelFormat;
        this.labelInfo = labelInfo;
        this.layoutPlayers = layoutPlayers;
        this.buttonBegin = buttonBegin;
        this.panelNetwork = panelNetwork;
        this.panelCustom = panelCustom;
        this.panelCapture = panelCapture;
        this.panelFixed = panelFixed;
        this.panelStep = panelStep;
        this.buttonClear = buttonClear;
        this.buttonSave = buttonSave;
        this.editText = editText;
        this.activity = activity;
    }

    /**
     * The branches below switch on the code returned by toEngineCode, not on position, so they
     * follow that mapping rather than the spinner's order.
     */
    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        int engineCode;
        engineCode = EngineManager.toEngineCode(position);
        BaseActivity activity = this.activity;
        Button buttonClear = this.buttonClear;
        LinearLayout boardLayout = this.boardLayout;
        RelativeLayout panelSize = this.panelSize;
        RelativeLayout panelHandicap = this.panelHandicap;
        RelativeLayout panelColor = this.panelColor;
        RelativeLayout panelTime = this.panelTime;
        RelativeLayout panelByoyomi = this.panelByoyomi;
        RelativeLayout panelRules = this.panelRules;
        RelativeLayout panelFormat = this.panelFormat;
        TextView labelInfo = this.labelInfo;
        LinearLayout layoutPlayers = this.layoutPlayers;
        Button buttonBegin = this.buttonBegin;
        RelativeLayout panelNetwork = this.panelNetwork;
        RelativeLayout panelCustom = this.panelCustom;
        RelativeLayout panelCapture = this.panelCapture;
        RelativeLayout panelFixed = this.panelFixed;
        RelativeLayout panelStep = this.panelStep;
        Button buttonSave = this.buttonSave;
        // Codes 0 to 5 set all eighteen views, so the result does not depend on the previous pick.
        // Codes 6 to 10 set sixteen views and hand clear and save to showTutorialButtons. An
        // unmapped code falls to default, which leaves every view as it was.
        switch (engineCode) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                // Codes 0 to 4 show only the board layout and the size panel, plus the handicap
                // panel for codes 2 and 3. For example, code 3 shows board, size and handicap,
                // while code 1 shows only board and size.
                boardLayout.setVisibility(View.VISIBLE);
                panelSize.setVisibility(View.VISIBLE);
                if (engineCode == 2 || engineCode == 3) {
                    panelHandicap.setVisibility(View.VISIBLE);
                } else {
                    panelHandicap.setVisibility(View.GONE);
                }

                panelColor.setVisibility(View.GONE);
                panelTime.setVisibility(View.GONE);
                panelByoyomi.setVisibility(View.GONE);
                panelRules.setVisibility(View.GONE);
                panelFormat.setVisibility(View.GONE);
                labelInfo.setVisibility(View.GONE);
                layoutPlayers.setVisibility(View.GONE);
                buttonBegin.setVisibility(View.GONE);
                panelNetwork.setVisibility(View.GONE);
                panelCustom.setVisibility(View.GONE);
                panelCapture.setVisibility(View.GONE);
                panelFixed.setVisibility(View.GONE);
                panelStep.setVisibility(View.GONE);
                buttonClear.setVisibility(View.GONE);
                buttonSave.setVisibility(View.GONE);
                break;
            case 5:
                // Code 5 hides the board block and shows the color, time, byoyomi, rules, format,
                // info label and player list, but keeps the begin button hidden.
                boardLayout.setVisibility(View.GONE);
                panelSize.setVisibility(View.GONE);
                panelHandicap.setVisibility(View.GONE);
                panelColor.setVisibility(View.VISIBLE);
                panelTime.setVisibility(View.VISIBLE);
                panelByoyomi.setVisibility(View.VISIBLE);
                panelRules.setVisibility(View.VISIBLE);
                panelFormat.setVisibility(View.VISIBLE);
                labelInfo.setVisibility(View.VISIBLE);
                layoutPlayers.setVisibility(View.VISIBLE);
                buttonBegin.setVisibility(View.GONE);
                panelNetwork.setVisibility(View.GONE);
                panelCustom.setVisibility(View.GONE);
                panelCapture.setVisibility(View.GONE);
                panelFixed.setVisibility(View.GONE);
                panelStep.setVisibility(View.GONE);
                buttonClear.setVisibility(View.GONE);
                buttonSave.setVisibility(View.GONE);
                break;
            case 6:
            case 8:
            case 9:
            case 10:
                // Codes 6, 8, 9 and 10 share one form: the byoyomi, rules, network, custom and
                // capture panels plus the begin button. Only code 8 also shows the fixed panel.
                boardLayout.setVisibility(View.GONE);
                panelSize.setVisibility(View.GONE);
                panelHandicap.setVisibility(View.GONE);
                panelColor.setVisibility(View.GONE);
                panelTime.setVisibility(View.GONE);
                panelByoyomi.setVisibility(View.VISIBLE);
                panelRules.setVisibility(View.VISIBLE);
                panelFormat.setVisibility(View.GONE);
                labelInfo.setVisibility(View.GONE);
                layoutPlayers.setVisibility(View.GONE);
                buttonBegin.setVisibility(View.VISIBLE);
                panelNetwork.setVisibility(View.VISIBLE);
                panelCustom.setVisibility(View.VISIBLE);
                panelCapture.setVisibility(View.VISIBLE);
                if (engineCode == 8) {
                    panelFixed.setVisibility(View.VISIBLE);
                } else {
                    panelFixed.setVisibility(View.GONE);
                }

                panelStep.setVisibility(View.GONE);
                // Whether clear and save show for these codes is decided by EngineManager from the
                // activity and the code, not here.
                EngineManager.showTutorialButtons(
                        buttonClear,
                        buttonSave,
                        activity,
                        engineCode);
                break;
            case 7:
                // Code 7 hides every view except the step panel; clear and save are again left to
                // showTutorialButtons.
                boardLayout.setVisibility(View.GONE);
                panelSize.setVisibility(View.GONE);
                panelHandicap.setVisibility(View.GONE);
                panelColor.setVisibility(View.GONE);
                panelTime.setVisibility(View.GONE);
                panelByoyomi.setVisibility(View.GONE);
                panelRules.setVisibility(View.GONE);
                panelFormat.setVisibility(View.GONE);
                labelInfo.setVisibility(View.GONE);
                layoutPlayers.setVisibility(View.GONE);
                buttonBegin.setVisibility(View.GONE);
                panelNetwork.setVisibility(View.GONE);
                panelCustom.setVisibility(View.GONE);
                panelCapture.setVisibility(View.GONE);
                panelFixed.setVisibility(View.GONE);
                panelStep.setVisibility(View.VISIBLE);
                EngineManager.showTutorialButtons(
                        buttonClear,
                        buttonSave,
                        activity,
                        engineCode);
                break;
            default:
                break;
        }

        // The name is written only from the second call on. Every later pick, including an
        // unmapped code, replaces whatever the field holds.
        if (this.initialized) {
            editText.setText(EngineManager.engineName(engineCode));
        }

        // Set after the check, so exactly one call, the first, leaves the name field untouched.
        this.initialized = true;
    }

    /**
     * Clearing the selection keeps the current visibility and name.
     */
    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
