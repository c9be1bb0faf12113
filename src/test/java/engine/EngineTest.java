package engine;

import static cn.garlavik.aq.TestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import analyser.AnalyseThread;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.game.SgfGame;
import app.pager.ViewListPagerAdapter;
import app.ui.EngineManager;
import app.util.AppUtils;
import cn.garlavik.aq.core.GameConfig;
import cn.garlavik.aq.core.IConfig;
import cn.garlavik.aq.core.analyser.AnalyseMove;
import cn.garlavik.aq.core.engine.kata.local.LocalKataConfig;
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataConfig;
import cn.garlavik.aq.core.engine.leela.remote.RemoteLeelaConfig;
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove;
import cn.garlavik.aq.core.engine.leela.local.LocalLeelaConfig;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.lib.go.view.HeatMapView;
import game.go.Intersection;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.kyleduo.switchbutton.SwitchButton;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import cn.garlavik.aq.TestDevice;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * J31/J36: the game screen analyses with an engine from a saved engine config. The engine program is
 * the stand-in (stubs/engine) behind the rented-engine client's stand-in, so the app's client, its
 * GTP reply reader, AnalyseThread and KataOutputParser run on a real process.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    static GameActivity shown;

    /** Stops the engine. */
    @After
    public void closeGameScreen() {
        if (shown != null) {
            shown.gameFacade.stopEngine();
            shown = null;
        }
    }

    public static GameActivity gameScreen() throws InterruptedException {
        Intent next = TestDevice.agreedStart();
        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        // The screen restores the last game from storage in the background (unless it already
        // has): give it up to three seconds before the test plays on the board.
        Object before = game.gameFacade.gameState.blackPlayer;
        for (int i = 0; i < 60 && game.gameFacade.gameState.blackPlayer == before; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shown = game;
        return game;
    }

    /** The engine is stopped and the user told: the loading dialog gives way to the error dialog. */
    static void failureShown(GameActivity game) throws InterruptedException {
        waitFor("the failure", () -> game.gameFacade.gameState.engine == null
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
    }

    /** The stand-in engine, added to the engine list as the engine dialog adds one. */
    static Engine listedEngine() throws Exception {
        Engine engine = new Engine(standInEngine(), "stand-in", false, System.currentTimeMillis());
        EngineManager.engines.add(engine);
        return engine;
    }

    /**
     * Starts play mode with the play settings the caller set, as the play-mode dialog stores them:
     * its OK button also reports an analytics event, which needs the app's native library (README).
     */
    static void startPlaying(GameActivity game) {
        GameConfig.PlayModeConfig play = game.gameFacade.gameState.config.mPlayModeConfig;
        play.mPlayMode = 1;
        play.mPlayEngineConfig = game.gameFacade.gameState.config.getPlayModeSelectConfig();
        game.gameFacade.setDisplayMode(1);
        game.segmentOfGameMode.startGame();
    }

    /** An engine entry as the add-engine dialog saves it; the program it names is the stand-in. */
    public static RemoteKataConfig standInEngine() throws Exception {
        File model = File.createTempFile("model", ".bin.gz");
        Files.write(model.toPath(), new byte[] {1});
        System.setProperty("talmetro.engine", "python3 " + new File("stubs/engine/standin_engine.py").getAbsolutePath());
        System.setProperty("talmetro.model", model.getAbsolutePath());
        RemoteKataConfig config = new RemoteKataConfig();
        config.mUserName = "user";
        config.mPassword = "secret";
        config.mPlatform = "all";
        config.mWeight = model.getName();
        return config;
    }

    @Test
    public void analysingFollowsThePosition() throws Exception {
        GameActivity game = gameScreen();
        game.gameFacade.gameState.config.mAnalyseModeConfig.mAnalyseEngineConfig = standInEngine();
        ((SwitchButton) game.findViewById(R.id.state)).setChecked(true);
        waitFor("candidates", () -> game.gameFacade.gameState.engine != null
                && !game.gameFacade.gameState.engine.parser.moves.isEmpty());
        AnalyseThread thread = game.gameFacade.gameState.engine;
        assertEquals("StandIn", thread.blackEngine.name);
        LeelaAnalyseMove best = (LeelaAnalyseMove) thread.parser.copyMoves().get(0);
        assertEquals(1, best.mColor);
        assertTrue(best.mPlayouts > 0 && best.mValue > 0 && best.mValue < 1);
        assertEquals(best.mCoordinate, best.mVariations[0]);
        // J40: the variations tab lists the candidates; the heat map on the board shows their visits.
        waitFor("the variations tab", () -> !game.segmentOfVariation.moves.items.isEmpty());
        HeatMapView heatMap = game.findViewById(R.id.heat_map);
        Intersection bestPoint = AppUtils.parseMove(19, best.mCoordinate);
        waitFor("the heat map", () -> heatMap.playoutMap != null && heatMap.playoutMap[bestPoint.y * 19 + bestPoint.x] > 0);
        Intersection second = AppUtils.parseMove(19, ((AnalyseMove) thread.parser.copyMoves().get(1)).mCoordinate);
        waitFor("the heat map at the second candidate", () -> heatMap.playoutMap[second.y * 19 + second.x] > 0);
        // The fourth tab, the log, lists the engine's lines.
        ViewListPagerAdapter pages = (ViewListPagerAdapter) game.viewPager.getAdapter();
        assertEquals(GameActivity.Companion.getTAB_TITLES().length, pages.getCount());
        game.viewPager.setCurrentItem(3);
        RecyclerView log = ((android.view.View) pages.pages.get(3)).findViewById(R.id.list);
        waitFor("a row in the log tab", () -> log.getChildCount() > 0);
        assertFalse(((TextView) log.getChildAt(0)).getText().toString().isEmpty());

        // Black takes the engine's best point on the board: the engine is told, and white's
        // candidates no longer offer it.
        String taken = best.mCoordinate;
        assertTrue(game.gameFacade.canPlaceStone(AppUtils.parseMove(19, taken)));
        waitFor("white's candidates", () -> !thread.parser.moves.isEmpty()
                && ((AnalyseMove) thread.parser.moves.get(0)).mColor == -1);
        for (Object move : thread.parser.copyMoves()) {
            assertFalse(taken.equals(((AnalyseMove) move).mCoordinate));
        }
        // Retracting the move gives black the point back.
        game.gameFacade.undo();
        waitFor("black's candidates again", () -> !thread.parser.moves.isEmpty()
                && ((AnalyseMove) thread.parser.moves.get(0)).mColor == 1);
        assertEquals(taken, ((AnalyseMove) thread.parser.copyMoves().get(0)).mCoordinate);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** J38: a refused login is reported, and the failure dialog of an analysis switched on holds the reload button. */
    @Test
    public void aRefusedLoginIsReportedAndOffersReload() throws Exception {
        GameActivity game = gameScreen();
        RemoteKataConfig config = standInEngine();
        config.mPassword = "";
        game.gameFacade.gameState.config.mAnalyseModeConfig.mAnalyseEngineConfig = config;
        SwitchButton state = game.findViewById(R.id.state);
        state.setChecked(true);
        failureShown(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("switch still on", state.isChecked());
        assertTrue("a reload button", shows(dialog.getWindow().getDecorView(), game.getString(R.string.dialog_reload)));
    }

    /** J37: in a game against the engine, too, a refused login's dialog holds the reload button. */
    @Test
    public void aRefusedLoginInAGameOffersReload() throws Exception {
        GameActivity game = gameScreen();
        RemoteKataConfig config = standInEngine();
        config.mPassword = "";
        Engine engine = new Engine(config, "stand-in", false, System.currentTimeMillis());
        EngineManager.engines.add(engine);
        game.gameFacade.gameState.config.mPlayModeConfig.mCustomEngine = engine;
        startPlaying(game);
        failureShown(game);
        assertTrue("a reload button", shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), game.getString(R.string.dialog_reload)));
    }

    /** The game screen, started as the app starts it, showing the given record. */
    private static GameActivity screenWithRecord(String sgf) throws Exception {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, TestDevice.agreedStart()).setup();
        shown = controller.get();
        TestDevice.awaitServiceBound();
        TestDevice.openRecord(controller, sgf);
        return shown;
    }

    /**
     * J36: the stand-in engine plays up to 25 lines; for a 29 record the app falls back to 19 and
     * the board follows the engine with a new 19 game. The opened record keeps its own size.
     */
    @Test
    public void aBoardSizeTheEngineRefusesGivesANewBoardOfTheEnginesSize() throws Exception {
        GameActivity game = screenWithRecord("(;GM[1]SZ[29];B[oo])");
        SgfGame opened = game.gameFacade.gameState.blackPlayer;
        assertEquals(29, game.gameFacade.gameState.board.boardSize);
        game.gameFacade.gameState.config.mAnalyseModeConfig.mAnalyseEngineConfig = standInEngine();
        ((SwitchButton) game.findViewById(R.id.state)).setChecked(true);
        waitFor("the engine at 19", () -> game.gameFacade.gameState.engine != null
                && game.gameFacade.gameState.engine.blackEngine.boardSize == 19
                && game.gameFacade.gameState.boardSize == 19);
        TestDevice.idle();
        assertEquals(19, game.gameFacade.gameState.board.boardSize);
        assertEquals(19, game.gameFacade.gameState.blackPlayer.getBoardSize());
        assertEquals(29, opened.getBoardSize());
    }

    /** J31: the accelerated local KataGo plays 19x19 alone, as Leela (local or remote): on a 9x9 record analysis with any is refused. */
    @Test
    public void theAcceleratedKataGoIsRefusedOnAnotherBoardSize() throws Exception {
        GameActivity game = screenWithRecord("(;GM[1]SZ[9];B[ee])");
        LocalKataConfig accelerated = new LocalKataConfig();
        accelerated.mEngine = LocalKataConfig.ENGINE_KATA_ACCEL;
        SwitchButton state = game.findViewById(R.id.state);
        // the accelerated KataGo, a local Leela engine and a remote one
        for (IConfig refused : new IConfig[] {accelerated, new LocalLeelaConfig(), new RemoteLeelaConfig()}) {
            ShadowToast.reset();
            game.gameFacade.gameState.config.mAnalyseModeConfig.mAnalyseEngineConfig = refused;
            state.setChecked(true);
            TestDevice.idle();
            assertFalse(state.isChecked());
            assertEquals(null, game.gameFacade.gameState.engine);
            assertEquals(game.getString(R.string.unsupport_board_size), ShadowToast.getTextOfLatestToast());
        }
    }
}
