package cn.garlavik.aq.module.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J17: the game kept on leaving the board is listed in the history with its board drawn, opens on the board, and the list can be cleared (the unchanged game is not kept again); a record opened keeps the game it replaces. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HistoryListTest {

    private static HistorySgfActivity openHistory() {
        HistorySgfActivity history = Robolectric.buildActivity(HistorySgfActivity.class).setup().get();
        for (int i = 0; i < 50 && history.scope.items.isEmpty(); i++) TestDevice.idle();
        history.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        history.recyclerView.layout(0, 0, 1000, 2000);
        return history;
    }

    @Test
    public void aKeptGameIsListedOpensAndIsCleared() throws Exception {
        Intent next = TestDevice.agreedStart();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, next).setup();
        TestDevice.awaitServiceBound();
        TestDevice.openRecord(game, "(;GM[1]SZ[19]PB[Alpha]PW[Beta];B[pd];W[dp])");
        game.pause().saveInstanceState(new Bundle()); // kept on leaving
        File kept = new File(game.get().getFilesDir(), "CACHE_CONFIG"); // written after the history entry
        TestDevice.waitFor("the kept game", kept::exists);

        HistorySgfActivity history = openHistory();
        assertTrue("the title beside the clear button", TestDevice.acrossTheScreen(history.findViewById(R.id.title)));
        assertEquals(1, history.recyclerView.getAdapter().getItemCount());
        View row = history.recyclerView.getChildAt(0);
        assertEquals("Alpha", ((TextView) row.findViewById(R.id.black_name)).getText().toString());
        ImageView thumb = row.findViewById(R.id.thumb);
        TestDevice.waitFor("the record's board", () -> thumb.getDrawable() != null); // Glide draws it
        assertNotNull(thumb.getDrawable());
        row.performClick();
        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), opened.getComponent().getClassName());
        String record = new String(Files.readAllBytes(new File(opened.getData().getPath()).toPath()), StandardCharsets.UTF_8);
        assertTrue(record, record.contains("PB[Alpha]") && record.contains("W[dp]"));

        history.findViewById(R.id.clean).performClick();
        for (int i = 0; i < 10; i++) TestDevice.idle();
        assertEquals(0, history.recyclerView.getAdapter().getItemCount());
        assertEquals(0, openHistory().recyclerView.getAdapter().getItemCount());
        // Leaving the board again with the same game keeps no new entry: the cleared list stays empty.
        assertTrue(kept.delete());
        game.resume().pause().saveInstanceState(new Bundle());
        TestDevice.waitFor("the kept game", kept::exists);
        assertEquals(0, openHistory().recyclerView.getAdapter().getItemCount());
        // J16: opening another record keeps the changed game it replaces.
        game.resume();
        TestDevice.play(game.get(), 10, 10);
        TestDevice.openRecord(game, "(;GM[1]SZ[19]PB[Gamma];B[pd])");
        TestDevice.waitFor("the other record", () -> "Gamma".equals(game.get().gameFacade.getBlackName()));
        assertEquals(1, openHistory().recyclerView.getAdapter().getItemCount());
        // A position with setup stones and no move is kept too when a record replaces it.
        TestDevice.openRecord(game, "(;GM[1]SZ[19]PB[Delta]AB[dd])");
        TestDevice.waitFor("the position", () -> "Delta".equals(game.get().gameFacade.getBlackName()));
        TestDevice.openRecord(game, "(;GM[1]SZ[19]PB[Gamma];B[pd])");
        TestDevice.waitFor("the record again", () -> "Gamma".equals(game.get().gameFacade.getBlackName()));
        assertEquals(3, openHistory().recyclerView.getAdapter().getItemCount());
        game.destroy();
    }
}
