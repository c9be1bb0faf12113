package ai;

import static org.junit.Assert.assertEquals;

import cn.garlavik.aq.core.GameConfig;
import cn.garlavik.aq.core.GameSession;
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import engine.EngineTest;
import game.go.Intersection;
import java.util.ArrayList;
import kotlin.jvm.internal.Ref;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J37: the move the AI picks from its candidates in each play style, played on the 19x19 board. */
@RunWith(RobolectricTestRunner.class)
public class PlayStyleTest {

    private static LeelaAnalyseMove candidate(String coordinate, int order, float value) {
        LeelaAnalyseMove move = new LeelaAnalyseMove();
        move.mCoordinate = coordinate;
        move.mOrder = order;
        move.mValue = value;
        move.mPlayouts = 100;
        move.mPolicy = 0.2f;
        move.mColor = 1;
        return move;
    }

    /** The engine's best move Q16 and two equal alternatives. */
    private static Intersection picked(int style, String second, String third) throws InterruptedException {
        GameActivity game = EngineTest.gameScreen();
        GameSession session = game.gameFacade.gameState;
        session.config.mPlayModeConfig.mStyle = style;
        Ref.ObjectRef best = new Ref.ObjectRef();
        best.element = candidate("Q16", 1, 0.5f);
        Ref.ObjectRef all = new Ref.ObjectRef();
        ArrayList moves = new ArrayList();
        moves.add(best.element);
        moves.add(candidate(second, 2, 0.5f));
        moves.add(candidate(third, 3, 0.5f));
        all.element = moves;
        EngineController.pickMove(game.gameFacade.engineController, best, all);
        return session.board.lastMove().stone.intersection;
    }

    @Test
    public void theCosmicStylePlaysTheCandidateNearestTheCentre() throws Exception {
        // The centre is the tengen K10, not the point L9 beside it.
        assertEquals(new Intersection(9, 9), picked(GameConfig.STYLE_COSMIC, "L9", "K10"));
    }

    @Test
    public void theSewerStylePlaysTheCandidateFarthestFromTheCentre() throws Exception {
        // From the tengen the corner T1 lies farther than B18, one line inside the opposite one.
        assertEquals(new Intersection(18, 18), picked(GameConfig.STYLE_SEWER, "T1", "B18"));
    }

    /** Guide mode, after the engine's D4 whose line foresaw the player's reply at Q16. */
    private static GameSession guideModeAfterD4(GameActivity game) {
        GameSession session = game.gameFacade.gameState;
        session.config.mPlayModeConfig.mGameType = GameConfig.GAME_TYPE_AI_VS_HUMAN_GUIDE_MODE;
        LeelaAnalyseMove previous = candidate("D4", 1, 0.4f);
        previous.mVariations = new String[] {"D4", "Q16"};
        session.analyseMove = previous;
        return session;
    }

    /** The engine's pick for White comes in: D16, at a win rate of 0.7. */
    private static void enginePicksD16(GameActivity game) {
        Ref.ObjectRef best = new Ref.ObjectRef();
        best.element = candidate("D16", 1, 0.7f);
        ((LeelaAnalyseMove) best.element).mColor = -1;
        Ref.ObjectRef all = new Ref.ObjectRef();
        all.element = new ArrayList();
        EngineController.pickMove(game.gameFacade.engineController, best, all);
    }

    /** Guide mode: a player who answered with the reply the engine foresaw is not taken back. */
    @Test
    public void theGuideModeKeepsTheForeseenReply() throws Exception {
        GameActivity game = EngineTest.gameScreen();
        GameSession session = guideModeAfterD4(game);
        game.gameFacade.canPlaceStone(new Intersection(15, 3)); // Q16
        enginePicksD16(game);
        assertEquals(2, session.board.history.size());
        assertEquals(new Intersection(3, 3), session.board.lastMove().stone.intersection);
    }

    /** Guide mode: a reply the engine did not foresee that loses more than the set gap is taken back, with a word why. */
    @Test
    public void theGuideModeTakesBackAReplyThatLosesTooMuch() throws Exception {
        GameActivity game = EngineTest.gameScreen();
        GameSession session = guideModeAfterD4(game);
        game.gameFacade.canPlaceStone(new Intersection(2, 2)); // not the foreseen Q16
        assertEquals(1, session.board.getStones().size());
        enginePicksD16(game); // the engine's side gains 0.3, past the default gap of 0.05
        ShadowLooper.idleMainLooper();
        assertEquals("the reply is taken back and the engine plays nothing", 0, session.board.getStones().size());
        assertEquals(game.getString(R.string.toast_guide_undo), ShadowToast.getTextOfLatestToast());
    }
}
