package app.board.tasks;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import app.forecast.AppUtils;
import app.game.SgfGame;
import app.game.SgfNode;
import app.game.SgfNode2;
import game.go.Game;
import game.go.Intersection;
import game.go.Move;
import game.go.Stone;
import icons.IconLibrary;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

//This class keeps the board in step with the current node of an sgf game tree and hooks it up to view elements.
public final class GameController {

    //region fields

    //the Game class keeps track of where the stones are, where the empty spaces are,
    //how many prisoners are captured and the move history
    public Game board;
    public SgfGame game;
    public SgfNode2 currentNode;
    public BoardController view; //responsible for graphics
    public RequestSink boardListener;
    public int nodeCount;
    public HashSet changedPoints;
    //endregion

    /**
     * Create a controller for the board of the given game.
     * @param game the sgf game whose tree of moves is shown on the board.
     **/
    public GameController(SgfGame game) {
        // The view and the listener stay null until they are assigned. Every call checks for null
        // before using them.
        this.nodeCount = 0;
        changedPoints = new HashSet();
        this.game = game;
        this.view = null;
        this.boardListener = null;
        loadGameInfo(); //board setup and game info
    }

    /**
     * Remove specified position from SgfNode added stones.
     * @param node the SgfNode to modify
     * @param p the Intersection position to remove
     * @return true if the position was listed in the node, false if not found in node
     **/
    public static boolean removeStoneFromNode(SgfNode node, Intersection p) {
        String whiteStones = node.getProperty("AW");
        String blackStones = node.getProperty("AB");
        String target = SgfNode2.formatPoint(p);
        // This is a substring test on the raw property text, and the result is returned even if
        // the split list does not hold the exact entry.
        boolean removedWhite = whiteStones.contains(target); // attempt to remove if true
        boolean removedBlack = blackStones.contains(target); // attempt to remove if true
        if (removedWhite) {
            String[] coords = whiteStones.split(",");
            List<String> list = new ArrayList<>(Arrays.asList(coords));
            // Only the first exact entry is removed. The rest are joined back with commas in their
            // original order, so an empty list stores an empty property.
            list.remove(target);
            StringBuilder buf = new StringBuilder();
            for (Iterator<String> itr = list.iterator(); itr.hasNext();) {
                buf.append(itr.next());
                if (itr.hasNext())
                    buf.append(",");
            }
            node.putProperty("AW", buf.toString());
        }
        if (removedBlack) {
            String[] coords = blackStones.split(",");
            List<String> list = new ArrayList<>(Arrays.asList(coords));
            list.remove(target);
            StringBuilder buf = new StringBuilder();
            for (Iterator<String> itr = list.iterator(); itr.hasNext();) {
                buf.append(itr.next());
                if (itr.hasNext())
                    buf.append(",");
            }
            node.putProperty("AB", buf.toString());
        }

        return (removedWhite || removedBlack);
    }

    /**
     * Apply the move of a node to the board and report it to the view and listener.
     * @param node the move node
     * @param i the Intersection point of the move
     * @param addFlag passed on to the view and listener
     * @param skipSave if true the listener is not told about the move
     * @return the stone that was played
     */
    public final Stone applyMove(SgfNode2 node, Intersection i, boolean addFlag, boolean skipSave) {

        Stone forecast = new Stone();
        // 1 stands for black and -1 for white, the same as for setup stones.
        if (node.isBlackMove()) {
            forecast.color = 1;
        } else {
            forecast.color = -1;
        }
        // A display number that is not positive falls back to the move number.
        if (node.displayNumber > 0) {
            forecast.displayNumber = node.displayNumber;
        } else {
            forecast.displayNumber = node.moveNumber;
        }
        forecast.moveNumber = node.moveNumber;
        forecast.intersection = i;

        // changedPoints only ever holds the points changed by the latest non-pass move.
        changedPoints.clear();
        // A pass is recorded in the history with an empty change set and places no stone.
        if (node.isPass(game.getBoardSize())) { // pass move
            board.history.add(new Move(forecast, new LinkedHashSet<>()));
            if (view != null) {
                view.highlight(forecast);
            }
        } else {
            HashSet changedIntersections = new HashSet();
            board.placeStone(forecast, changedIntersections);
            changedPoints.addAll(changedIntersections);
            if (view != null) {
                ((Handler) view.handler).post(new PopupPositionTask(0, view, forecast, skipSave));
                if (!changedIntersections.isEmpty()) {
                    ((Handler) view.handler).post(new StoneRemovalTask(view, changedIntersections, addFlag, skipSave));
                }
                view.highlight(forecast);
            }
        }

        // When skipSave is true, callers report the stones themselves in bulk.
        if (!skipSave && boardListener != null) {
            boardListener.applyItem(forecast, addFlag);
        }

        return (forecast);
    }
    /**
     * Remove stones from the current node and the nodes between it and the game root.
     * @param stoneList A list of stone positions to remove from the current tree node and any
     *                  previous tree nodes.
     * @return true if at least one stone was removed
     **/
    public final boolean removeStones(ArrayList<Intersection> stoneList) {
        // filter stoneList to only include points that hold a stone
        for (int i = stoneList.size() -1; i >= 0; i--) {
            Intersection coord = stoneList.get(i);
            if (!board.stoneChains.containsKey(coord)) {
                stoneList.remove(i);
            }
        }
        SgfNode2 cursor = currentNode;
        AbstractCollection<SgfNode2> moveModifiedNodes = SgfGame.collectMoveNodes(currentNode); // for recalculating moves
        boolean changed = false; // return true if at least one stone was removed
        // The parent is read before the inner loop because the cursor may be detached inside it.
        // Each matched point is dropped from the list, so only the nearest node on the way up to
        // the root that holds that point is edited.
        while (cursor != null && !stoneList.isEmpty()) {
            SgfNode2 parent = cursor.getParent();
            // check for stones in the stoneList to remove
            for (int i = stoneList.size()-1; i >= 0; i--) {
                Intersection coord = stoneList.get(i);
                int[] coord2 = { coord.x, coord.y };
                if (cursor.containsPoint(coord2)) {
                    // A move node that places the point is detached as a whole. A setup node loses
                    // only that point and is detached only once it holds no setup stones.
                    if (cursor.isMove()) {
                        moveModifiedNodes.remove(cursor);
                        cursor.detach();
                    } else if (cursor.hasSetup()) {
                        removeStoneFromNode(cursor, coord);
                        if (!cursor.hasSetup()) {
                            moveModifiedNodes.remove(cursor);
                            cursor.detach();
                        }
                    }
                    stoneList.remove(i); // done removing it, skip checking it again
                    changed = true;
                }
            }
            if (parent != null) {
                cursor = parent; // move up the tree
            } else {
                // Points still left after the root was searched are looked up in the game's own AB
                // and AW properties.
                if (!stoneList.isEmpty()) {
                    // remaining stones may be setup stones of the game itself
                    for (int i = stoneList.size()-1; i >= 0; i--) {
                        Intersection coord = stoneList.get(i);
                        if (removeStoneFromNode(game, coord)) {
                            stoneList.remove(i);
                            changed = true;
                        }
                    }
                }
                // the root was reached, so the loop is over
                cursor = null;
            }
        }
        if (changed) {
            // some elements were removed, update tree representation
            game.rebuildIndex();
            // reset to the root if no nodes are left, otherwise find the first node with a non-negative index
            SgfNode2 firstMove;
            // No move nodes remain, so the board is rebuilt from the game's setup stones alone.
            if (moveModifiedNodes.isEmpty()) {
                resetBoard(); // clear absolutely everything
                setCurrentNode(game.root); // top level
                return true;
            } else {
                Iterator<SgfNode2> itr = moveModifiedNodes.iterator();
                // Replays up to the first remaining move node with a non-negative index. If every
                // remaining one is negative, it returns without replaying.
                do {
                    if (!itr.hasNext()) {
                        return true;
                    }
                    firstMove = itr.next();
                } while (firstMove.index < 0);
            }
            // finally refresh all nodes from start to the found node
            goToNode(firstMove);
        }
        return changed;
    }

    /**
     * Create a new board from the game's size, komi and handicap and read the game info.
     **/
    public final void loadGameInfo() {
        int boardSize = game.getBoardSize();
        float komi = game.getKomi();
        int handicap = game.getHandicap();
        // Builds a new board and moves back to the root, but places no setup stones. Those are
        // added by resetBoard or goToNode.
        board = new Game(komi, boardSize, handicap);
        String goGame = game.getProperty("GN");
        // The game name and the player names are kept in positionHash under these field names.
        board.positionHash.boardState = goGame;
        board.positionHash.colorToMove = game.getProperty("PB"); //Black name
        board.positionHash.koState = game.getProperty("PW"); //White Name
        currentNode = game.root; // sgf-root
    }

    /**
     * Completely reset game state removing all placed stones, then place the game's setup stones.
     **/
    public final void resetBoard() {
        changedPoints.clear();
        board.chains.clear();
        board.stoneChains.clear();
        // An index of -1 marks an empty move history. Prisoner counts and colour override return
        // to their starting values.
        board.history.index = -1;
        board.colorOverride = 0;
        board.prisonersOfBlack = 0;
        board.prisonersOfWhite = 0;
        if (view != null) {
            ((Handler) view.handler).post(new BoardRefreshTask(view, 1));
        }
        if (boardListener != null) {
            // The listener is asked to update before the game's setup stones are put back and sent
            // to it.
            boardListener.requestUpdate();
        }
        ArrayList<Stone> remove = new ArrayList<>();
        // The game's own setup stones are placed again, so a reset board is never fully empty when
        // the game has them.
        remove.addAll(readSetupStones(game));
        if (!remove.isEmpty() && boardListener != null) {
            boardListener.addAll((ArrayList) remove);
        }
    }

    /**
     * Apply the move or setup stones of a node to the board and make it the current node.
     * @param node is the sgf game node to show
     **/
    public final void showNode(SgfNode2 node) {
        // Applies only this node's own stones on top of the current position, so the board must
        // already show the node's parent. A null node is ignored.
        if (node != null) {
            ArrayList<Stone> forecasts = new ArrayList<>();
            if (node.isMove()) {
                int[] coord = node.getMoveCoord();
                Intersection i = new Intersection(coord[0], coord[1]);
                // skipSave is true here, so the listener learns of the move only through the
                // addAll call below.
                Stone forecast = applyMove(node, i, true, true);
                forecasts.add(forecast);
            } else if (node.hasSetup()) {
                ArrayList<Stone> forecastList = readSetupStones(node);
                forecasts.addAll(forecastList);
            }
            if (!forecasts.isEmpty() && boardListener != null) {
                boardListener.addAll((ArrayList) forecasts);
            }
            setCurrentNode(node); //updates board markup
        }
    }

    /**
     * Add a setup stone to the end of a path. If the current node has setup stones already
     * then place new stones in the current node, otherwise create a new child node for all
     * setup stones to flow into.
     * @param where Location of the stone to add.
     * @param isBlack Add a black stone if true, a white stone otherwise.
     * @return true if the stone was placed, false if the point was not legal
     **/
    public final boolean placeStone(Intersection where, boolean isBlack) {
        // Legality is checked before the tree is touched, so an illegal point leaves both the tree
        // and the board unchanged.
        if (!board.isLegalMove(where)) {
            return (false);
        }
        // Stones gather in the current setup node. Otherwise a new child setup node is created,
        // indexed and made current before the stone is recorded.
        if (currentNode.hasSetup()) {
            if (isBlack) {
                currentNode.addProperty("AB",
                        SgfNode2.formatCoord(new int[] {where.x, where.y}));
            } else {
                currentNode.addProperty("AW",
                        SgfNode2.formatCoord(new int[] {where.x, where.y}));
            }
        } else {
            // no setup stones here, create a new one
            SgfNode2 created = new SgfNode2(currentNode);
            if (isBlack) {
                created.addProperty("AB",
                        SgfNode2.formatCoord(new int[] {where.x, where.y}));
            } else {
                created.addProperty("AW",
                        SgfNode2.formatCoord(new int[] {where.x, where.y}));
            }
            // add new node to the tree as a candidate for next set of setup stones
            currentNode.addChild(created); // insert into parent's tree
            game.rebuildIndex(); // rebuild graph
            setCurrentNode(created);
        }
        ArrayList<Stone> forecasts = new ArrayList<>();
        Stone forecast = new Stone();
        if (isBlack) {
            forecast.color = 1;
        } else {
            forecast.color = -1;
        }
        forecast.intersection = where;
        forecasts.add(forecast);
        // The listener is told about the stone before it reaches the board model. Setup stones
        // carry no move number.
        if (boardListener != null) {
            boardListener.applyItem(forecast, false);
        }
        board.addStone(forecast);
        if (view != null) {
            view.showForecasts(forecasts);
        }
        return (true);
    }

    /**
     * Read the setup stones of an SGF node, add them to the board and clear its empty points.
     * @param setupNode the SgfNode read
     * @return the black and white stones that were added
     **/
    public final ArrayList<Stone> readSetupStones(SgfNode setupNode) {
        String black = setupNode.getProperty("AB");
        String white = setupNode.getProperty("AW");
        String clear = setupNode.getProperty("AE");
        ArrayList<Stone> forecasts = new ArrayList<>();

        if (!TextUtils.isEmpty(black)) {
            String[] stones = black.split(",");
            for (String stone : stones) {
                // Empty entries, such as those left by "aa,,bb" or a trailing comma, are skipped.
                if (!TextUtils.isEmpty(stone)) {
                    int[] coord = SgfNode2.parseCoord(stone);
                    Intersection i = new Intersection(coord[0], coord[1]);
                    Stone forecast = new Stone();
                    forecast.color = 1;
                    forecast.intersection = i;
                    forecasts.add(forecast);
                }
            }
        }
        if (!TextUtils.isEmpty(white)) {
            String[] stones = white.split(",");
            for (String stone : stones) {
                if (!TextUtils.isEmpty(stone)) {
                    int[] coord = SgfNode2.parseCoord(stone);
                    Intersection i = new Intersection(coord[0], coord[1]);
                    Stone forecast = new Stone();
                    forecast.color = -1;
                    forecast.intersection = i;
                    forecasts.add(forecast);
                }
            }
        }
        if (!forecasts.isEmpty()) {
            for (Stone forecast : forecasts) {
                board.addStone(forecast);
            }
            if (view != null) {
                view.showForecasts(forecasts);
            }
        }
        // Empty points are cleared after both colours are added, so a point listed in AB or AW and
        // also in AE ends up empty. Cleared points are not part of the returned list.
        if (!TextUtils.isEmpty(clear)) {
            String[] removed = clear.split(",");
            ArrayList<Stone> forms = new ArrayList<>();
            for (String stone : removed) {
                if (!TextUtils.isEmpty(stone)) {
                    int[] coord = SgfNode2.parseCoord(stone);
                    Intersection i = new Intersection(coord[0], coord[1]);
                    Stone forecast = new Stone();
                    forecast.intersection = i;
                    forms.add(forecast);
                    board.removeChain(forecast);
                }
            }
            if (view != null) {
                view.removeStones(forms);
            }
        }
        return forecasts;
    }

    /**
     * Play a move at the given point. If the current node already has a child with the same
     * move, that child is shown instead of creating a new node.
     * @param where Location of the move.
     * @param isBlack Play a black move if true, a white move otherwise.
     * @return true if the move was played, false if the point was not legal
     **/
    public final boolean playMove(Intersection where, boolean isBlack) {
        if (!board.isLegalMove(where)) {
            return (false);
        }
        String player = isBlack ? "B" : "W";
        SgfNode2 newNode = new SgfNode2(currentNode);
        // Numbering restarts at 1 after the root or a setup node, and otherwise follows the
        // parent's move number.
        if (!currentNode.isMove()) {
            newNode.moveNumber = 1;
        } else {
            newNode.moveNumber = currentNode.moveNumber +1;
        }
        // A pass is stored with an empty value.
        if (!AppUtils.isNone(where)) {
            newNode.addProperty(player, SgfNode2.formatCoord(new int[] { where.x, where.y } ));
        } else {
            newNode.addProperty(player, "");
        }
        // if the tree node was previously visited, the path is already known
        if (currentNode.hasChild()) {
            // An identical move that already exists as the first child or as a variation is shown
            // instead of adding a duplicate node.
            SgfNode2 firstChild = currentNode.firstChild;
            if (newNode.getMoveKey().equals(firstChild.getMoveKey())
                    && newNode.getMoveValue().equals(firstChild.getMoveValue())) {
                showNode(currentNode.getNext());
                return (true);
            }
        }
        Set<SgfNode2> cousins = (TreeSet<SgfNode2>) currentNode.variations;
        for (Iterator<SgfNode2> iter = cousins.iterator(); iter.hasNext();) {
            SgfNode2 node = iter.next();
            if (newNode.getMoveKey().equals(node.getMoveKey())
                    && newNode.getMoveValue().equals(node.getMoveValue())) {
                showNode(node);
                return (true);
            }
        }
        // The index is rebuilt and the node is made current before the stone is applied. skipSave
        // is false, so the listener is told about this move.
        currentNode.addChild(newNode);
        game.rebuildIndex();
        setCurrentNode(newNode);
        applyMove(newNode, where, true, false);
        return (true);
    }

    // clear a comma separated list of points from the board, returns how many points were read
    public final int setEmptyPoints(String sgfPositions) {
        // Counts the non-empty entries read, not the stones actually removed. For example,
        // "aa,,bb" gives 2.
        int result = 0;
        if (!TextUtils.isEmpty(sgfPositions)) {
            String[] coords = sgfPositions.split(",");
            ArrayList<Stone> forecasts = new ArrayList<>(); //VIEW
            for (String coord : coords) {
                if (!TextUtils.isEmpty(coord)) {
                    int[] coord2 = SgfNode2.parseCoord(coord);
                    Intersection i = new Intersection(coord2[0], coord2[1]);
                    Stone forecast = new Stone(); //VIEW
                    forecast.intersection = i; //VIEW
                    forecasts.add(forecast); //VIEW
                    result++;
                    board.removeChain(forecast); //MODEL
                }
            }
            if (view != null) {
                view.removeStones(forecasts);
            }
        }
        return result;
    }

    /**
     * Replay the path from the root to the given node on a cleared board.
     * @param storedNode the point in the move history to navigate to
     */
    public final void goToNode(SgfNode2 storedNode) {
        // Setting the node first clears the old markup and posts the new markup before the board
        // is emptied and replayed.
        setCurrentNode(storedNode);
        resetBoard(); //clear stones
        ArrayList<SgfNode2> newPath = new ArrayList<>();
        newPath.add(storedNode);
        SgfNode2 period = storedNode.getParent();
        while (period != null) {
            newPath.add(period);
            period = period.getParent();
        }
        ArrayList<Stone> forecasts = new ArrayList<>();
        // The path was collected from the leaf up to the root and is replayed root first, so
        // captures happen in game order. Single moves skip the listener; all the stones are passed
        // in one addAll call.
        for (int i = newPath.size() -1; i >= 0; i--) {
            SgfNode2 backNode = newPath.get(i);
            if (backNode.isMove()) {
                int[] coord = backNode.getMoveCoord();
                Intersection site = new Intersection(coord[0], coord[1]);
                Stone forecast = applyMove(backNode, site, false, true);
                forecasts.add(forecast);
            } else if (backNode.hasSetup()) {
                ArrayList<Stone> forecastList = readSetupStones(backNode);
                forecasts.addAll(forecastList);
            }
        }
        if (!forecasts.isEmpty() && boardListener != null) {
            boardListener.addAll((ArrayList) forecasts);
        }
    }

    /**
     * Go to the last node of the current line, or reset the board if there is none.
     */
    public final void stepBack() {
        // getBranchLeaf returning the same node means there is no later node. In that case the
        // board is cleared but currentNode is kept.
        SgfNode2 parent = currentNode.getBranchLeaf();
        if (parent != currentNode) {
            goToNode(parent);
        } else {
            resetBoard();
        }
    }

    /**
     * Replace the game of this controller and load its info.
     * @param game the new game
     */
    public final void setGame(SgfGame game) {
        this.game = game;
        // Replaces the board and returns to the root, and does not redraw the view.
        loadGameInfo();
    }

    /**
     * Sets the current node, draws its markup and sends the win rate changes of its child moves to the view.
     * @param node the node to make current
     */
    public final void setCurrentNode(SgfNode2 node) {
        currentNode = node;
        // collect markup from the game or from the node itself
        if (currentNode.isRoot()) {
            applyMarkup(game);
        } else {
            applyMarkup(currentNode);
        }
        ArrayList<Pair<Intersection, Float> > probe = new ArrayList<>();
        float winRate = currentNode.getWinRate();
        // The first child is checked separately before the variations set. Pass moves get no
        // entry.
        if (currentNode.hasChild()) {
            SgfNode2 childNode = currentNode.firstChild;
            if (childNode.isMove() && !childNode.isPass(game.getBoardSize())) {
                float motif = 0.0f;
                if (winRate >= 0.0f) {
                    float childWinRate = childNode.getWinRate();
                    if (childWinRate >= 0.0f) {
                        // A negative win rate on either node means none is known, and the value
                        // stays 0. For example, a node at 0.60 with a child at 0.45 gives 0.60 -
                        // (1 - 0.45) = 0.05.
                        motif = winRate - (1.0f - childWinRate);
                    }
                }
                probe.add(new Pair<Intersection, Float>(AppUtils.rangeOf(childNode.getMoveCoord(), game.getBoardSize()), motif));
            }
        }
        Set<SgfNode2> children = (TreeSet<SgfNode2>) currentNode.variations;
        for (Iterator<SgfNode2> iterator = children.iterator(); iterator.hasNext();) {
            SgfNode2 childNode = iterator.next();
            if (childNode.isMove() && !childNode.isPass(game.getBoardSize())) {
                float motif = 0.0f;
                if (winRate >= 0.0f) {
                    float childWinRate = childNode.getWinRate();
                    if (childWinRate >= 0.0f) {
                        motif = winRate - (1.0f - childWinRate);
                    }
                }
                probe.add(new Pair<Intersection, Float>(AppUtils.rangeOf(childNode.getMoveCoord(), game.getBoardSize()), motif));
            }
        }
        if (view != null) {
            ((Handler) view.handler).post(new ForecastTask(view, probe, 0));
        }
    }

    // clear the old markup and draw the markup of the given node on the board view
    public final void applyMarkup(SgfNode sgfNode) {
        // The previous node's pending items and markup are cleared first, so markup does not build
        // up across nodes.
        if (boardListener != null) {
            boardListener.cancelAll();
            boardListener.clearItems();
        }
        if (view != null) {
            ((Handler) view.handler).post(new BoardRefreshTask(view, 0));
        }
        // setup and redraw circles
        String value = sgfNode.getProperty("CR");
        List<String> coords = SgfNode2.parsePointList(value);
        for (Iterator<String> iter = coords.iterator(); iter.hasNext(); ) {
            String coord = iter.next();
            int[] coord2 = SgfNode2.parseCoord(coord);
            Intersection i = new Intersection(coord2[0], coord2[1]);
            if (view != null) {
                view.placeStone(new IconLibrary(1), i);
            }
        }
        // setup and redraw squares
        value = sgfNode.getProperty("SQ");
        coords = SgfNode2.parsePointList(value);
        for (Iterator<String> iterator = coords.iterator(); iterator.hasNext(); ) {
            String coord = iterator.next();
            int[] coord2 = SgfNode2.parseCoord(coord);
            Intersection i = new Intersection(coord2[0], coord2[1]);
            if (view != null) {
                view.placeStone(new IconLibrary(3), i);
            }
        }
        // setup and redraw x marks
        value = sgfNode.getProperty("MA");
        coords = SgfNode2.parsePointList(value);
        for (Iterator<String> iterator = coords.iterator(); iterator.hasNext();) {
            String coord = iterator.next();
            int[] coord2 = SgfNode2.parseCoord(coord);
            Intersection i = new Intersection(coord2[0], coord2[1]);
            if (view != null) {
                view.placeStone(new IconLibrary(2), i);
            }
        }
        // setup and redraw triangles
        value = sgfNode.getProperty("TR");
        coords = SgfNode2.parsePointList(value);
        for (Iterator<String> iterator = coords.iterator(); iterator.hasNext();) {
            String coord = iterator.next();
            int[] coord2 = SgfNode2.parseCoord(coord);
            Intersection i = new Intersection(coord2[0], coord2[1]);
            if (view != null) {
                view.placeStone(new IconLibrary(4), i);
            }
        }
        // setup and redraw any labels
        value = sgfNode.getProperty("LB");
        coords = SgfNode2.parsePointList(value);
        for (Iterator<String> iterator = coords.iterator(); iterator.hasNext();) {
            String coord = iterator.next();
            // Label entries have the form "point:text", and entries without a colon are skipped.
            String[] parts = coord.split(":");
            if (parts.length < 2) {
                continue;
            }
            int[] coord2 = SgfNode2.parseCoord(parts[0]);
            Intersection i = new Intersection(coord2[0], coord2[1]);
            if (view != null) {
                view.placeStone(new IconLibrary(parts[1]), i);
            }
        }
        // AL points are also passed to the listener
        value = sgfNode.getProperty("AL");
        coords = SgfNode2.parsePointList(value);
        for (Iterator<String> iterator = coords.iterator(); iterator.hasNext();) {
            String coord = iterator.next();
            int[] coord2 = SgfNode2.parseCoord(coord);
            Intersection i = new Intersection(coord2[0], coord2[1]);
            if (boardListener != null) {
                // AL points go to the listener as pending items and AV points as queued items. The
                // view gets a marker for both.
                boardListener.addPending(i);
            }
            if (view != null) {
                view.placeStone(new IconLibrary(5), i);
            }
        }
        // AV points are also passed to the listener
        value = sgfNode.getProperty("AV");
        coords = SgfNode2.parsePointList(value);
        for (Iterator<String> iterator = coords.iterator(); iterator.hasNext();) {
            String coord = iterator.next();
            int[] coord2 = SgfNode2.parseCoord(coord);
            Intersection i = new Intersection(coord2[0], coord2[1]);
            if (boardListener != null) {
                boardListener.addQueued(i);
            }
            if (view != null) {
                view.placeStone(new IconLibrary(6), i);
            }
        }
    }

    /**
     * Leaves game, board and currentNode null, so they must be set before any other method is
     * called.
     */
    public GameController() {}

}
