/*
 * Builds guessing positions from pro games and shows them on the board. buildGameTree turns a
 * ProPredictGame into an SGF tree with setup stones, the recent moves as one line and the
 * candidate answers as labelled sibling variations, and the controller loads that tree at the last
 * recent move. loadNextLevel fetches a game of the spinner's level and hands it to
 * GuessPanelAction's show action, while showGame installs a game directly. The game and
 * correctNode fields hold the current problem and are read by the panel's actions. onMessage
 * renders commentary text as HTML.
 */
package guess;

import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.base.ActivityModule;
import app.base.BaseActivity;
import app.listener.BoardListener;
import app.prefs.MainThreadToast;
import listener.GameEditModeListener;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.guess.ProPredictGame;
import cn.garlavik.aq.module.guess.ProPredictManager;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

import app.game.SgfGame;
import app.game.SgfNode2;

public final class ProPredictPanel extends ActivityModule implements BoardListener, GameEditModeListener {
    /**
     * These views are assigned outside the constructor; loadNextLevel needs spinnerOfNextLevel set
     * first, and onMessage needs commentaryView set first.
     */
    public ImageView btnPrev;
    public ImageView btnNext;
    public Spinner spinnerOfNextLevel;
    public TextView commentaryView;
    /**
     * Holds the current problem, set by showGame and by action 3 and read by the collect and
     * follow-up actions.
     */
    public ProPredictGame game;
    /**
     * Node of the last correct candidate in the current tree, or null when the game lists none;
     * each buildGameTree call rebuilds it.
     */
    public SgfNode2 correctNode;

    /** Builds the game tree of a guessing position and returns it with the node to show first. */
    public final Pair<SgfGame, SgfNode2> buildGameTree(ProPredictGame game) {
        // Colour tags used in the move pairs: 1 for black and -1 for white, matching the B and W
        // properties written below.
        Byte white = (byte) -1;
        Byte black = (byte) 1;
        SgfGame sgfGame = new SgfGame();
        // Coordinates use the controller's current board size, which must match the side of the
        // game's position array.
        int size = ((GameController) getData()).gameState.boardSize;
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
            int y = size - index / size - 1;
            // Stones of the recent moves are played as moves below, not set up
            if (!ArraysKt.contains(game.getLastMoves(), index)) {
                // Value 1 is set up as black and 2 as white; any other value is left empty.
                if (stone != 1) {
                    if (stone == 2) {
                        whiteStones.add(SgfNode2.toPoint(new int[]{x, y}));
                    }
                } else {
                    blackStones.add(SgfNode2.toPoint(new int[]{x, y}));
                }
            }
            index = next;
        }
        ArrayList<Pair<String, Byte>> recentMoves = new ArrayList<>();
        for (int move : game.getLastMoves()) {
            int x = move % size;
            int y = size - move / size - 1;
            // Each recent move takes its colour from the final position. On a 19 board, move 20
            // with board[20] equal to 2 becomes a white move at x 1, y 17. An index outside the
            // array, or an empty point, is dropped.
            int[] board = game.getPosition();
            Integer stone;
            if (move >= 0 && move < board.length) {
                stone = board[move];
            } else {
                stone = null;
            }
            if (stone == null || stone.intValue() != 1) {
                if (stone != null && stone.intValue() == 2) {
                    recentMoves.add(new Pair<>(SgfNode2.toPoint(new int[]{x, y}), white));
                }
            } else {
                recentMoves.add(new Pair<>(SgfNode2.toPoint(new int[]{x, y}), black));
            }
        }
        // All four candidate lists take the colour of the player to move from getPla, and they all
        // stay empty if getPla returns neither 1 nor 2.
        ArrayList<Pair<String, Byte>> correctMoves = new ArrayList<>();
        for (int move : game.getCorrectNetMoves()) {
            int x = move % size;
            int y = size - move / size - 1;
            if (game.getPla() == 1) {
                correctMoves.add(new Pair<>(SgfNode2.toPoint(new int[]{x, y}), black));
            } else if (game.getPla() == 2) {
                correctMoves.add(new Pair<>(SgfNode2.toPoint(new int[]{x, y}), white));
            }
        }
        ArrayList<Pair<String, Byte>> unlikelyMoves = new ArrayList<>();
        for (int move : game.getSmallCreditMoves()) {
            int x = move % size;
            int y = size - move / size - 1;
            if (game.getPla() == 1) {
                unlikelyMoves.add(new Pair<>(SgfNode2.toPoint(new int[]{x, y}), black));
            } else if (game.getPla() == 2) {
                unlikelyMoves.add(new Pair<>(SgfNode2.toPoint(new int[]{x, y}), white));
            }
        }
        ArrayList<Pair<String, Byte>> possibleMoves = new ArrayList<>();
        for (int move : game.getMediumCreditMoves()) {
            int x = move % size;
            int y = size - move / size - 1;
            if (game.getPla() == 1) {
                possibleMoves.add(new Pair<>(SgfNode2.toPoint(new int[]{x, y}), black));
            } else if (game.getPla() == 2) {
                possibleMoves.add(new Pair<>(SgfNode2.toPoint(new int[]{x, y}), white));
            }
        }
        ArrayList<Pair<String, Byte>> likelyMoves = new ArrayList<>();
        for (int move : game.getBigCreditMoves()) {
            int x = move % size;
            int y = size - move / size - 1;
            if (game.getPla() == 1) {
                likelyMoves.add(new Pair<>(SgfNode2.toPoint(new int[]{x, y}), black));
            } else if (game.getPla() == 2) {
                likelyMoves.add(new Pair<>(SgfNode2.toPoint(new int[]{x, y}), white));
            }
        }
        if (!blackStones.isEmpty()) {
            sgfGame.addProperty("AB", TextUtils.join(",", blackStones));
        }
        if (!whiteStones.isEmpty()) {
            sgfGame.addProperty("AW", TextUtils.join(",", whiteStones));
        }
        Objects.requireNonNull(root);
        // parent walks down the recent-move line, so the candidates below attach to its end.
        SgfNode2 parent = root;
        SgfNode2 last = null;
        for (Pair<String, Byte> move : recentMoves) {
            last = new SgfNode2(parent);
            if (move.second.byteValue() == 1) {
                last.addProperty("B", move.first);
            } else if (move.second.byteValue() == -1) {
                last.addProperty("W", move.first);
            }
            parent.addChild(last);
            parent = last;
        }
        // The comment tells which side must play the guessed move; with no recent moves it is the
        // game's own (the root node holds none).
        (last != null ? parent : sgfGame).setComment(game.getPla() == 1 ? getString2(R.string.black_first) : getString2(R.string.white_first));
        // Candidate answers become sibling variations below the current position; with none,
        // correctNode stays null rather than a node of the previous problem.
        this.correctNode = null;
        // Each correct move becomes its own child node, and correctNode ends on the last one; with
        // two correct moves, the answer action goes to the second.
        for (Pair<String, Byte> move : correctMoves) {
            SgfNode2 node = new SgfNode2(parent);
            if (move.second.byteValue() == 1) {
                node.addProperty("B", move.first);
            } else if (move.second.byteValue() == -1) {
                node.addProperty("W", move.first);
            }
            node.setComment(getString2(R.string.correct));
            this.correctNode = node;
            parent.addChild(node);
        }
        // Children are added in the order correct, small, medium and big credit, and appear in
        // that order in the parent's child list.
        for (Pair<String, Byte> move : unlikelyMoves) {
            SgfNode2 node = new SgfNode2(parent);
            if (move.second.byteValue() == 1) {
                node.addProperty("B", move.first);
            } else if (move.second.byteValue() == -1) {
                node.addProperty("W", move.first);
            }
            node.setComment(getString2(R.string.unlikely));
            parent.addChild(node);
        }
        for (Pair<String, Byte> move : possibleMoves) {
            SgfNode2 node = new SgfNode2(parent);
            if (move.second.byteValue() == 1) {
                node.addProperty("B", move.first);
            } else if (move.second.byteValue() == -1) {
                node.addProperty("W", move.first);
            }
            node.setComment(getString2(R.string.possible));
            parent.addChild(node);
        }
        for (Pair<String, Byte> move : likelyMoves) {
            SgfNode2 node = new SgfNode2(parent);
            if (move.second.byteValue() == 1) {
                node.addProperty("B", move.first);
            } else if (move.second.byteValue() == -1) {
                node.addProperty("W", move.first);
            }
            node.setComment(getString2(R.string.likely));
            parent.addChild(node);
        }
        sgfGame.commit();
        // Returns the position just before the guess: the last recent move, or the root when there
        // is none.
        return new Pair<>(sgfGame, last != null ? last : root);
    }

    /** Requests a random pro game of the level selected in the spinner from the server. */
    public final void loadNextLevel() {
        // Both callbacks dismiss this dialog, so it closes on success and on failure.
        activity.showLoadingDialog(R.string.loading);
        // Position 0 is simple, 1 medium and any other position complex, as in ProPredictManager.
        ProPredictManager.INSTANCE.getProPredictGame(spinnerOfNextLevel.getSelectedItemPosition(),
                received -> {
                    dismissProgressDialog();
                    // Delegates to action 3, so the game is stored, built, loaded and the window
                    // redrawn in one place.
                    new GuessPanelAction(this, 3).invoke(received);
                    return Unit.INSTANCE;
                },
                () -> {
                    dismissProgressDialog();
                    MainThreadToast.showToast(activity, R.string.toast_error_network);
                    return Unit.INSTANCE;
                });
    }

    /**
     * Does the same as action 3, except that it does not invalidate the window.
     */
    public final void showGame(ProPredictGame game) {
        this.game = game;
        Pair<SgfGame, SgfNode2> pair = buildGameTree(game);
        ((GameController) getData()).loadGameAtNode(pair.first, pair.second);
    }

    @Override
    public final void onGameLoaded(SgfGame sgfGame) {}

    @Override
    public final void onMessage(String commentary) {
        TextView commentaryView = this.commentaryView;
        // Newlines become <br> before HTML parsing, because fromHtml treats a plain newline as
        // whitespace and would merge the lines.
        commentaryView.setText(new SpannableString(Html.fromHtml(StringsKt.replace(commentary, "\n", "<br>", false))));
    }

    @Override
    public final void onAnalyseChanged(boolean analyzing) {}

    @Override
    public final SgfNode2 getNode(int index) {
        // This panel does no node lookup and returns null for every index.
        return null;
    }

    @Override
    public final void onTurnChanged(byte player) {}

    @Override
    public final void onNodeChanged(SgfNode2 node) {}

    public ProPredictPanel(BaseActivity activity, GameController controller) {
        super(activity, controller);
    }
}
