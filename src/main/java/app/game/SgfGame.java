package app.game;

import com.bumptech.glide.AppHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A game record. The game's own properties are those of the record's first node (game info,
 * setup stones, root analysis); root is the tree of moves below it and stays empty of
 * properties itself. Game info is read from and written to the standard SGF properties.
 */
public class SgfGame extends SgfNode {
    public SgfNode2 root;
    /** Moves on the main line, set by initialize. */
    public int moveCount;
    /** Nodes on the main line, the root included, set by initialize. */
    public int nodeCount;

    public SgfGame() {
    }

    /** The properties of the tree's root node. */
    public final SgfNode2 getRootProperties() {
        return root;
    }

    public final SgfNode2 getRootNode() {
        return root;
    }

    public final void setRootNode(SgfNode2 rootNode) {
        root = rootNode;
    }

    // region index

    /**
     * Numbers the tree after it was built or changed: index in preorder, depth (column), move
     * number, the MN-based display number, chart position, and the rows of the move tree; then
     * counts the main line.
     */
    public final void initialize() {
        moveCount = 0;
        nodeCount = 0;
        if (root == null) {
            return;
        }
        int index = 0;
        ArrayList<SgfNode2> stack = new ArrayList<>();
        stack.add(root);
        while (!stack.isEmpty()) {
            SgfNode2 node = stack.remove(stack.size() - 1);
            SgfNode2 parent = node.parent;
            node.index = index++;
            node.row = -1;
            if (parent == null) {
                node.column = 0;
                node.moveNumber = 0;
                node.displayNumber = 0;
            } else {
                node.column = parent.column + 1;
                // Numbering runs on from the parent through setup nodes, as the record's reader
                // numbers the moves (the charts put the moves in this order).
                node.moveNumber = node.hasMove() ? parent.moveNumber + 1 : parent.moveNumber;
                String mn = node.getProperty("MN");
                if (node.hasMove() && mn != null && !mn.isEmpty()) {
                    node.displayNumber = parseInt(mn, 0);
                } else if (node.hasMove() && parent.displayNumber > 0) {
                    node.displayNumber = parent.displayNumber + 1;
                } else {
                    node.displayNumber = node.hasMove() ? 0 : parent.displayNumber;
                }
            }
            node.depth = node.column;
            node.markedNumber = node.displayNumber;
            node.position = node.hasMove() ? node.moveNumber : -1;
            // Pushed in reverse so the continuation is numbered before the variations.
            ArrayList<SgfNode2> children = node.getChildList();
            for (int i = children.size() - 1; i >= 0; i--) {
                stack.add(children.get(i));
            }
        }
        AppHelper.markGroupLiberties(root, new ArrayList<>(), 0);
        for (SgfNode2 node = root; node != null; node = node.next) {
            nodeCount++;
            if (node.hasMove()) {
                moveCount++;
            }
        }
    }

    public final void rebuildIndex() {
        initialize();
    }

    public final void reindex() {
        initialize();
    }

    public final void clearCache() {
        initialize();
    }

    public final void prepare() {
        initialize();
    }

    public final void update() {
        initialize();
    }

    public final void commit() {
        initialize();
    }

    public final void finish() {
        initialize();
    }

    public final void finishBuilding() {
        initialize();
    }

    public final void finishLoading() {
        initialize();
    }

    public final void finishSetup() {
        initialize();
    }

    public final void moveToEnd() {
        initialize();
    }

    public final void normalize() {
        initialize();
    }

    public final void postProcess() {
        initialize();
    }

    /** Drops the game's own analysis before the record is written. */
    public final void prepareForSave() {
        clearDerivedProperties();
    }

    // endregion

    // region lines

    /** The main line below the root: root.next, its next, and so on. */
    public static NodeList collectMainLine(SgfNode2 root) {
        NodeList list = new NodeList();
        for (SgfNode2 node = root.next; node != null; node = node.next) {
            list.add(node);
        }
        return list;
    }

    /** The path from the node up to the root, node first, the root left out. */
    public static NodeList getMainLine(SgfNode2 node) {
        NodeList list = new NodeList();
        for (SgfNode2 n = node; n != null && n.parent != null; n = n.parent) {
            list.add(n);
        }
        return list;
    }

    /**
     * The move and setup nodes from the node up to the root, node first, and the root (the start
     * position, which the game's own setup stones make).
     */
    public static ArrayList<SgfNode2> collectMoveNodes(SgfNode2 node) {
        ArrayList<SgfNode2> list = new ArrayList<>();
        for (SgfNode2 n = node; n != null; n = n.parent) {
            if (n.hasMove() || n.hasSetup() || n.parent == null) {
                list.add(n);
            }
        }
        return list;
    }

    /**
     * The main line's move and setup nodes, those the report analyses, as its charts list the
     * analysed game (a node with neither, a closing comment, holds no analysis).
     */
    public static ArrayList<SgfNode2> collectNodes(SgfNode2 root) {
        ArrayList<SgfNode2> list = new ArrayList<>();
        for (SgfNode2 node = root.next; node != null; node = node.next) {
            if (node.hasMove() || node.hasSetup()) {
                list.add(node);
            }
        }
        return list;
    }

    /** Every node below the root in preorder, continuations before variations. */
    static ArrayList<SgfNode2> collectAllNodes(SgfNode2 root) {
        ArrayList<SgfNode2> list = new ArrayList<>();
        ArrayList<SgfNode2> stack = new ArrayList<>(root.getChildList());
        Collections.reverse(stack);
        while (!stack.isEmpty()) {
            SgfNode2 node = stack.remove(stack.size() - 1);
            list.add(node);
            ArrayList<SgfNode2> children = node.getChildList();
            for (int i = children.size() - 1; i >= 0; i--) {
                stack.add(children.get(i));
            }
        }
        return list;
    }

    /** Removes the analysis properties from every node of the tree. */
    public static void normalizeTree(SgfNode2 root) {
        root.clearDerivedProperties();
        for (SgfNode2 node : collectAllNodes(root)) {
            node.clearDerivedProperties();
        }
    }

    /** The last node of the main line, null when the game has no node below the root. */
    public final SgfNode2 getCurrentNode() {
        if (root == null || root.next == null) {
            return null;
        }
        return root.getBranchLeaf();
    }

    public final SgfNode2 lastNode() {
        return getCurrentNode();
    }

    public final int getMoveNos() {
        return moveCount;
    }

    /** The number of nodes, the root and the variations included. */
    public final int getNodeNos() {
        return root == null ? 0 : 1 + collectAllNodes(root).size();
    }

    public final int getChildCount() {
        return root == null ? 0 : root.getChildCount();
    }

    /** No node below the root and no setup stones. */
    public final boolean isEmpty() {
        return root == null || (!root.hasChild() && !hasProperty("AB") && !hasProperty("AW"));
    }

    /** A game with nothing played or set up yet, which is not worth archiving. */
    public final boolean isNew() {
        return isEmpty();
    }

    // endregion

    // region copies

    /**
     * A new game with this game's properties and the line from the root down to the node,
     * without other variations. Without keepAnalysis the analysis properties are dropped. Null
     * when node is null.
     */
    public final SgfGame copyUntil(SgfNode2 node, boolean keepAnalysis) {
        if (node == null) {
            return null;
        }
        ArrayList<SgfNode2> path = new ArrayList<>();
        for (SgfNode2 n = node; n != null; n = n.parent) {
            path.add(n);
        }
        Collections.reverse(path);
        SgfGame copy = new SgfGame();
        copy.properties.putAll(properties);
        SgfNode2 current = path.get(0).copyTo(null);
        copy.root = current;
        for (int i = 1; i < path.size(); i++) {
            SgfNode2 child = path.get(i).copyTo(current);
            current.addChild(child);
            current = child;
        }
        if (!keepAnalysis) {
            copy.clearDerivedProperties();
            normalizeTree(copy.root);
        }
        copy.initialize();
        return copy;
    }

    public final SgfGame exportSgf(SgfNode2 node, boolean keepAnalysis) {
        return copyUntil(node, keepAnalysis);
    }

    public final SgfGame exportMoves(SgfNode2 node) {
        return copyUntil(node, true);
    }

    public final SgfGame createGame(SgfNode2 node) {
        return copyUntil(node, true);
    }

    /** The game along the node's line to its end; null when that line holds no move. */
    public final SgfGame resolveGame(SgfNode2 node, boolean keepAnalysis) {
        SgfGame game = copyUntil(node.getBranchLeaf(), keepAnalysis);
        return game.moveCount == 0 ? null : game;
    }

    /** The game along the variation the node is on, to its end. */
    public final SgfGame resolveVariationGame(SgfNode2 node) {
        return copyUntil(node.getBranchLeaf(), true);
    }

    // endregion

    // region SGF text

    /**
     * The record as SGF: the game's properties (and the root's) form the first node, then the
     * tree, each branch point writing its continuation first.
     */
    public final String toSgfString() {
        StringBuilder builder = new StringBuilder("(;");
        // One first node: the root's own properties, with the game's taking precedence.
        HashMap first = new HashMap();
        if (root != null) {
            first.putAll(root.extraProperties);
            first.putAll(root.properties);
        }
        first.putAll(properties);
        SgfNode2.appendProperties(builder, first);
        if (root != null) {
            appendLine(builder, root);
        }
        builder.append(')');
        return builder.toString();
    }

    /** Writes what follows the node; a single child continues the sequence, several branch. */
    private static void appendLine(StringBuilder builder, SgfNode2 node) {
        SgfNode2 current = node;
        while (true) {
            ArrayList<SgfNode2> children = current.getChildList();
            if (children.isEmpty()) {
                return;
            }
            if (children.size() == 1) {
                current = children.get(0);
                current.appendNode(builder);
                continue;
            }
            for (SgfNode2 child : children) {
                builder.append('(');
                child.appendNode(builder);
                appendLine(builder, child);
                builder.append(')');
            }
            return;
        }
    }

    public final String getGeneratedSgf() {
        return toSgfString();
    }

    // endregion

    // region game info

    private static int parseInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** SZ, 19 when missing; for "19:13" the first size. */
    public final int getBoardSize() {
        String size = getProperty("SZ");
        if (size == null || size.isEmpty()) {
            return 19;
        }
        int colon = size.indexOf(':');
        return parseInt(colon >= 0 ? size.substring(0, colon) : size, 19);
    }

    public final void setBoardSize(int boardSize) {
        putProperty("SZ", String.valueOf(boardSize));
    }

    public final void setBoardSize(String boardSize) {
        putProperty("SZ", boardSize);
    }

    public final void setSize(int boardSize) {
        setBoardSize(boardSize);
    }

    /** KM; when missing, 6.5 under Japanese rules and 7.5 otherwise. */
    public final float getKomi() {
        String komi = getProperty("KM");
        float defaultKomi = "japanese".equals(getRule()) ? 6.5f : 7.5f;
        if (komi == null || komi.isEmpty()) {
            return defaultKomi;
        }
        try {
            return Float.parseFloat(komi.trim());
        } catch (NumberFormatException e) {
            return defaultKomi;
        }
    }

    public final void setKomi(float komi) {
        putProperty("KM", String.valueOf(komi));
    }

    public final void setKomi(String komi) {
        putProperty("KM", komi);
    }

    public final int getHandicap() {
        String handicap = getProperty("HA");
        return handicap == null || handicap.isEmpty() ? 0 : parseInt(handicap, 0);
    }

    public final void setHandicap(int handicap) {
        putProperty("HA", String.valueOf(handicap));
    }

    /** RU in lower case, "chinese" when missing. */
    public final String getRule() {
        String rule = getProperty("RU");
        if (rule == null || rule.trim().isEmpty()) {
            return "chinese";
        }
        return rule.trim().toLowerCase(java.util.Locale.ROOT);
    }

    public final void setRule(String rule) {
        putProperty("RU", rule);
    }

    public final String getRules() {
        return getRule();
    }

    public final void setRules(String rules) {
        setRule(rules);
    }

    public final String getBlackName() {
        return getProperty("PB");
    }

    public final void setBlackName(String name) {
        putProperty("PB", name);
    }

    public final String getBlackPlayer() {
        return getBlackName();
    }

    public final void setBlackPlayer(String name) {
        setBlackName(name);
    }

    public final void setFirstPlayer(String name) {
        setBlackName(name);
    }

    public final String getWhiteName() {
        return getProperty("PW");
    }

    public final void setWhiteName(String name) {
        putProperty("PW", name);
    }

    public final String getWhitePlayer() {
        return getWhiteName();
    }

    public final void setWhitePlayer(String name) {
        setWhiteName(name);
    }

    public final void setSecondPlayer(String name) {
        setWhiteName(name);
    }

    public final String getResult() {
        return getProperty("RE");
    }

    public final void setResult(String result) {
        putProperty("RE", result);
    }

    public final String getDate() {
        return getProperty("DT");
    }

    public final void setDate(String date) {
        putProperty("DT", date);
    }

    public final void setStartTime(String time) {
        setDate(time);
    }

    public final String getEvent() {
        return getProperty("EV");
    }

    public final void setEvent(String event) {
        putProperty("EV", event);
    }

    public final void setRound(String round) {
        putProperty("RO", round);
    }

    public final void setPlace(String place) {
        putProperty("PC", place);
    }

    /** GN, the title of the game. */
    public final String getTitle() {
        return getProperty("GN");
    }

    public final void setTitle(String title) {
        putProperty("GN", title);
    }

    public final void setName(String name) {
        setTitle(name);
    }

    /** UR, the page the record came from. */
    public final String getUrl() {
        return getProperty("UR");
    }

    /** No link (a record opened from a file) keeps the record's own UR. */
    public final void setUrl(String url) {
        if (url != null && !url.isEmpty()) putProperty("UR", url);
    }

    public final String getSourceUrl() {
        return getUrl();
    }

    public final void setSourceUrl(String url) {
        setUrl(url);
    }

    public final void setSgfUrl(String url) {
        setUrl(url);
    }

    /** SO, the site or source of the record. */
    public final String getSourceName() {
        return getProperty("SO");
    }

    public final void setSourceName(String name) {
        putProperty("SO", name);
    }

    /** A game still being played, kept in the record as LIVE[1]. */
    public final boolean isLive() {
        return "1".equals(getProperty("LIVE"));
    }

    public final boolean getLive() {
        return isLive();
    }

    public final void setLive(boolean live) {
        if (live) {
            putProperty("LIVE", "1");
        } else {
            properties.remove("LIVE");
        }
    }

    public final void addRootProperty(String key, String value) {
        addProperty(key, value);
    }

    // endregion
}
