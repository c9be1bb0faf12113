package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.Spinner;
import app.game.SgfConverter;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.GifGenerateConfig;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.view.PlusMinusEditText;
import com.kyleduo.switchbutton.SwitchButton;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * J25: the game menu's GIF entry (GameController.exportGif) reports an event first, then opens
 * the GIF dialog; its share button (GifGenerateDialogListener) writes a GIF of the current line
 * and shares it. The dialog is built here as exportGif builds it.
 */
@RunWith(RobolectricTestRunner.class)
public class GifExportTest {
    private ActivityController<GameActivity> controller;

    @After
    public void closeTheScreen() {
        if (controller != null) controller.destroy();
    }

    private GameActivity start() {
        Intent next = TestDevice.agreedStart();
        controller = Robolectric.buildActivity(GameActivity.class, next).setup();
        TestDevice.awaitServiceBound();
        return controller.get();
    }

    /** The dialog's view as exportGif fills it from a fresh config, and its share button's listener. */
    static GifGenerateDialogListener shareButton(GameActivity game) {
        GameController facade = game.gameFacade;
        GifGenerateConfig config = new GifGenerateConfig();
        android.view.View view = LayoutInflater.from(game).inflate(R.layout.dialog_generate_gif, null, false);
        Spinner resolution = view.findViewById(R.id.resolution);
        resolution.setSelection(config.getResolution());
        Spinner style = view.findViewById(R.id.board_style);
        style.setSelection(config.getTheme());
        PlusMinusEditText interval = view.findViewById(R.id.frame_interval_edit);
        interval.setRange(500, 5000);
        interval.setNumber(config.getFrameInterval());
        SwitchButton onlyBoard = view.findViewById(R.id.only_board);
        onlyBoard.setChecked(config.isOnlyBoard());
        return new GifGenerateDialogListener(resolution, onlyBoard, style, interval,
                facade.gameState.whitePlayer, game, facade.gameState.blackPlayer);
    }

    private static int brightness(int rgb) {
        return (((rgb >> 16) & 255) + ((rgb >> 8) & 255) + (rgb & 255)) / 3;
    }

    /** Presses the dialog's share button on the new game (no move), then loads a 9x9 record of four moves, presses it again and waits for the chooser. */
    private Intent exportGif(GameActivity game) throws InterruptedException {
        shareButton(game).onClick(null, -1); // the new game has no move: no GIF
        game.gameFacade.loadGame(SgfConverter.parse("(;GM[1]SZ[9]PB[Alpha]PW[Beta];B[cc];W[gg];B[cg];W[gc])"), 2);
        TestDevice.idle();
        shareButton(game).onClick(null, -1);
        Intent[] shared = new Intent[1];
        TestDevice.waitFor("the GIF's chooser", () -> (shared[0] = shadowOf(game).getNextStartedActivity()) != null);
        return shared[0];
    }

    /**
     * One test: FileProvider keeps its roots for the whole run, while each test has its own folders.
     * A frame of the default 540 x 660 GIF (ShareImageUtils.renderShareImage) has the 540 board between
     * the 60 px title band and the 60 px name band. On 9x9 its squares are 540 / 10 = 54 px, so black's
     * C7 (2, 2) lies at (162, 60 + 162) and white's G3 (6, 6) at (378, 60 + 378).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theGifHasAFrameForTheStartAndOneForEachMoveOfTheLineAndIsShared() throws Exception {
        GameActivity game = start();
        Intent chooser = exportGif(game);
        File shareDir = new File(StoragePaths.getDirPath(StoragePaths.FILE_SYSTEM_DIR_SHARE));
        File[] gifs = shareDir.listFiles((dir, name) -> name.endsWith(".gif"));
        assertEquals(1, gifs.length);
        try (ImageInputStream in = ImageIO.createImageInputStream(gifs[0])) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            assertEquals(1 + 4, reader.getNumImages(true));
            BufferedImage afterWhite = reader.read(2);
            assertTrue("black's stone at C7", brightness(afterWhite.getRGB(162 + 5, 60 + 162 + 5)) < 80);
            assertTrue("white's stone at G3", brightness(afterWhite.getRGB(378 + 5, 60 + 378 + 5)) > 170);
        }
        assertNotNull("the GIF is shared", chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
