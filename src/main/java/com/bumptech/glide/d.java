package com.bumptech.glide;

import android.graphics.Bitmap;

import app.game.SgfGame;
import app.game.SgfNode2;
import app.ui.ShareImageUtils;
import app.util.AppUtils;

import game.go.Game;
import game.go.Intersection;
import game.go.Move;
import game.go.Stone;

import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * Board thumbnails of SGF games.
 */
public final class d {
    private d() {
    }

    /**
     * Renders the position at the end of the game's main line: the setup stones of the game, then
     * every move and setup node from the root on, as the GIF export replays them.
     */
    public static Bitmap f(SgfGame sgf) {
        Game game = new Game(sgf.getKomi(), sgf.getBoardSize(), sgf.getHandicap());
        ShareImageUtils.addStonesFromText(sgf.getProperty("AB"), sgf.getProperty("AW"), game);
        SgfNode2 node = sgf.root;
        do {
            if (node.hasMove()) {
                int[] coords = node.getMoveCoords();
                Stone stone = new Stone();
                stone.color = (byte) (node.isBlack() ? 1 : -1);
                stone.displayNumber = node.displayNumber > 0 ? node.displayNumber : node.moveNumber;
                stone.moveNumber = node.moveNumber;
                stone.intersection = new Intersection(coords[0], coords[1]);
                // A pass goes into the history without a stone on the board.
                if (node.isPass(game.boardSize)) {
                    game.history.add(new Move(stone, new LinkedHashSet()));
                } else {
                    game.placeStone(stone, new HashSet());
                }
            } else if (node.hasSetup()) {
                ShareImageUtils.addStonesFromText(node.getProperty("AB"), node.getProperty("AW"), game);
            }
            node = node.next;
        } while (node != null);
        return AppUtils.renderBoardBitmap(game);
    }
}
