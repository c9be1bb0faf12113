package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.PreferenceUtil;
import app.settings.SettingOptionListener;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.module.settings.SettingsActivity;
import cn.garlavik.lib.go.board.BoardView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J75: a setting chosen on the settings screen is stored and read where it is used. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void volumeKeysTurnedOffNoLongerStepThroughTheGame() throws Exception {
        Intent next = TestDevice.agreedStart();

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        new SettingOptionListener(settings.segmentOfFunction, 1).invoke(null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.getView().getContentLayout().getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // "off"
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferenceUtil.prefs.getBoolean("KEY_MONITOR_VOLUME_KEY", true));

        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, next).setup();
        File sgf = File.createTempFile("game", ".sgf");
        Files.write(sgf.toPath(), "(;GM[1]SZ[19];B[pd];W[dp])".getBytes(StandardCharsets.UTF_8));
        controller.newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(sgf), "application/x-go-sgf"));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        GameActivity game = controller.get();
        BoardView board = game.findViewById(R.id.board);
        assertEquals(0, board.stones.size());
        game.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, board.stones.size());
    }
}
