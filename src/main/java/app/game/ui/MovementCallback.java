/*
 * Applies one Movement from a live game session to the session's GameController. The constructor
 * captures the game metadata once. Each invoke then plays stones (type 0), rebuilds the whole
 * position from placed stones (type 1), or removes stones (type 2); any other type changes
 * nothing. The second argument is checked for null but otherwise unused, and every call returns
 * Unit.
 */
package app.game.ui;

import app.board.tasks.GameController;
import app.game.SgfGame;
import app.game.SgfNode2;
import app.forecast.AppUtils;
import app.game2.Movement;
import game.go.Stone;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class MovementCallback implements Function2 {
    public final String blackPlayer;
    public final int handicap;
    public final float komi;
    public final String rulesName;
    public final LiveGameModule session;
    public final String whitePlayer;
    public final String gameEvent;

    /**
     * The last string argument becomes the result of each game this callback builds.
     */
    public MovementCallback(LiveGameModule unitValue, String str, String str2, int i, String str3, float f, String str4) {
        this.session = unitValue;
        this.blackPlayer = str;
        this.whitePlayer = str2;
        this.handicap = i;
        this.rulesName = str3;
        this.komi = f;
        this.gameEvent = str4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Movement movement = (Movement) obj;
        String str = (String) obj2;
        Intrinsics.checkNotNullParameter(movement, "movement");
        Intrinsics.checkNotNullParameter(str, "<unused var>");
        int i = movement.type;
        LiveGameModule session = this.session;
        String blackPlayer = this.blackPlayer;
        String whitePlayer = this.whitePlayer;
        int handicap = this.handicap;
        String rulesName = this.rulesName;
        float komi = this.komi;
        String gameEvent = this.gameEvent;
        if (i != 0) {
            if (i == 1) {
                // Rebuild the game with all placed stones as setup properties
                SgfNode2 rootNode = new SgfNode2(null);
                SgfGame sgfGame = new SgfGame();
                sgfGame.setBlackName(blackPlayer);
                sgfGame.setWhiteName(whitePlayer);
                sgfGame.setHandicap(handicap);
                sgfGame.setRules(rulesName);
                sgfGame.setKomi(komi);
                sgfGame.setResult(gameEvent);
                sgfGame.root = rootNode;
                // The setup stones go on a single child of the empty root, so the root itself
                // carries no stones.
                SgfNode2 sgfN = new SgfNode2(rootNode);
                ArrayList<Stone> arrayList = movement.placeStones;
                for (Stone stone : arrayList) {
                    // Colour 1 becomes an AB setup stone, and every other colour, not just -1,
                    // becomes AW.
                    if (1 == stone.color) {
                        sgfN.addProperty("AB", SgfNode2.toCoordinate(new int[]{stone.intersection.x, stone.intersection.y}));
                    } else {
                        sgfN.addProperty("AW", SgfNode2.toCoordinate(new int[]{stone.intersection.x, stone.intersection.y}));
                    }
                }
                rootNode.addChild(sgfN);
                // The game is prepared and loaded before stepBack and playMove, because both act
                // on the controller's current game.
                sgfGame.prepare();
                session.gameController.setGame(sgfGame);
                session.gameController.stepBack();
                Stone stone2 = movement.highlightStone;
                if (stone2 != null) {
                    // A highlighted stone is played as a real move on top of the setup, as black
                    // when its colour is 1.
                    session.gameController.playMove(stone2.intersection, 1 == stone2.color);
                } else {
                    ArrayList arrayList2 = new ArrayList();
                    for (Object obj3 : arrayList) {
                        // Without a highlight, black plays at AppUtils.invalidPoint() only when
                        // no placed stone is white (-1).
                        if (-1 == ((Stone) obj3).color) {
                            arrayList2.add(obj3);
                        }
                    }
                    if (arrayList2.size() == 0) {
                        session.gameController.playMove(AppUtils.invalidPoint(), true);
                    }
                }
            } else if (i == 2) {
                GameController gameController = session.gameController;
                ArrayList<Stone> arrayList3 = movement.deleteStones;
                // Collects only the intersections of deleteStones, in a list presized to match,
                // and removes them in one call. An empty list still calls removeStones, with
                // nothing in it.
                ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList3, 10));
                for (Stone stone3 : arrayList3) {
                    arrayList4.add(stone3.intersection);
                }
                gameController.removeStones(arrayList4);
            }
        } else {
            // A first play starts a fresh game with only the metadata and an empty root. Later
            // plays add to whatever game the controller already holds.
            if (movement.isFirstPlay) {
                SgfNode2 rootNode2 = new SgfNode2(null);
                SgfGame sgfGame2 = new SgfGame();
                sgfGame2.setBlackName(blackPlayer);
                sgfGame2.setWhiteName(whitePlayer);
                sgfGame2.setHandicap(handicap);
                sgfGame2.setRules(rulesName);
                sgfGame2.setKomi(komi);
                sgfGame2.setResult(gameEvent);
                sgfGame2.root = rootNode2;
                sgfGame2.prepare();
                session.gameController.setGame(sgfGame2);
            }
            // Stones are played in list order; colour 1 plays black and any other colour plays
            // white.
            for (Stone stone4 : (ArrayList<Stone>) movement.playStones) {
                session.gameController.playMove(stone4.intersection, 1 == stone4.color);
            }
        }
        return Unit.INSTANCE;
    }
}
