// Shows a side's clock (colour 1 black, -1 white) on the info bar: seconds as m:ss, -1 blank.
package app.board2;

import android.widget.TextView;

import app.game.ui.GameInfoView;

import java.util.Locale;

/**
 * Only colour 1 picks the black clock; any other value, -1 included, picks the white one.
 */
public final class ClockTextTask implements Runnable {
    public final byte color;
    public final int seconds;
    public final GameInfoView view;
    public final int kind;

    public ClockTextTask(byte color, int seconds, GameInfoView view, int kind) {
        this.color = color;
        this.seconds = seconds;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        TextView textView = color == 1 ? view.blackTimeView : view.whiteTimeView;
        if (textView == null) {
            return;
        }
        // Any negative value blanks the clock, not only -1; e.g. 125 seconds gives 125/60 = 2 and
        // 125%60 = 5, shown as "2:05", with Locale.US keeping the digits ASCII.
        textView.setText(seconds < 0 ? "" : String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
    }
}
