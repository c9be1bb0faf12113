package guess;

import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.listener.BoardListener;
import listener.CommentaryListener;

import callback.ErrorAction;
import callback.LoadingAction;

import cn.garlavik.aq.core.BoardController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.guess.ProPredictGame;

import data.ProGameIndex;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.collections.ArraysKt;
import kotlin.random.Random;
import kotlin.text.StringsKt;

import net.HttpCallback;
import net.HttpClients;

import okhttp3.FormBody;
import okhttp3.Request;

import panel.BasePanel;
import panel.PanelActivity;
import panel.PanelHost;

import app.game.SgfGame;
import app.game.SgfNode;

import util.GameUtils;

public final class ProPredictPanel extends BasePanel implements BoardListener, CommentaryListener {
    public ImageView btnPrev;
    public ImageView btnNext;
    public Spinner spinnerOfNextLevel;
    public TextView commentaryView;
    public ProPredictGame game;
    public SgfNode correctNode;

    /** Builds the game tree of a guessing position and returns it with the node to show first. */
    public final Pair<SgfGame, SgfNode> buildGameTree(ProPredictGame game) {
        // In the move pairs, 1 marks black and -1 marks white, matching the B and W checks below.
        Byte white = (byte) -1;
        Byte black = (byte) 1;
        SgfGame sgfGame = GameUtils.newGame();
        SgfNode root = sgfGame.root;
        ArrayList<String> blackStones = new ArrayList<>();
        ArrayList<String> whiteStones = new ArrayList<>();
        // Points outside the recent moves become setup stones. Code 1 is black and 2 is white, and
        // other codes are left empty.
        int[] stones = game.getBoard();
        int index = 0;
        for (int stone : stones) {
            int next = index + 1;
            // Board index to SGF point, with the y axis flipped
            int x = index % ((BoardController) getController()).board.size;
            // With size 19, index 20 gives x 1 and y 17.
            int y = ((BoardController) getController()).board.size - index / ((BoardController) getController()).board.size - 1;
            // Stones of the recent moves are played as moves below, not set up
            if (!ArraysKt.contains(game.getRecentMoves(), index)) {
                if (stone != 1) {
                    if (stone == 2) {
                        whiteStones.add(SgfNode.toPoint(new int[]{x, y}));
                    }
                } else {
                    blackStones.add(SgfNode.toPoint(new int[]{x, y}));
                }
            }
            index = next;
        }
        ArrayList<Pair<String, Byte>> recentMoves = new ArrayList<>();
        // The colour of each recent move is read from the board, not from alternation.
        for (int move : game.getRecentMoves()) {
            int x = move % ((BoardController) getController()).board.size;
            int y = ((BoardController) getController()).board.size - move / ((BoardController) getController()).board.size - 1;
            int[] board = game.getBoard();
            Integer stone;
            // A recent move outside the board, or on a point that is neither 1 nor 2, yields no
            // move. The replayed line can then be shorter than the list.
            if (move >= 0 && move < board.length) {
                stone = board[move];
            } else {
                stone = null;
            }
            if (stone == null || stone.intValue() != 1) {
                if (stone != null && stone.intValue() == 2) {
                    recentMoves.add(new Pair<>(SgfNode.toPoint(new int[]{x, y}), white));
                }
            } else {
                recentMoves.add(new Pair<>(SgfNode.toPoint(new int[]{x, y}), black));
            }
        }
        ArrayList<Pair<String, Byte>> correctMoves = new ArrayList<>();
        for (int move : game.getCorrectMoves()) {
            int x = move % ((BoardController) getController()).board.size;
            int y = ((BoardController) getController()).board.size - move / ((BoardController) getController()).board.size - 1;
            // Every candidate answer takes the colour of the player to move. A player other than 1
            // or 2 yields no candidates at all.
            if (game.getPlayer() == 1) {
                correctMoves.add(new Pair<>(SgfNode.toPoint(new int[]{x, y}), black));
            } else if (game.getPlayer() == 2) {
                correctMoves.add(new Pair<>(SgfNode.toPoint(new int[]{x, y}), white));
            }
        }
        ArrayList<Pair<String, Byte>> unlikelyMoves = new ArrayList<>();
        for (int move : game.getUnlikelyMoves()) {
            int x = move % ((BoardController) getController()).board.size;
            int y = ((BoardController) getController()).board.size - move / ((BoardController) getController()).board.size - 1;
            if (game.getPlayer() == 1) {
                unlikelyMoves.add(new Pair<>(SgfNode.toPoint(new int[]{x, y}), black));
            } else if (game.getPlayer() == 2) {
                unlikelyMoves.add(new Pair<>(SgfNode.toPoint(new int[]{x, y}), white));
            }
        }
        ArrayList<Pair<String, Byte>> possibleMoves = new ArrayList<>();
        for (int move : game.getPossibleMoves()) {
            int x = move % ((BoardController) getController()).board.size;
            int y = ((BoardController) getController()).board.size - move / ((BoardController) getController()).board.size - 1;
            if (game.getPlayer() == 1) {
                possibleMoves.add(new Pair<>(SgfNode.toPoint(new int[]{x, y}), black));
            } else if (game.getPlayer() == 2) {
                possibleMoves.add(new Pair<>(SgfNode.toPoint(new int[]{x, y}), white));
            }
        }
        ArrayList<Pair<String, Byte>> likelyMoves = new ArrayList<>();
        for (int move : game.getLikelyMoves()) {
            int x = move % ((BoardController) getController()).board.size;
            int y = ((BoardController) getController()).board.size - move / ((BoardController) getController()).board.size - 1;
            if (game.getPlayer() == 1) {
                likelyMoves.add(new Pair<>(SgfNode.toPoint(new int[]{x, y}), black));
            } else if (game.getPlayer() == 2) {
                likelyMoves.add(new Pair<>(SgfNode.toPoint(new int[]{x, y}), white));
            }
        }
        if (!blackStones.isEmpty()) {
            sgfGame.addProperty("AB", TextUtils.join(",", blackStones));
        }
        if (!whiteStones.isEmpty()) {
            sgfGame.addProperty("AW", TextUtils.join(",", whiteStones));
        }
        Objects.requireNonNull(root);
        SgfNode parent = root;
        SgfNode last = null;
        // Recent moves form a single line. The final one is the node shown first and the parent of
        // every candidate answer.
        for (Pair<String, Byte> move : recentMoves) {
            last = new SgfNode(parent);
            if (move.second.byteValue() == 1) {
                last.addProperty("B", move.first);
            } else if (move.second.byteValue() == -1) {
                last.addProperty("W", move.first);
            }
            parent.addChild(last);
            parent = last;
        }
        // The comment tells which side must play the guessed move.
        parent.setComment(game.getPlayer() == 1 ? getString(R.string.black_first) : getString(R.string.white_first));
        // Candidate answers become sibling variations below the current position
        for (Pair<String, Byte> move : correctMoves) {
            SgfNode node = new SgfNode(parent);
            if (move.second.byteValue() == 1) {
                node.addProperty("B", move.first);
            } else if (move.second.byteValue() == -1) {
                node.addProperty("W", move.first);
            }
            node.setComment(getString(R.string.correct));
            // When several moves are correct, the last one added becomes correctNode, the target
            // of the jump action.
            this.correctNode = node;
            parent.addChild(node);
        }
        // Siblings are added in the order correct, unlikely, possible, likely.
        for (Pair<String, Byte> move : unlikelyMoves) {
            SgfNode node = new SgfNode(parent);
            if (move.second.byteValue() == 1) {
                node.addProperty("B", move.first);
            } else if (move.second.byteValue() == -1) {
                node.addProperty("W", move.first);
            }
            node.setComment(getString(R.string.unlikely));
            parent.addChild(node);
        }
        for (Pair<String, Byte> move : possibleMoves) {
            SgfNode node = new SgfNode(parent);
            if (move.second.byteValue() == 1) {
                node.addProperty("B", move.first);
            } else if (move.second.byteValue() == -1) {
                node.addProperty("W", move.first);
            }
            node.setComment(getString(R.string.possible));
            parent.addChild(node);
        }
        for (Pair<String, Byte> move : likelyMoves) {
            SgfNode node = new SgfNode(parent);
            if (move.second.byteValue() == 1) {
                node.addProperty("B", move.first);
            } else if (move.second.byteValue() == -1) {
                node.addProperty("W", move.first);
            }
            node.setComment(getString(R.string.likely));
            parent.addChild(node);
        }
        sgfGame.commit();
        // With no recent moves, the root is shown and holds the candidate answers.
        return new Pair<>(sgfGame, last != null ? last : root);
    }

    /** Requests a random pro game of the selected next level from the server. */
    public final void loadRandomGame() {
        showLoading(new LoadingAction(7, this));
        Spinner spinnerOfNextLevel = this.spinnerOfNextLevel;
        // Position 0 picks a beginner key, 1 an intermediate key, and any other position an
        // advanced one. The count table of the same level gives the number of games under that
        // key.
        int selectedItemPosition = spinnerOfNextLevel.getSelectedItemPosition();
        GuessPanelAction onLoaded = new GuessPanelAction(this, 3);
        ErrorAction onError = new ErrorAction(23, this);
        String key;
        if (selectedItemPosition != 0) {
            if (selectedItemPosition != 1) {
                key = (String) ArraysKt.random(ProGameIndex.advancedKeys, Random.Default);
            } else {
                key = (String) ArraysKt.random(ProGameIndex.intermediateKeys, Random.Default);
            }
        } else {
            key = (String) ArraysKt.random(ProGameIndex.beginnerKeys, Random.Default);
        }
        // The upper bound of nextInt is exclusive, so a count of 50 yields ids 1 to 49.
        int id;
        if (selectedItemPosition != 0) {
            if (selectedItemPosition != 1) {
                Integer count = (Integer) ProGameIndex.advancedCounts.get(key);
                int max = count != null ? count.intValue() : 0;
                id = Random.Default.nextInt(1, max);
            } else {
                Integer count = (Integer) ProGameIndex.intermediateCounts.get(key);
                int max = count != null ? count.intValue() : 0;
                id = Random.Default.nextInt(1, max);
            }
        } else {
            Integer count = (Integer) ProGameIndex.beginnerCounts.get(key);
            int max = count != null ? count.intValue() : 0;
            id = Random.Default.nextInt(1, max);
        }
        FormBody body = new FormBody.Builder().add("key", key).add("id", String.valueOf(id)).build();
        Request request = new Request.Builder().url("http://game-server.example/weiqi_app/public/player/go").post(body)
                .build();
        // The request is enqueued asynchronously. On success action 3 of GuessPanelAction shows
        // the game, and failures go to the ErrorAction.
        HttpClients.client.newCall(request).enqueue(new HttpCallback(9, onError, onLoaded, false));
    }

    /**
     * Works like action 3 of GuessPanelAction but does not refresh the activity.
     */
    public final void showGame(ProPredictGame game) {
        this.game = game;
        Pair<SgfGame, SgfNode> pair = buildGameTree(game);
        BoardController controller = (BoardController) getController();
        controller.loadGame(pair.first, pair.second);
    }

    @Override
    public final void onGameLoaded(SgfGame sgfGame) {}

    @Override
    public final void onCommentary(String commentary) {
        TextView commentaryView = this.commentaryView;
        // Newlines become <br> because HTML rendering folds plain line breaks into spaces.
        commentaryView.setText(new SpannableString(Html.fromHtml(StringsKt.replace(commentary, "\n", "<br>", false))));
    }

    @Override
    public final void onAnalysisChanged(boolean analyzing) {}

    @Override
    public final SgfNode findNode(int index) {
        return null;
    }

    @Override
    public final void onTurnChanged(byte player) {}

    @Override
    public final void onNodeChanged(SgfNode node) {}

    public ProPredictPanel(PanelActivity activity, PanelHost host) {
        super(activity, host);
    }
}
