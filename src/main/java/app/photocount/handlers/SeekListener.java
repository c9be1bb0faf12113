/*
 * Seek bar listener serving two roles chosen by kind. With kind 0, target is a KomiPanel: each
 * progress change maps to a komi value, is shown in the panel's label and is written to the
 * controller's game. Any other kind treats target as an ObservableSeekBar, reads its onlyFromUser
 * flag and listener through LibraryAccess, and forwards the progress to that listener. The touch
 * start and stop callbacks only null-check the bar for kind 0.
 */
package app.photocount.handlers;

import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.color.view.ObservableSeekBar;
import app.util.LibraryAccess;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final Object target;

    public SeekListener(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    private final void onBarStart(SeekBar seekBar) {}

    private final void onBarStop(SeekBar seekBar) {}

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                // progress indexes KOMI_VALUES directly, so 13 gives 6.5 and 15 gives 7.5;
                // progress outside 0 to 21 throws ArrayIndexOutOfBoundsException.
                float value = KomiPanel.KOMI_VALUES[progress];
                KomiPanel komiPanel = (KomiPanel) target;
                TextView komiTxt = komiPanel.komiTxt;
                if (komiTxt == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("komiTxt");
                    throw null;
                }
                // The label is written before the game, so an unbound komiTxt throws before the
                // komi changes.
                komiTxt.setText(String.valueOf(value));
                komiPanel.sgfEditor.game.setKomi(value);
                return;
            default:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                ObservableSeekBar observableSeekBar = (ObservableSeekBar) target;
                // Forward when the bar is not limited to user changes or when this change came
                // from the user; a programmatic change on a user-only bar is dropped.
                if (!LibraryAccess.<Boolean>get(observableSeekBar, "onlyFromUser") || fromUser) {
                    Function1 handler = LibraryAccess.get(observableSeekBar, "listener");
                    // With no listener set, the change is dropped.
                    if (handler != null) {
                        handler.invoke(Integer.valueOf(progress));
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                return;
            default:
                return;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                return;
            default:
                return;
        }
    }
}
