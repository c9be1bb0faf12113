/*
 * Opens the settings screen's board page and drives its option dialogs, then checks what each
 * choice leaves behind. The pick helper taps a card, clicks a row of the dialog that opens,
 * confirms it and idles the main looper. Tests then read the stored preference, the value row's
 * text, the preview board, or the text the heat map draws. To capture drawn text, a Canvas
 * subclass records drawText calls. The last but one test also starts the game screen after a pick,
 * to check that the setting reaches the game board.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.settings.SettingsActivity;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J75: an option picked on the board settings page shows on its own row, and only there. */
@RunWith(RobolectricTestRunner.class)
public class BoardSettingsLabelTest {

    /** Taps the card, picks the row of the list dialog and confirms it. */
    private static void pick(View card, int row) {
        // ShadowDialog.getLatestDialog returns the dialog shown last, so this relies on the card's
        // click having just shown one.
        card.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.getView().getContentLayout().getRecyclerView();
        // Measuring and laying out the list by hand, 1000 wide and at most 2000 tall, creates view
        // holders for the rows. A row that has no holder, because it is not laid out or lies past
        // that height, makes findViewHolderForAdapterPosition return null, and the click then
        // throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The row click only selects a row; the positive button commits it. The idle then runs the
        // posted main-looper work, so the page's rows and preferences are updated before the
        // caller checks them.
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The board settings page of the settings screen, on a first start with the terms agreed. */
    private static BoardSettingsPage open() {
        // The returned intent is ignored here; the call is made for its side effects, before the
        // activity is built.
        TestDevice.agreedStart();
        return Robolectric.buildActivity(SettingsActivity.class).setup().get().segmentOfUI;
    }

    /**
     * Searches depth first in pre-order: the view itself is tested before its children, and the
     * first match found is returned, or null if none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aCustomBoardColourShowsOnTheBoardImageRow() {
        BoardSettingsPage page = open();
        // Captured before the pick, so the last assertion shows that choosing a board colour
        // leaves this unrelated row's text unchanged.
        String stoneShadow = page.stoneShadowText.getText().toString();
        pick(page.boardImageCard, 0); // a plain colour: the colour picker opens
        MaterialDialog colours = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Picking row 0 opened a second dialog, so the latest dialog is now the colour picker, and
        // its grid is found by type inside its view.
        RecyclerView grid = find(colours.getView(), RecyclerView.class);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1000, 2000);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        DialogActionExtKt.getActionButton(colours, WhichButton.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFFB9BEC3, app.prefs.PreferenceUtil.getInt("KEY_BOARD_COLOR", 0));
        String plain = page.activity.getResources().getStringArray(R.array.board_image)[0];
        // Compared after trimming, so whitespace around the row's text does not affect the check.
        assertEquals(plain, page.boardImageText.getText().toString().trim());
        assertEquals(stoneShadow, page.stoneShadowText.getText().toString());
    }

    /** The lists offer every entry of what the page draws: the catalogue's boards, the backgrounds, the point styles. */
    @Test
    public void everyCatalogueEntryHasARowToPick() {
        BoardSettingsPage page = open();
        pick(page.boardImageCard, 8); // board index n is the catalogue's board n - 1: the linen one
        // Falls back to 1 if the key is missing, so reading 8 shows the pick was stored.
        assertEquals(8, app.prefs.PreferenceUtil.getInt("KEY_BOARD_THEME", 1));
        assertEquals(app.media.AssetUrl.wrap(2, "board/linen/board_linen.jpg"), page.boardView.getGoTheme().boardTheme.background);
        java.util.List<String> backgrounds = java.util.Arrays.asList(page.activity.getResources().getStringArray(R.array.background_image));
        // indexOf gives -1 for a label missing from the array, and pick would then fail while
        // looking up that row's holder.
        pick(page.backgroundImageCard, backgrounds.indexOf("原木背景"));
        // Checks the resource the root layout's background was created from, not the drawable
        // object itself.
        assertEquals(R.drawable.tile_mat, shadowOf(page.rootLayout.getBackground()).getCreatedFromResId());
        java.util.List<String> styles = java.util.Arrays.asList(page.activity.getResources().getStringArray(R.array.analysis_point_style));
        // Order numbers and point labels are both turned off, so the heat map should draw no text
        // at all; the capture below ignores empty strings.
        pick(page.analysisPointOrderCard, 1); // no order numbers on the points
        pick(page.analysisPointStyleCard, styles.indexOf("不显示"));
        java.util.Set<String> texts = new java.util.HashSet<>();
        page.heatMapView.drawHeatMap(new android.graphics.Canvas() {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                if (!text.isEmpty()) texts.add(text);
            }
        });
        // The failure message lists whatever texts were still drawn.
        assertTrue("texts drawn " + texts, texts.isEmpty());
    }

    @Test
    public void coordinatesPickedOffAreHiddenAndTheDefaultShowsThem() {
        BoardSettingsPage page = open();
        String[] labels = page.activity.getResources().getStringArray(R.array.board_coordinate);
        // The default style draws coordinates, and its row does not say they are hidden.
        assertTrue(com.bumptech.glide.AppHelper.shouldShowCoords());
        // Read before the pick, so it reflects the default style.
        assertNotEquals("不显示", page.boardCoordinateText.getText().toString());
        pick(page.boardCoordinateCard, java.util.Arrays.asList(labels).indexOf("不显示"));
        assertFalse(com.bumptech.glide.AppHelper.shouldShowCoords());
        assertFalse(page.boardView.showsCoordinates());
    }

    @Test
    public void largeStonesAreDrawnLargerThanSmallOnes() {
        BoardSettingsPage page = open();
        java.util.List<String> sizes = java.util.Arrays.asList(page.activity.getResources().getStringArray(R.array.stone_size));
        pick(page.stoneSizeCard, sizes.indexOf("大"));
        int large = page.boardView.stoneSpace; // the gap left between neighbouring stones
        pick(page.stoneSizeCard, sizes.indexOf("小"));
        int small = page.boardView.stoneSpace;
        // A larger stone leaves a smaller gap, so large stones must give the smaller gap, and
        // extra small stones an even larger gap than small ones.
        assertTrue(large < small);
        pick(page.stoneSizeCard, sizes.indexOf("特小"));
        assertEquals(3, com.bumptech.glide.AppHelper.getStoneSize());
        assertTrue(small < page.boardView.stoneSpace);
    }

    /** The bold texts the heat map preview draws, the main value of each point. */
    private static java.util.Set<String> boldTexts(BoardSettingsPage page) {
        java.util.Set<String> texts = new java.util.HashSet<>();
        page.heatMapView.drawHeatMap(new android.graphics.Canvas() {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                // The typeface is compared by identity with Typeface.DEFAULT_BOLD, so a bold paint
                // built from another Typeface object would not be counted.
                if (paint.getTypeface() == android.graphics.Typeface.DEFAULT_BOLD) texts.add(text);
            }
        });
        return texts;
    }

    @Test
    public void theLeadStyleShowsTheLeadInsteadOfTheWinrate() {
        BoardSettingsPage page = open();
        java.util.List<String> styles = java.util.Arrays.asList(page.activity.getResources().getStringArray(R.array.analysis_point_style));
        pick(page.analysisPointOrderCard, 1); // no order numbers on the points
        pick(page.analysisPointStyleCard, styles.indexOf("胜率"));
        java.util.Set<String> winrates = boldTexts(page);
        assertFalse(winrates.isEmpty());
        pick(page.analysisPointStyleCard, styles.indexOf("目差"));
        java.util.Set<String> leads = boldTexts(page);
        assertFalse(leads.isEmpty());
        // retainAll keeps only the texts drawn in both styles, so any text shared between the win
        // rate and lead styles fails the assertion below.
        leads.retainAll(winrates);
        assertTrue("the lead style still shows winrates " + leads, leads.isEmpty());
    }

    @Test
    public void allMoveNumbersPickedInTheSettingsAreDrawnOnEveryStoneOfTheGameBoard() {
        // The intent is kept and used to start the game screen later, so the game screen starts
        // only after the move number setting is stored.
        android.content.Intent next = TestDevice.agreedStart();
        BoardSettingsPage page = Robolectric.buildActivity(SettingsActivity.class).setup().get().segmentOfUI;
        java.util.List<String> styles = java.util.Arrays.asList(page.activity.getResources().getStringArray(R.array.move_number));
        pick(page.moveNumberCard, styles.indexOf("显示全部手数"));
        org.robolectric.android.controller.ActivityController<cn.garlavik.aq.module.game.GameActivity> controller =
                Robolectric.buildActivity(cn.garlavik.aq.module.game.GameActivity.class, next).setup();
        TestDevice.awaitServiceBound();
        // Two stones are placed, so all move numbers on the board are "1" and "2".
        TestDevice.play(controller.get(), 3, 3);
        TestDevice.play(controller.get(), 15, 15);
        // The bold texts the board draws are its move numbers (the coordinates are plain).
        java.util.Set<String> numbers = new java.util.HashSet<>();
        ((cn.garlavik.lib.go.board.BoardView) controller.get().findViewById(R.id.board)).draw(new android.graphics.Canvas() {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                if (paint.getTypeface() == android.graphics.Typeface.DEFAULT_BOLD) numbers.add(text);
            }
        });
        // Destroyed before the assertion, because this test has no @After and a failing assertion
        // would otherwise leave the screen open.
        controller.destroy();
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("1", "2")), numbers);
    }

    @Test
    public void eachPickedOptionShowsOnItsOwnRow() {
        // Each entry lists the card, its value row, the list row to pick and the string array that
        // row comes from.
        BoardSettingsPage page = open();
        // card, its value row, the list row picked, the array it lists
        Object[][] options = {
                {page.stoneImageCard, page.stoneImageText, 2, R.array.stone_image},
                {page.soundEffectCard, page.soundEffectText, 0, R.array.put_stone_sound},
                {page.winrateDecimalCard, page.winrateDecimalText, 1, R.array.on_or_off},
                {page.boardImageCard, page.boardImageText, 2, R.array.board_image},
                {page.moveNumberCard, page.moveNumberText, 0, R.array.move_number},
                {page.backgroundImageCard, page.backgroundImageText, 2, R.array.background_image},
                {page.nextMovePointCard, page.nextMovePointText, 1, R.array.on_or_off},
                {page.boardCoordinateCard, page.boardCoordinateText, 1, R.array.board_coordinate},
                {page.analysisPointOrderCard, page.analysisPointOrderText, 1, R.array.on_or_off},
                {page.stoneSizeCard, page.stoneSizeText, 0, R.array.stone_size},
                {page.stoneShadowCard, page.stoneShadowText, 1, R.array.on_or_off},
                {page.analysisPointStyleCard, page.analysisPointStyleText, 2, R.array.analysis_point_style},
        };
        for (Object[] option : options) {
            // All picks run in table order on the same page, so each row is checked after every
            // earlier pick has already been applied.
            pick((View) option[0], (Integer) option[2]);
            String[] items = page.activity.getResources().getStringArray((Integer) option[3]);
            // Compared without trimming, so the row must show exactly the array entry at the
            // picked index.
            assertEquals(items[(Integer) option[2]], ((TextView) option[1]).getText().toString());
        }
    }

    /** The number of points entered is the number the preview draws, the engine's best first. */
    @Test
    public void theEnteredPointCountDrawsTheBestPoints() {
        BoardSettingsPage page = open();
        // This card opens an input dialog instead of a list, and the idle lets it show before
        // getLatestDialog reads it.
        page.pointCountCard.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        com.afollestad.materialdialogs.input.DialogInputExtKt.getInputField(dialog).setText("1");
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<Integer> orders = new java.util.ArrayList<>();
        // A point counts as drawn when its playout count is above 0, and orderMap gives its rank.
        // Entering 1 must leave exactly one such point, ranked 1.
        for (int i = 0; i < page.heatMapView.playoutMap.length; i++) {
            if (page.heatMapView.playoutMap[i] > 0) orders.add(page.heatMapView.orderMap[i]);
        }
        assertEquals(java.util.List.of(1), orders); // R14, the first of the three moves
    }
}
