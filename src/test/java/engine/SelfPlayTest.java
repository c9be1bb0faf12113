package engine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import cn.garlavik.aq.core.GameConfig;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.module.game.GameActivity;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J37: the AI playing itself (self-play) is paused and resumed by the toolbar's auto-play button. */
@RunWith(RobolectricTestRunner.class)
public class SelfPlayTest {

    @After
    public void close() {
        new EngineTest().closeGameScreen();
    }

    private static int moves(GameActivity game) {
        return game.gameFacade.gameState.board.history.size();
    }

    /** J37: a paused self-play game stays still, the move waiting for its turn included; the button starts it again. */
    @Test
    public void theAutoPlayButtonPausesAndResumesSelfPlay() throws Exception {
        GameActivity game = EngineTest.gameScreen();
        Engine engine = EngineTest.listedEngine();
        GameConfig.PlayModeConfig play = game.gameFacade.gameState.config.mPlayModeConfig;
        play.mGameType = GameConfig.GAME_TYPE_AI_SELF_PLAY;
        play.mCustomEngine = engine;
        play.mMaxThinkTime = 60;
        play.mMaxFirstPlayout = 1;
        play.mMaxTotalPlayout = 1;
        play.mMinPlayInterval = 2;
        EngineTest.startPlaying(game);
        TestDevice.waitFor("two moves of self-play", () -> moves(game) >= 2);
        // The next move is found at once and waits out the minimum interval: the pause drops it.
        TestDevice.waitFor("a move waiting", () -> game.gameFacade.engineController.searchJob != null
                && game.gameFacade.engineController.searchJob.isActive());

        game.findViewById(R.id.auto_play).performClick();
        // Once the move in progress is in, no more follow.
        TestDevice.waitFor("the pause", () -> !game.gameFacade.gameState.engine.analysing.get());
        for (int i = 0; i < 10; i++) TestDevice.idle();
        int paused = moves(game);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals(paused, moves(game));

        game.findViewById(R.id.auto_play).performClick();
        TestDevice.waitFor("self-play going on", () -> moves(game) >= paused + 2);
    }
}
