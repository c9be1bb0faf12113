package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import androidx.appcompat.app.AlertDialog;
import cn.garlavik.aq.lite.R;
import app.photocount.handlers.ScoreResultUpdater;
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.module.photocount.PhotoCountActivity;
import game.go.Intersection;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * J66: the photo-count screen, opened as the camera screen hands it over (the recognised position
 * as an SGF file and the picked photo; the camera screen itself stops at the app's native library
 * when it opens, J65): the board holds the position, the compare tab the photo, the count starts,
 * and "back to analysis" opens the position on the game screen. The count's own engine is a local
 * engine, which stops at the native library (LocalKataClient.sendCommand reads the device's board),
 * so the test hands on the count's answer itself.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoCountTest {

    @Test
    public void thePhotosPositionIsCountedAndOpenedForAnalysis() throws Exception {
        TestDevice.agreedStart();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File sgf = new File(dir, "photo.sgf");
        Files.write(sgf.toPath(), "(;GM[1]FF[4]SZ[9]KM[7.5]AB[cc][gc][cg]AW[gg][ee])".getBytes(StandardCharsets.UTF_8));
        File photo = new File(dir, "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(220, 180, 100));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoCountActivity.class);
        intent.putExtra("KEY_SGF", sgf.getAbsolutePath());
        intent.putExtra("KEY_IMAGE", photo.getAbsolutePath());
        PhotoCountActivity screen = Robolectric.buildActivity(PhotoCountActivity.class, intent).setup().get();
        TestDevice.waitFor("the recognised stones", () -> !screen.getGoGame().chains.isEmpty());

        assertEquals(9, screen.getSgfGame().getBoardSize());
        assertEquals(1, screen.getGoGame().colorAt(new Intersection(2, 2)));
        assertEquals(-1, screen.getGoGame().colorAt(new Intersection(4, 4)));
        ImageView shown = screen.viewPager.getChildAt(1).findViewById(R.id.image);
        Bitmap compared = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertEquals(90, compared.getWidth());
        assertEquals(60, compared.getHeight());
        // No rule chosen and no Chinese locale: the photo is counted by Japanese rules, komi 6.5.
        assertEquals("japanese", screen.getSgfGame().getRule());
        assertEquals(6.5f, screen.getSgfGame().getKomi(), 0f);
        // The count has started: the score panel shows the territory mode, its result still pending.
        assertEquals(View.VISIBLE, screen.scorePanel.getVisibility());
        assertTrue(screen.scoreBtn.isSelected());
        assertEquals(screen.getString(R.string.scoring_jp), screen.scoreResultView.getText().toString());
        assertFalse(screen.scoreResultView.isEnabled());
        // The count's answer (no dead group), as the engine's callback hands it on; its result is confirmed.
        LeelaAnalyseMove best = new LeelaAnalyseMove();
        best.mCoordinate = "E5";
        new ScoreResultUpdater(best, System.currentTimeMillis(), R.id.counting_score, screen, new float[81], 0).run();
        screen.confirmButton.performClick();

        // Back to analysis, cancelled: the count stays, nothing is opened.
        screen.findViewById(R.id.down).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Back to analysis: confirmed, the position is saved with the result and opened on the game screen.
        screen.findViewById(R.id.down).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("KEY_IS_SEEK_LAST", false));
        String saved = new String(Files.readAllBytes(new File(next.getData().getPath()).toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("SZ[9]") && saved.contains("cc") && saved.contains("ee") && saved.contains("RE[W+5.5]"));
    }
}
