/*
 * Runs one of the guessing panel's click or callback actions against the panel it was built for,
 * with the action code fixed at construction. Each branch reaches the board through the panel's
 * GameController, and several read or replace the panel's shared game and correctNode fields.
 * Action 3 installs a game, and only then do the collect, follow-up and answer actions have
 * something to work on. Action 5 asks the panel to fetch a game, and the panel's success callback
 * comes back here as action 3.
 */
package guess;

import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;

import app.compare.MultiListener;
import app.forecast.AppUtils;
import app.multi.TaggedState;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.guess.GuessCollectManager;
import cn.garlavik.aq.module.guess.ProPredictGame;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.lxj.xpopup.core.PopupInfo;

import app.game.SgfGame;
import app.game.SgfNode2;

/** Click actions of the pro game guessing panel; {@link #action} selects which one runs. */
public final class GuessPanelAction implements Function1<Object, Object> {
    /**
     * Chooses the branch taken by invoke and never changes after construction.
     */
    public final int action;
    public final ProPredictPanel panel;

    public GuessPanelAction(ProPredictPanel panel, int action) {
        this.action = action;
        this.panel = panel;
    }

    @Override
    public final Object invoke(Object o) {
        // Action 0 steps to the next move, 1 opens the collect menu, 2 opens the follow-up line, 3
        // shows a received game, 4 jumps to the correct answer and 5 loads another game. Any other
        // value (6, the previous button) steps back.
        switch (action) {
            case 0:
                {
                    ((GameController) panel.getData()).redo();
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    // The argument is the clicked collect icon and becomes the popup's anchor; the
                    // cast is unchecked, so this action only works when wired to an ImageView.
                    ImageView view = (ImageView) o;
                    TaggedState builder = new TaggedState(panel.activity, 20);
                    PopupInfo options = (PopupInfo) builder.second;
                    options.atView = view;
                    options.offsetX = 150;
                    ProPredictGame game = panel.game;
                    // The first entry reads uncollect when the favourites already contain the
                    // current game and collect otherwise; the second opens the collect list, and a
                    // pick is handled by MultiListener with code 23.
                    builder.createPopup(new String[]{
                            panel.getString2(GuessCollectManager.INSTANCE.getFavorites().contains(game)
                                    ? R.string.uncollect : R.string.collect),
                            panel.getString2(R.string.collect_list)}, new MultiListener(23, panel)).show();
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    ProPredictGame game = panel.game;
                    // With no game loaded, the button does nothing.
                    if (game != null) {
                        SgfGame sgfGame = new SgfGame();
                        // The position array is read with the controller's current board size, so
                        // size must match the array's side; for example, size 19 and index 20 give
                        // x 1 and y 17.
                        int size = ((GameController) panel.getData()).gameState.boardSize;
                        sgfGame.setBoardSize(size);
                        SgfNode2 root = new SgfNode2(null);
                        sgfGame.root = root;
                        ArrayList<String> blackStones = new ArrayList<>();
                        ArrayList<String> whiteStones = new ArrayList<>();
                        int[] stones = game.getPosition();
                        int index = 0;
                        for (int stone : stones) {
                            int next = index + 1;
                            // Board index to SGF point, with the y axis flipped
                            int x = index % size;
                            int y = size
                                    - index / size - 1;
                            // Value 1 goes to the black list and 2 to the white list; any other
                            // value is skipped.
                            if (stone != 1) {
                                if (stone == 2) {
                                    whiteStones.add(SgfNode2.toPoint(new int[]{x, y}));
                                }
                            } else {
                                blackStones.add(SgfNode2.toPoint(new int[]{x, y}));
                            }
                            index = next;
                        }
                        int player = game.getPla();
                        ArrayList<Pair<String, Byte>> moves = new ArrayList<>();
                        // Byte 1 tags a black move and -1 a white one; if getPla returns neither 1
                        // nor 2, no follow-up move is recorded and the tree holds only the setup
                        // position.
                        for (int move : game.getNextMoves()) {
                            int x = move % size;
                            int y = size
                                    - move / size - 1;
                            // Follow-up moves alternate colours, starting with the player to move
                            if (player == 1) {
                                moves.add(new Pair<>(SgfNode2.toPoint(new int[]{x, y}), Byte.valueOf((byte) 1)));
                                player = 2;
                            } else if (player == 2) {
                                moves.add(new Pair<>(SgfNode2.toPoint(new int[]{x, y}), Byte.valueOf((byte) -1)));
                                player = 1;
                            }
                        }
                        // An empty list adds no AB or AW property at all, rather than an empty
                        // one.
                        if (!blackStones.isEmpty()) {
                            sgfGame.addProperty("AB", TextUtils.join(",", blackStones));
                        }
                        if (!whiteStones.isEmpty()) {
                            sgfGame.addProperty("AW", TextUtils.join(",", whiteStones));
                        }
                        Objects.requireNonNull(root);
                        // Each move becomes the only child of the one before, giving a single
                        // line; last ends on the deepest node, or stays null when there are no
                        // moves.
                        SgfNode2 last = null;
                        SgfNode2 parent = root;
                        for (Pair<String, Byte> move : moves) {
                            last = new SgfNode2(parent);
                            if (move.second.byteValue() == 1) {
                                last.addProperty("B", move.first);
                            } else if (move.second.byteValue() == -1) {
                                last.addProperty("W", move.first);
                            }
                            parent.addChild(last);
                            parent = last;
                        }
                        sgfGame.commit();
                        // The viewer opens at the end of the follow-up line, or at the bare
                        // position when there are no moves.
                        Pair<SgfGame, SgfNode2> result = new Pair<>(sgfGame, last != null ? last : root);
                        SgfNode2 correctNode = panel.correctNode;
                        // Also passes whether the stored correct answer is a black move, which is
                        // false when correctNode is null.
                        AppUtils.startVariation(panel.activity, result.first, result.second,
                                panel.getString2(R.string.follow_up), null,
                                correctNode != null && correctNode.isBlackMove(), 0, 0);
                    }
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    // The argument must be the received ProPredictGame; storing it on the panel
                    // makes it the game that the later actions use.
                    ProPredictGame game = (ProPredictGame) o;
                    panel.game = game;
                    // buildGameTree also resets and refills panel.correctNode for the new game.
                    Pair<SgfGame, SgfNode2> pair = panel.buildGameTree(game);
                    GameController controller = (GameController) panel.getData();
                    controller.loadGameAtNode(pair.first, pair.second);
                    // Invalidates the whole window so that the board redraws with the new
                    // position.
                    panel.activity.getWindow().getDecorView().invalidate();
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    SgfNode2 correctNode = panel.correctNode;
                    // correctNode is the last correct candidate built for the current game; when
                    // the game lists none, this does nothing.
                    if (correctNode != null) {
                        ((GameController) panel.getData()).goToNode(correctNode);
                    }
                    return Unit.INSTANCE;
                }
            case 5:
                // The fetch is asynchronous, and the new game arrives later through action 3.
                panel.loadNextLevel();
                return Unit.INSTANCE;
            default:
                {
                    ((GameController) panel.getData()).previousMove();
                    return Unit.INSTANCE;
                }
        }
    }
}
