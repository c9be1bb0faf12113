/*
 * Builds the setup stones of a Go game record as a JSON array of colour and coordinate pairs, to
 * describe an initial position. Black stones come from the game's AB property. When that is empty,
 * they come from standard handicap points computed from the board size and handicap count. White
 * stones come from AW. If both lists are still empty, the setup stones of the root's first child
 * are used, and the node that supplied them is returned alongside the array.
 */
package app.board.tasks;

import android.text.TextUtils;
import android.util.Pair;

import app.game.SgfGame;
import app.game.SgfNode;
import app.game.SgfNode2;
import app.util.AppUtils;

import game.go.Intersection;

import java.util.ArrayList;

import org.json.JSONArray;

import proto.ProtoFactory;

public final class BoardAnalysis {
    public final SgfGame game;
    /**
     * The node given to the constructor, or its redirect target when it is a redirect;
     * buildMoveArray does not read it.
     */
    public SgfNode2 node;
    /**
     * Board size and handicap are read once at construction, so later changes to the game are not
     * seen here.
     */
    public final int boardSize;
    public final int handicapType;
    public int limit = 20;
    public int counter = 0;
    public ProtoFactory factory;

    public BoardAnalysis(SgfGame game, SgfNode2 sgfNode) {
        this.game = game;
        this.node = sgfNode;
        // Only one redirect step is followed; a target that is itself a redirect is kept as it is.
        if (sgfNode.isRedirect()) {
            this.node = sgfNode.getRedirectTarget();
        }

        this.boardSize = game.getBoardSize();
        this.handicapType = game.getHandicap();
    }

    /**
     * Reads the SGF AB (add black) property as comma-separated coordinates and returns one
     * Intersection per entry. A null or empty property yields an empty list. Each entry must parse
     * to at least two numbers.
     */
    public static ArrayList parseBlackStones(SgfNode node) {
        ArrayList stones = new ArrayList();
        String property = node.getProperty("AB");
        if (!TextUtils.isEmpty(property)) {
            String[] split = property.split(",");
            for (String str : split) {
                int[] xy = SgfNode2.parseCoordinate(str);
                stones.add(new Intersection(xy[0], xy[1]));
            }
        }
        return stones;
    }

    /**
     * Same as parseBlackStones, but for the AW (add white) property.
     */
    public static ArrayList parseWhiteStones(SgfNode node) {
        ArrayList stones = new ArrayList();
        String property = node.getProperty("AW");
        if (!TextUtils.isEmpty(property)) {
            String[] split = property.split(",");
            for (String str : split) {
                int[] xy = SgfNode2.parseCoordinate(str);
                stones.add(new Intersection(xy[0], xy[1]));
            }
        }
        return stones;
    }

    /**
     * Returns a Pair of the JSON move array and the node the stones came from. That node is the
     * game itself unless the first-child fallback applies. Black entries always come before white
     * ones.
     */
    public final Pair buildMoveArray() {
        JSONArray moves = new JSONArray();
        // The game is read as a node, so its own AB and AW properties are the first source of
        // stones.
        SgfNode sgfNode = this.game;
        ArrayList blackStones = parseBlackStones(sgfNode);
        // Explicit AB stones take priority; handicap points are generated only when the record
        // lists none.
        if (blackStones.isEmpty()) {
            factory.getClass();
            int size = this.boardSize;
            // Star points: near edge, center and far edge on each axis
            ArrayList starPoints = new ArrayList();
            // The offset from the edge is 2 for boards under 13 and 3 otherwise. For 19: near 3,
            // far 15, mid 9. For 9: near 2, far 6, mid 4.
            int near = (size < 13 ? 3 : 4) - 1;
            int far = size - near - 1;
            int mid = size >> 1;
            // The list is built row by row over near, mid and far, so indexes 0, 2, 6 and 8 are
            // corners and 4 is the centre.
            starPoints.add(new Intersection(near, near));
            starPoints.add(new Intersection(near, mid));
            starPoints.add(new Intersection(near, far));
            starPoints.add(new Intersection(mid, near));
            starPoints.add(new Intersection(mid, mid));
            starPoints.add(new Intersection(mid, far));
            starPoints.add(new Intersection(far, near));
            starPoints.add(new Intersection(far, mid));
            starPoints.add(new Intersection(far, far));
            ArrayList handicapStones = new ArrayList();
            // Counts 2 to 9 pick fixed subsets. Count 2 uses opposite corners 2 and 6, count 4
            // uses all four corners, and the odd counts 5, 7 and 9 add the centre. Counts 6 and 8
            // add side points. Any other count, including 0 and 1, adds nothing. Example on 19x19
            // with handicap 3: (3,3), (3,15), (15,3).
            switch (this.handicapType) {
                case 2:
                    handicapStones.add((Intersection) starPoints.get(2));
                    handicapStones.add((Intersection) starPoints.get(6));
                    break;
                case 3:
                    handicapStones.add((Intersection) starPoints.get(0));
                    handicapStones.add((Intersection) starPoints.get(2));
                    handicapStones.add((Intersection) starPoints.get(6));
                    break;
                case 4:
                    handicapStones.add((Intersection) starPoints.get(0));
                    handicapStones.add((Intersection) starPoints.get(2));
                    handicapStones.add((Intersection) starPoints.get(6));
                    handicapStones.add((Intersection) starPoints.get(8));
                    break;
                case 5:
                    handicapStones.add((Intersection) starPoints.get(0));
                    handicapStones.add((Intersection) starPoints.get(2));
                    handicapStones.add((Intersection) starPoints.get(4));
                    handicapStones.add((Intersection) starPoints.get(6));
                    handicapStones.add((Intersection) starPoints.get(8));
                    break;
                case 6:
                    handicapStones.add((Intersection) starPoints.get(0));
                    handicapStones.add((Intersection) starPoints.get(1));
                    handicapStones.add((Intersection) starPoints.get(2));
                    handicapStones.add((Intersection) starPoints.get(6));
                    handicapStones.add((Intersection) starPoints.get(7));
                    handicapStones.add((Intersection) starPoints.get(8));
                    break;
                case 7:
                    handicapStones.add((Intersection) starPoints.get(0));
                    handicapStones.add((Intersection) starPoints.get(1));
                    handicapStones.add((Intersection) starPoints.get(2));
                    handicapStones.add((Intersection) starPoints.get(4));
                    handicapStones.add((Intersection) starPoints.get(6));
                    handicapStones.add((Intersection) starPoints.get(7));
                    handicapStones.add((Intersection) starPoints.get(8));
                    break;
                case 8:
                    handicapStones.add((Intersection) starPoints.get(0));
                    handicapStones.add((Intersection) starPoints.get(1));
                    handicapStones.add((Intersection) starPoints.get(2));
                    handicapStones.add((Intersection) starPoints.get(3));
                    handicapStones.add((Intersection) starPoints.get(5));
                    handicapStones.add((Intersection) starPoints.get(6));
                    handicapStones.add((Intersection) starPoints.get(7));
                    handicapStones.add((Intersection) starPoints.get(8));
                    break;
                case 9:
                    handicapStones.add((Intersection) starPoints.get(0));
                    handicapStones.add((Intersection) starPoints.get(1));
                    handicapStones.add((Intersection) starPoints.get(2));
                    handicapStones.add((Intersection) starPoints.get(3));
                    handicapStones.add((Intersection) starPoints.get(4));
                    handicapStones.add((Intersection) starPoints.get(5));
                    handicapStones.add((Intersection) starPoints.get(6));
                    handicapStones.add((Intersection) starPoints.get(7));
                    handicapStones.add((Intersection) starPoints.get(8));
                    break;
            }
            blackStones.addAll(handicapStones);
        }
        ArrayList whiteStones = parseWhiteStones(sgfNode);
        // Falls back to the first child node when the root holds no setup, which covers records
        // that put AB or AW on the node after the root.
        if (blackStones.isEmpty() && whiteStones.isEmpty()) {
            SgfNode2 firstNode = this.game.root.getFirstChild();
            if (firstNode != null && firstNode.hasSetupStones()) {
                blackStones.addAll(parseBlackStones(firstNode));
                whiteStones.addAll(parseWhiteStones(firstNode));
                // The returned node then points at the child, so the caller knows where the setup
                // came from.
                sgfNode = firstNode;
            }
        }
        for (Intersection intersection : (ArrayList<Intersection>) blackStones) {
            JSONArray move = new JSONArray();
            move.put("B");
            // Each entry is a two-element array, colour first, with the coordinate text produced
            // by AppUtils.formatMove for this board size.
            move.put(AppUtils.formatMove(intersection, this.boardSize));
            moves.put(move);
        }
        for (Intersection intersection : (ArrayList<Intersection>) whiteStones) {
            JSONArray move = new JSONArray();
            move.put("W");
            move.put(AppUtils.formatMove(intersection, this.boardSize));
            moves.put(move);
        }
        return new Pair(moves, sgfNode);
    }
}
