/*
 * Checks that choosing single-tap stone placement on the settings screen makes one touch on the
 * game board place a stone. The start intent is taken first and used later to open the game
 * screen. The setting is picked in the settings dialog's list and confirmed before the game screen
 * is built, so the board reads the new choice.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.module.settings.SettingsActivity;
import cn.garlavik.lib.go.board.BoardView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J75: the way of placing stones chosen on the settings page is the one the board follows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class InputMethodSettingTest {

    @Test
    public void singleTapChosenPlacesAStoneWithOneTap() {
        Intent next = TestDevice.agreedStart();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.segmentOfFunction.getPutStoneMethodCard().performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.getView().getContentLayout().getRecyclerView();
        // The list must be measured and laid out before its view holders exist; otherwise
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 1000);
        // The option's position comes from its label in the move_type array, so it follows the
        // array's order rather than a fixed index.
        int single = Arrays.asList(settings.getResources().getStringArray(R.array.move_type)).indexOf("单击落子");
        list.findViewHolderForAdapterPosition(single).itemView.performClick();
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        // Runs the work posted by the positive button before the game screen is built.
        shadowOf(Looper.getMainLooper()).idle();

        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, next).setup();
        TestDevice.awaitServiceBound();
        GameActivity game = controller.get();
        BoardView board = game.findViewById(R.id.board);
        // Half the width serves as both x and y.
        float at = board.getWidth() / 2f;
        TestDevice.touch(board, at, at);
        // One touch is enough: the move number and the board's stone count both reach 1.
        assertEquals(1, game.gameFacade.gameState.whitePlayer.getMoveNo());
        assertEquals(1, board.stones.size());
        controller.destroy();
    }
}
