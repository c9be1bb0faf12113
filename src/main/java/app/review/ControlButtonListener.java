/*
 * Handles taps on the playback buttons of a PlaybackControls module, with one instance per button
 * chosen by kind. Each branch reads the GameController from the owner's getData and makes one
 * navigation call. Kind 1 is the exception: it rebuilds the current board as a setup-only SGF game
 * and opens it in the variation screen, along with both capture counts. Every branch casts the
 * argument to the tapped ImageView, rejects null through the Kotlin parameter check, and returns
 * Unit.
 */
package app.review;

import android.text.TextUtils;
import android.widget.ImageView;

import app.base.ActivityModule;
import app.board.PlaybackControls;
import game.go.Game;
import game.go.Intersection;
import app.forecast.AppUtils;
import app.prefs.PreferenceUtil;
import app.game.SgfGame;
import app.game.SgfNode2;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.variation.VariationActivity;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ControlButtonListener implements Function1 {
    /**
     * Selects the branch in invoke. 0 jumps back, 1 opens a variation from the current board, 2
     * goes to the branch leaf, and 3 tries an undo; any other value falls through to redo.
     */
    public final int kind;
    public final PlaybackControls owner;

    public ControlButtonListener(PlaybackControls playbackControls, int kind) {
        this.kind = kind;
        this.owner = playbackControls;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        ActivityModule o = this.owner;
        switch (kind) {
            case 0: {
                ImageView view = (ImageView) obj;
                Intrinsics.checkNotNullParameter(view, "it");
                // KEY_FIRST_BTN_BEHAVIOR defaults to 0, so the button jumps to the game root
                // unless the preference is exactly 1; in that case it goes to the root of the
                // current branch.
                if (PreferenceUtil.getInt("KEY_FIRST_BTN_BEHAVIOR", 0) == 1) {
                    ((GameController) o.getData()).goToBranchRoot();
                } else {
                    ((GameController) o.getData()).goToRoot();
                }
                return unit;
            }
            case 1: {
                ImageView view2 = (ImageView) obj;
                Intrinsics.checkNotNullParameter(view2, "it");
                // The field named whitePlayer holds a node here. Its isRoot result is passed to
                // startVariation, negated, once the new game is built.
                SgfNode2 currentNode = ((GameController) o.getData()).gameState.whitePlayer;
                Game game = ((GameController) o.getData()).gameState.board;
                ArrayList blackMoves = new ArrayList();
                ArrayList whiteMoves = new ArrayList();
                // Collect the stones currently on the board as setup positions
                int boardSize = ((GameController) o.getData()).gameState.boardSize;
                // Visits every point of a boardSize by boardSize grid, so a 19 board means 361
                // colorAt calls. Colour 1 goes to the AB list, colour -1 goes to the AW list, and
                // any other value is skipped.
                for (int i = 0; i < boardSize; i++) {
                    int boardSize2 = ((GameController) o.getData()).gameState.boardSize;
                    for (int i2 = 0; i2 < boardSize2; i2++) {
                        byte colorAt = game.colorAt(new Intersection(i, i2));
                        if (colorAt == 1) {
                            blackMoves.add(SgfNode2.toCoordinate(new int[]{i, i2}));
                        } else if (colorAt == -1) {
                            whiteMoves.add(SgfNode2.toCoordinate(new int[]{i, i2}));
                        }
                    }
                }
                // Game name, player names, date, komi and handicap are copied from the live game,
                // so the new game carries the same header as the one being reviewed.
                SgfGame sgfGame = new SgfGame();
                sgfGame.setBoardSize(((GameController) o.getData()).gameState.boardSize);
                sgfGame.setGameName(((GameController) o.getData()).getGameName());
                sgfGame.setBlackName(((GameController) o.getData()).getBlackName());
                sgfGame.setWhiteName(((GameController) o.getData()).getWhiteName());
                sgfGame.setDate(((GameController) o.getData()).getDate());
                sgfGame.setKomi(((GameController) o.getData()).gameState.komi);
                sgfGame.setHandicap(((GameController) o.getData()).gameState.handicap);
                // A node built with a null argument becomes the root. This same node is later
                // passed to startVariation as the starting point.
                SgfNode2 sgfNode = new SgfNode2(null);
                sgfGame.root = sgfNode;
                // Empty lists are skipped, so an empty board yields no AB or AW property at all.
                // Otherwise each list is joined with commas into a single property value.
                if (!blackMoves.isEmpty() || !whiteMoves.isEmpty()) {
                    if (!blackMoves.isEmpty()) {
                        sgfGame.addProperty("AB", TextUtils.join(",", blackMoves));
                    }
                    if (!whiteMoves.isEmpty()) {
                        sgfGame.addProperty("AW", TextUtils.join(",", whiteMoves));
                    }
                }
                // finish runs only after every property is set, and before the game leaves this
                // method.
                sgfGame.finish();
                SgfGame pendingGame = VariationActivity.pendingGame;
                // Opens the variation screen from the owner's activity. It passes the
                // return_to_game label, an empty string, the negated isRoot flag, and the current
                // black and white capture counts.
                AppUtils.startVariation(o.activity, sgfGame, sgfNode, o.getString2(R.string.return_to_game), "", !currentNode.isRoot(),
                        ((GameController) o.getData()).getBlackCaptures(), ((GameController) o.getData()).getWhiteCaptures());
                return unit;
            }
            case 2: {
                ImageView view3 = (ImageView) obj;
                Intrinsics.checkNotNullParameter(view3, "it");
                ((GameController) o.getData()).goToBranchLeaf();
                return unit;
            }
            // Kind 3 uses tryUndo rather than undo; the default branch below handles kind 4 and
            // every other unknown kind with redo.
            case 3: {
                ImageView view4 = (ImageView) obj;
                Intrinsics.checkNotNullParameter(view4, "it");
                ((GameController) o.getData()).tryUndo();
                return unit;
            }
            default: {
                ImageView view5 = (ImageView) obj;
                Intrinsics.checkNotNullParameter(view5, "it");
                ((GameController) o.getData()).redo();
                return unit;
            }
        }
    }
}
