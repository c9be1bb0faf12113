/*
 * Routes a click on one half of a LeftRightButton to a selection: kind 0 calls selectLeft, and any
 * other kind calls selectRight, both on the button given at construction.
 */
package app.pager;

import android.view.View;

import cn.garlavik.aq.view.LeftRightButton;

public final class LeftRightButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final LeftRightButton spot;

    public LeftRightButtonClickListener(LeftRightButton button, int kind) {
        this.kind = kind;
        this.spot = button;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
			case 0:
				LeftRightButton.selectLeft(this.spot);
				break;
			default:
				LeftRightButton.selectRight(this.spot);
				break;
		}
    }
}
