package app.game;

import game.go.Intersection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One node of the game tree. The main continuation is next; every other child sits in
 * variations (also reachable as children), ordered by creation. The fields firstChild and
 * selectedChild always hold the same node as next, and previous the same node as parent.
 * SgfGame.initialize numbers the tree: index, depth/column, row, position, displayNumber.
 */
public class SgfNode2 extends SgfNode implements Comparable<SgfNode2> {
    /** Creation counter; it orders the variations and tells nodes with equal properties apart. */
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    public SgfNode2 parent;
    public SgfNode2 previous;
    public SgfNode2 next;
    public SgfNode2 firstChild;
    public SgfNode2 selectedChild;
    public final TreeSet<SgfNode2> variations = new TreeSet<>();
    public final TreeSet<SgfNode2> children = variations;
    /** Properties kept for writing back that the node does not interpret. */
    public final HashMap extraProperties = new HashMap();
    public final int sequence;
    /** Ply counted along the line from the root, on through setup nodes; a node without a move keeps its parent's. */
    public int moveNumber;
    /** Number to show on the stone when an MN property renumbers the line, else 0. */
    public int displayNumber;
    public int markedNumber;
    /** Preorder number in the tree, -1 while the node is not in an indexed tree. */
    public int index = -1;
    /** Distance from the root; column and depth hold the same value. */
    public int column = -1;
    public int depth = -1;
    /** Line of the move tree the node is drawn on. */
    public int row = -1;
    /** X value of the node on the charts: its move number, -1 without a move. */
    public int position = -1;

    public SgfNode2(SgfNode2 parent) {
        this.parent = parent;
        this.previous = parent;
        this.sequence = SEQUENCE.incrementAndGet();
    }

    public SgfNode2() {
        this(null);
    }

    @Override
    public int compareTo(SgfNode2 other) {
        int order = Integer.compare(sequence, other.sequence);
        // Nodes read back from a saved state may repeat a number of this run.
        if (order == 0 && other != this) {
            order = Integer.compare(System.identityHashCode(this), System.identityHashCode(other));
        }
        return order;
    }

    // region tree

    private void setNext(SgfNode2 node) {
        next = node;
        firstChild = node;
        selectedChild = node;
    }

    /**
     * The first child becomes the main continuation, later ones variations.
     */
    public final void addChild(SgfNode2 child) {
        child.parent = this;
        child.previous = this;
        if (next == null) {
            setNext(child);
        } else if (child != next) {
            variations.add(child);
        }
    }

    public final void appendChild(SgfNode2 child) {
        addChild(child);
    }

    /**
     * Takes the node and its subtree out of the tree; its first variation, if any, becomes the
     * parent's continuation. The whole subtree is marked unindexed.
     */
    public final void detach() {
        SgfNode2 p = parent;
        if (p != null) {
            if (p.next == this) {
                SgfNode2 promoted = p.variations.isEmpty() ? null : p.variations.first();
                if (promoted != null) {
                    p.variations.remove(promoted);
                }
                p.setNext(promoted);
            } else {
                p.variations.remove(this);
            }
        }
        parent = null;
        previous = null;
        ArrayList<SgfNode2> stack = new ArrayList<>();
        stack.add(this);
        while (!stack.isEmpty()) {
            SgfNode2 node = stack.remove(stack.size() - 1);
            node.index = -1;
            node.row = -1;
            node.column = -1;
            node.depth = -1;
            stack.addAll(node.getChildList());
        }
    }

    /** next first, then the variations in order. */
    public final ArrayList<SgfNode2> getChildList() {
        ArrayList<SgfNode2> list = new ArrayList<>();
        if (next != null) {
            list.add(next);
        }
        list.addAll(variations);
        return list;
    }

    public final int getChildCount() {
        return (next != null ? 1 : 0) + variations.size();
    }

    public final SgfNode2 getParent() {
        return parent;
    }

    public final SgfNode2 getParentNode() {
        return parent;
    }

    public final SgfNode2 getPreviousNode() {
        return parent;
    }

    public final SgfNode2 getPrevNode() {
        return parent;
    }

    public final SgfNode2 getPrevStep() {
        return parent;
    }

    /**
     * The parent, or this node itself when it has none.
     */
    public final SgfNode2 getPrevious() {
        return parent != null ? parent : this;
    }

    public final SgfNode2 getNext() {
        return next;
    }

    public final SgfNode2 getChild() {
        return next;
    }

    public final SgfNode2 getFirstChild() {
        return next;
    }

    public final SgfNode2 firstChild() {
        return next;
    }

    public final SgfNode2 getNextStep() {
        return next;
    }

    public final boolean hasChild() {
        return next != null;
    }

    public final boolean hasSelectedChild() {
        return next != null;
    }

    public final boolean hasNextStep() {
        return next != null;
    }

    /** The line already holds the next move here, so it is replayed rather than searched. */
    public final boolean needsMove() {
        return next != null;
    }

    /** No engine analysis is stored on the node yet. */
    public final boolean isAnalysing() {
        return getAnalyse().isEmpty();
    }

    public final boolean hasChildren() {
        return !variations.isEmpty();
    }

    public final boolean hasVariations() {
        return !variations.isEmpty();
    }

    public final boolean isRoot() {
        return parent == null;
    }

    public final boolean isTopLevel() {
        return parent == null;
    }

    /** A node where the line branches. */
    public final boolean isBranchRoot() {
        return !variations.isEmpty();
    }

    public final boolean isBranchPoint() {
        return isBranchRoot();
    }

    /**
     * True when the node lies after a branch point, on its continuation or one of its variations
     * (a branch point itself is not in a branch): "back to the branch" climbs to that point. The
     * next-branch step counts a branch point too (getParentBranch), to go on from its last variation.
     */
    public final boolean isInBranch() {
        if (parent == null || isBranchRoot()) {
            return false;
        }
        for (SgfNode2 node = parent; node != null; node = node.parent) {
            if (node.isBranchRoot()) {
                return true;
            }
        }
        return false;
    }

    /** True when the node lies on the main line, no variation off it. */
    public final boolean isMainLine() {
        for (SgfNode2 node = this; node.parent != null; node = node.parent) {
            if (node.parent.next != node) {
                return false;
            }
        }
        return true;
    }

    /** The nearest ancestor where the line branches, or null. */
    public final SgfNode2 getParentBranch() {
        SgfNode2 node = parent;
        while (node != null && !node.isBranchRoot()) {
            node = node.parent;
        }
        return node;
    }

    /** The last node of the line that continues from this one. */
    public final SgfNode2 getBranchLeaf() {
        SgfNode2 node = this;
        while (node.next != null) {
            node = node.next;
        }
        return node;
    }

    /** The start of a game that has moves points at the end of its line (the flash analysis' whole game). */
    public final boolean isRedirect() {
        return parent == null && next != null;
    }

    public final SgfNode2 getRedirectTarget() {
        return getBranchLeaf();
    }

    // endregion

    // region move

    public final boolean hasMove() {
        return properties.containsKey("B") || properties.containsKey("W");
    }

    public final boolean isMove() {
        return hasMove();
    }

    public final boolean isBlack() {
        return properties.containsKey("B");
    }

    public final boolean isBlackMove() {
        return isBlack();
    }

    public final boolean isWhite() {
        return !properties.containsKey("B") && properties.containsKey("W");
    }

    public final boolean isWhiteMove() {
        return isWhite();
    }

    /** "B", "W", or "" when the node holds no move. */
    public final String getMoveKey() {
        if (properties.containsKey("B")) {
            return "B";
        }
        if (properties.containsKey("W")) {
            return "W";
        }
        return "";
    }

    public final String getPositionKey() {
        return getMoveKey();
    }

    public final String getColor() {
        return getMoveKey();
    }

    /** The move's point as written, "" for a pass or no move. */
    public final String getMoveValue() {
        String key = getMoveKey();
        if (key.isEmpty()) {
            return "";
        }
        String value = (String) properties.get(key);
        return value == null ? "" : value;
    }

    public final String getMoveString() {
        return getMoveValue();
    }

    public final String getCoord() {
        return getMoveValue();
    }

    /** The move's point as {x, y}; a pass gives {-1, -1}. */
    public final int[] getMoveCoord() {
        return parseCoord(getMoveValue());
    }

    public final int[] getMoveCoords() {
        return getMoveCoord();
    }

    public final int[] getMove() {
        return getMoveCoord();
    }

    public final int[] getCoordinate() {
        return getMoveCoord();
    }

    /** The node itself when it carries a move, else null. */
    public final SgfNode2 getMoveNode() {
        return hasMove() ? this : null;
    }

    public final boolean isPass() {
        if (!hasMove()) {
            return false;
        }
        String value = getMoveValue();
        return value.length() < 2 || "tt".equals(value);
    }

    /** "tt" counts as a pass on boards up to 19, and so does any point off the board. */
    public final boolean isPass(int boardSize) {
        if (!hasMove()) {
            return false;
        }
        String value = getMoveValue();
        if (value.length() < 2 || (boardSize <= 19 && "tt".equals(value))) {
            return true;
        }
        return isOutsideBoard(boardSize);
    }

    public final boolean isOutsideBoard(int boardSize) {
        if (!hasMove()) {
            return false;
        }
        int[] coord = getMoveCoord();
        return coord[0] < 0 || coord[1] < 0 || coord[0] >= boardSize || coord[1] >= boardSize;
    }

    /**
     * A black move among the first handicap plies with no white move before it: a handicap stone
     * recorded as a move.
     */
    public final boolean isHandicapStone(int handicap) {
        if (handicap < 2 || !isBlack() || moveNumber > handicap) {
            return false;
        }
        for (SgfNode2 node = parent; node != null; node = node.parent) {
            if (node.isWhite()) {
                return false;
            }
        }
        return true;
    }

    public final boolean hasSetup() {
        return hasProperty("AB") || hasProperty("AW") || hasProperty("AE");
    }

    public final boolean hasSetupStones() {
        return hasSetup();
    }

    public final boolean isPlacementMove() {
        return hasSetup();
    }

    public final boolean isEmptyNode() {
        return properties.isEmpty() && extraProperties.isEmpty();
    }

    /** Whether the node's move or one of its setup stones stands on the point. */
    public final boolean containsPoint(int[] point) {
        String target = toCoordinate(point);
        if (hasMove() && target.equals(getMoveValue())) {
            return true;
        }
        for (String key : new String[]{"AB", "AW"}) {
            String stones = getProperty(key);
            if (stones != null && !stones.isEmpty()) {
                for (String stone : stones.split(",")) {
                    if (target.equals(stone)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final boolean isOccupiedAt(int[] point) {
        return containsPoint(point);
    }

    /**
     * White plays next: PL decides where it is set, else the side that did not move here.
     */
    public final boolean isWhiteToPlay() {
        String player = getProperty("PL");
        if (player != null && !player.isEmpty()) {
            return player.equalsIgnoreCase("W");
        }
        if (!hasMove() && parent != null) {
            return parent.isWhiteToPlay();
        }
        return isBlack();
    }

    public final boolean isWhiteTurn() {
        return isWhiteToPlay();
    }

    public final int getMoveNo() {
        return moveNumber;
    }

    public final int getDisplayNo() {
        return displayNumber;
    }

    // endregion

    // region coordinates

    /** {x, y} as SGF letters: a-z for 0-25, A-Z for 26-51. */
    public static String toCoordinate(int[] point) {
        String x = (String) INDEX_TO_CODE.get(point[0]);
        String y = (String) INDEX_TO_CODE.get(point[1]);
        if (x == null || y == null) {
            return "";
        }
        return x + y;
    }

    public static String formatCoord(int[] point) {
        return toCoordinate(point);
    }

    public static String formatCoords(int[] point) {
        return toCoordinate(point);
    }

    public static String toSgfPointFromArray(int[] point) {
        return toCoordinate(point);
    }

    public static String coordinateOf(int[] point) {
        return toCoordinate(point);
    }

    public static String pointToString(int[] point) {
        return toCoordinate(point);
    }

    public static String toSgfCoordinate(int[] point) {
        return toCoordinate(point);
    }

    public static String toPoint(int[] point) {
        return toCoordinate(point);
    }

    public static String getMoveString(int[] point) {
        return toCoordinate(point);
    }

    public static String getMoveValue(int[] point) {
        return toCoordinate(point);
    }

    public static String formatPoint(Intersection point) {
        return toCoordinate(new int[]{point.x, point.y});
    }

    public static String toSgfPoint(Intersection point) {
        return formatPoint(point);
    }

    /** SGF letters to {x, y}; anything shorter than two letters or unknown gives {-1, -1}. */
    public static int[] parseCoord(String coordinate) {
        if (coordinate == null || coordinate.length() < 2) {
            return new int[]{-1, -1};
        }
        Integer x = (Integer) CODE_TO_INDEX.get(coordinate.substring(0, 1));
        Integer y = (Integer) CODE_TO_INDEX.get(coordinate.substring(1, 2));
        if (x == null || y == null) {
            return new int[]{-1, -1};
        }
        return new int[]{x, y};
    }

    public static int[] parseCoords(String coordinate) {
        return parseCoord(coordinate);
    }

    public static int[] parsePoint(String coordinate) {
        return parseCoord(coordinate);
    }

    public static int[] parseCoordinate(String coordinate) {
        return parseCoord(coordinate);
    }

    public static int[] toCoords(String coordinate) {
        return parseCoord(coordinate);
    }

    public static int[] getCoordinate(String coordinate) {
        return parseCoord(coordinate);
    }

    /**
     * The entries of a list property as stored, values joined by "][" (markers, labels). Empty
     * entries are left out.
     */
    public static List<String> parsePointList(String value) {
        ArrayList<String> list = new ArrayList<>();
        if (value == null || value.isEmpty()) {
            return list;
        }
        for (String part : value.split("]\\[")) {
            if (!part.isEmpty()) {
                list.add(part);
            }
        }
        return list;
    }

    public static List<String> unfold(String value, String separator) {
        ArrayList<String> list = new ArrayList<>();
        if (value == null || value.isEmpty()) {
            return list;
        }
        for (String part : value.split(java.util.regex.Pattern.quote(separator))) {
            if (!part.isEmpty()) {
                list.add(part);
            }
        }
        return list;
    }

    // endregion

    /**
     * Copies this node's properties and extra properties onto a new node under the given parent,
     * without its children.
     */
    public final SgfNode2 copyTo(SgfNode2 newParent) {
        SgfNode2 copy = new SgfNode2(newParent);
        copy.properties.putAll(properties);
        copy.extraProperties.putAll(extraProperties);
        copy.moveNumber = moveNumber;
        copy.displayNumber = displayNumber;
        copy.markedNumber = markedNumber;
        return copy;
    }

    /** Writes the node's own properties, e.g. ";B[pd]C[text]". */
    final void appendNode(StringBuilder builder) {
        builder.append(';');
        appendProperties(builder, properties);
        appendProperties(builder, extraProperties);
    }

    /** SGF text of every property in the map, setup lists split into one value per point. */
    static void appendProperties(StringBuilder builder, Map map) {
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (key == null || key.isEmpty()) {
                continue;
            }
            if (value == null) {
                value = "";
            }
            builder.append(key);
            if ("AB".equals(key) || "AW".equals(key) || "AE".equals(key)) {
                String[] points = value.split(",");
                boolean any = false;
                for (String point : points) {
                    if (!point.isEmpty()) {
                        builder.append('[').append(point).append(']');
                        any = true;
                    }
                }
                if (!any) {
                    builder.append("[]");
                }
            } else if (LIST_KEYS.contains(key)) {
                builder.append('[').append(value).append(']');
            } else {
                builder.append('[').append(escape(value)).append(']');
            }
        }
    }

    /** Properties whose stored value is a "][" joined list. */
    static final java.util.Set<String> LIST_KEYS = new java.util.HashSet<>(java.util.Arrays.asList(
            "CR", "SQ", "MA", "TR", "LB", "AL", "AV", "TB", "TW", "DD", "VW", "AR", "LN", "SL"));

    /**
     * Escapes every ']' that is not escaped yet and does not join two values (the reader keeps a
     * property's several values joined by "]["), and a trailing lone backslash.
     */
    static String escape(String value) {
        StringBuilder out = new StringBuilder(value.length() + 8);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\') {
                if (i + 1 < value.length()) {
                    out.append(c).append(value.charAt(i + 1));
                    i++;
                } else {
                    out.append("\\\\");
                }
            } else if (c == ']' && !value.startsWith("[", i + 1)) {
                out.append("\\]");
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
