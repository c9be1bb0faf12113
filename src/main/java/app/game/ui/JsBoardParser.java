/*
 * Turns the HTML of a game page, passed in from JavaScript in a WebView, into an SgfGame and hands
 * it to the owning LiveGameModule. The single entry point picks one of two page layouts through a
 * check on the handler. One layout lists stones as absolutely positioned items and becomes a
 * linear chain of moves. The other is a grid of cells and becomes setup stones plus at most one
 * final move. Both copy rule and komi from the controller state, read player names and a
 * resignation result, call finishLoading, then pass the game to applyGameDiff.
 */
package app.game.ui;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import app.game.SgfGame;
import app.game.SgfNode2;
import cn.garlavik.aq.core.GameController;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * JavaScript interface that parses the HTML of a game page and loads the resulting game into the handler.
 */
public final class JsBoardParser {

    /**
     * Supplies rule and komi through its controller, decides which layout is parsed, and receives
     * the finished game.
     */
    public final LiveGameModule handler;

    public JsBoardParser(LiveGameModule handler) {
        this.handler = handler;
    }

    @JavascriptInterface
    public final void parse(String html) {
        // True selects the positioned-stone layout; false selects the grid layout.
        boolean isNotShareLink = LiveGameModule.isNotYehuShareUrl(handler);
        final SgfGame game;
        if (isNotShareLink) {
            game = new SgfGame();
            SgfNode2 rootNode = new SgfNode2(null);
            game.setRule(((GameController) handler.getController()).gameState.rules);
            game.setKomi(((GameController) handler.getController()).gameState.komi);
            // game.root keeps this first node even though the local rootNode is later moved down
            // the chain.
            game.root = rootNode;
            Element h = Jsoup.parse(html);

            Elements f = h.select(".player_black_name");
            if (!f.isEmpty()) {
                // Only the first match is used, and html() returns inner HTML, so any markup
                // inside the name element stays in the player name.
                game.setBlackPlayer(f.get(0).html());
            }
            f = h.select(".player_white_name");
            if (!f.isEmpty()) {
                game.setWhitePlayer(f.get(0).html());
            }

            Elements c = h.select("div#gameView>ul");
            if (!c.isEmpty()) {
                Elements d = c.get(0).select("li");
                for (Element item : d) {
                    String style = item.attr("style");
                    String cls = item.attr("class");

                    // Both values must appear in this order with these exact separators; an item
                    // whose style does not match is skipped, and a non-numeric capture makes
                    // parseFloat throw out of parse.
                    Pattern pattern1 = Pattern.compile("left: (.*?)rem; top: (.*?)rem;");
                    Matcher matcher = pattern1.matcher(style);
                    if (matcher.find() && matcher.groupCount() >= 2) {
                        String o_left = matcher.group(1), o_top = matcher.group(2);
                        if (o_left != null && o_top != null) {
                            // Convert the stone's rem offsets into board coordinates
                            int off_x = MathKt.roundToInt((Float.parseFloat(o_left) - 0.186667f) / 0.506667f);
                            int off_y = MathKt.roundToInt((Float.parseFloat(o_top) - 0.173333f) / 0.506667f);
                            // Each node hangs under the previous one, so document order becomes
                            // move order; an item whose class is neither stone class still adds a
                            // node without a move.
                            SgfNode2 n = new SgfNode2(rootNode);
                            if ("chessBlack".equals(cls)) {
                                n.setProperty("B", SgfNode2.getMoveValue(new int[]{off_x, off_y}));
                            } else if ("chessWhite".equals(cls)) {
                                n.setProperty("W", SgfNode2.getMoveValue(new int[]{off_x, off_y}));
                            }
                            rootNode.addChild(n);
                            rootNode = n;
                        }
                    }
                }
            }

            c = h.select(".gameResult");
            if (!c.isEmpty()) {
                String src = c.get(0).attr("src");
                // Matching is case-sensitive; only resignation results are set, and no match
                // leaves the result unset.
                if (StringsKt.contains(src, "wwind", false)) {
                    game.setResult("W+R");
                } else if (StringsKt.contains(src, "bwind", false)) {
                    game.setResult("B+R");
                }
            }

            game.finishLoading();
        } else {
            game = new SgfGame();
            SgfNode2 rootNode = new SgfNode2(null);
            game.setRule(((GameController) handler.getController()).gameState.rules);
            game.setKomi(((GameController) handler.getController()).gameState.komi);
            game.root = rootNode;
            Element h = Jsoup.parse(html);

            Elements c = h.select(".name");
            // Needs at least two name elements, the first being white and the second black; with
            // fewer, both names stay unset.
            if (c.size() >= 2) {
                final String black = c.get(1).html();
                final String white = c.get(0).html();
                game.setBlackPlayer(black);
                game.setWhitePlayer(white);
            }

            c = h.select(".total_desk>ul");
            // The number of rows is used as the board size, so col and row are only right when
            // each row holds exactly that many cells.
            final int boardSize = c.size();
            List<String> black = new ArrayList<>(), white = new ArrayList<>();
            String laterMove = "";
            int index = 0;
            for (Element desk : c) {
                for (Element node : desk.select("li")) {
                    for (Element child : node.children()) {
                        // Example: with 19 rows, index 20 gives col 1, row 1; every child of one
                        // cell shares that point.
                        int col = index % boardSize, row = index / boardSize;
                        String style = child.attr("style");
                        String cls = child.attr("class");
                        if (cls.equals("triangle")) {
                            // A marker hidden with "none;" is ignored; if several are visible, the
                            // last one in document order wins.
                            if (!StringsKt.contains(style, "none;", false)) {
                                laterMove = SgfNode2.getMoveValue(new int[]{col, row});
                            }
                        }
                        String src = child.attr("src");
                        // The image source decides the colour, and stones hidden with "none;" are
                        // not collected.
                        if (StringsKt.contains(src, "chess/1_big.png", false) || StringsKt.contains(src, "black", false)) {
                            if (!StringsKt.contains(style, "none;", false)) {
                                black.add(SgfNode2.getMoveValue(new int[]{col, row}));
                            }
                        } else if (StringsKt.contains(src, "chess/2_big.png", false) || StringsKt.contains(src, "white", false)) {
                            if (!StringsKt.contains(style, "none;", false)) {
                                white.add(SgfNode2.getMoveValue(new int[]{col, row}));
                            }
                        }
                    }
                    index++;
                }
            }
            // The last move's colour comes from which list holds it; when it is in neither,
            // including when no marker was found, it counts as black and the removal changes
            // nothing.
            boolean laterWhite = white.contains(laterMove);
            if (laterWhite) {
                white.remove(laterMove);
            } else {
                black.remove(laterMove);
            }
            // With no other stones, the marked move becomes the root's only child.
            if (black.isEmpty() && white.isEmpty()) {
                if (laterMove.length() > 0) {
                    SgfNode2 n = new SgfNode2(rootNode);
                    if (laterWhite) {
                        n.setProperty("W", laterMove);
                    } else {
                        n.setProperty("B", laterMove);
                    }
                    rootNode.addChild(n);
                }
            } else {
                // Otherwise one setup node carries all remaining stones as comma-joined AB and AW
                // values, and the marked move follows as its child, so replay ends on it.
                SgfNode2 n = new SgfNode2(rootNode);
                if (!black.isEmpty()) {
                    n.addProperty("AB", TextUtils.join(",", black));
                }
                if (!white.isEmpty()) {
                    n.addProperty("AW", TextUtils.join(",", white));
                }
                rootNode.addChild(n);
                if (laterMove.length() > 0) {
                    SgfNode2 f = new SgfNode2(n);
                    if (laterWhite) {
                        f.setProperty("W", laterMove);
                    } else {
                        f.setProperty("B", laterMove);
                    }
                    n.addChild(f);
                }
            }

            // Same resignation rule as the other layout, read from different markers.
            c = h.select(".res");
            if (!c.isEmpty()) {
                String src = c.get(0).attr("src");
                if (StringsKt.contains(src, "winW", false)) {
                    game.setResult("W+R");
                } else if (StringsKt.contains(src, "winB", false)) {
                    game.setResult("B+R");
                }
            }

            game.finishLoading();
        }

        // Both branches reach this call with a game that has already run finishLoading.
        handler.applyGameDiff(game, false);
    }
}
