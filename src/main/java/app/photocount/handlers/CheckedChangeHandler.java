/*
 * Forwards a radio group's checked-button id to one of three targets chosen by caseId: 0 to
 * PhotoCountActivity.showScoreForMode, 1 to ScorePanelController.showScore, and any other value to
 * GroupButtonView.onRadioChecked. value must be of the class its case casts to, or a
 * ClassCastException is thrown.
 */
package app.photocount.handlers;

import android.widget.RadioGroup;

import app.game.ui.ScorePanelController;

import cn.garlavik.aq.module.photocount.PhotoCountActivity;
import cn.garlavik.aq.view.GroupButtonView;

public final class CheckedChangeHandler implements RadioGroup.OnCheckedChangeListener {

    public final Object value;
    public final int caseId;

    public CheckedChangeHandler(int i, Object obj) {
        this.caseId = i;
        this.value = obj;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        int caseId = this.caseId;
        // The checked id is passed on unchanged as the mode. It is therefore a view id compared
        // with ids such as R.id.counting_score, not a position in the group.
        int mode = i;
        Object value = this.value;
        switch (caseId) {
            case 0:
                PhotoCountActivity photoCountActivity = (PhotoCountActivity) value;
                int[] tabTitles = PhotoCountActivity.TAB_TITLES;
                photoCountActivity.showScoreForMode(mode);
                return;
            case 1:
                ScorePanelController controller = (ScorePanelController) value;
                controller.showScore(mode);
                return;
            default:
                GroupButtonView.onRadioChecked((GroupButtonView) value, mode);
                return;
        }
    }
}
