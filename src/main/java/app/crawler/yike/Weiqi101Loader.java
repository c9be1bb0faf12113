/*
 * Turns a go page into SGF. parse sets b to true for URLs matching the play-page pattern, and
 * encode answers those with an empty game and no request. Other URLs are fetched with a desktop
 * User-Agent, and the page text is tried against three embedded layouts in a fixed order: prepos
 * setup stones, a pos list of alternating moves, then poses pairs of point and color. The first
 * layout that matches builds the game and the rest are not tried; when none matches, or the
 * response is unsuccessful, encode returns null.
 */
package app.crawler.yike;

import androidx.emoji2.text.flatbuffer.b;
import app.game.SgfGame;
import app.game.SgfNode2;
import app.elsavel.KifuCodec;
import app.ui.ApiClient;
import app.elsavel.WebKifu;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 101围棋加载器
 */
public final class Weiqi101Loader implements KifuCodec {
    public static final Weiqi101Loader INSTANCE = new Weiqi101Loader();

    @Override
    public String encode(WebKifu kata) throws IOException {
        kata.d = "101围棋";

        // When b is true, the result is an empty root carrying only source URL, live flag and
        // source name.
        if (kata.b) {
            SgfGame sgf = new SgfGame();
            sgf.root = new SgfNode2(null);
            sgf.setSourceUrl((String) kata.c_3);
            sgf.setLive(kata.b);
            sgf.setSourceName((String) kata.d);

            return sgf.getGeneratedSgf();
        }

        Request request = new Request.Builder()//
                .url((String) kata.e)//
                .get()//
                .addHeader("User-Agent",
                        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36")//
                .build();
        Response response = ApiClient.timedClient.newCall(request).execute();
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            String string = body == null ? null : body.string();
            if (string == null) {
                string = "";
            }

            // Setup position: black and white stones placed up front
            Matcher matcher = b.n("\"prepos\": \\[\\[\"(.*?)\"], \\[\"(.*?)\"]]", "compile(...)", string, "matcher(...)");
            // Setup stones go into one child node of the root, which gets one AB or AW value per
            // stone; the root itself stays empty.
            if (matcher.find() && matcher.groupCount() >= 2) {
                String blackMoves = matcher.group(1);
                String whiteMoves = matcher.group(2);

                // Items are split on the quote-comma-quote between them: a match on [["pd", "dp"],
                // ["qq"]] gives group 1 as pd", "dp, which splits into pd and dp.
                List<String> blackList = blackMoves == null ?
                        null :
                        StringsKt.split(blackMoves, new String[]{"\", \""}, false, 0);
                List<String> whiteList = whiteMoves == null ?
                        null :
                        StringsKt.split(whiteMoves, new String[]{"\", \""}, false, 0);

                SgfGame sgf = new SgfGame();
                SgfNode2 root = new SgfNode2(null);
                sgf.root = root;

                var node = new SgfNode2(root);
                if (blackList != null) {
                    for (var move : blackList) {
                        node.addProperty("AB", move);
                    }
                }
                if (whiteList != null) {
                    for (var move : whiteList) {
                        node.addProperty("AW", move);
                    }
                }
                root.addChild(node);

                sgf.setSourceUrl((String) kata.c_3);
                sgf.setLive(kata.b);
                sgf.setSourceName((String) kata.d);

                // This layout returns without moveToEnd, unlike the other two.
                return sgf.getGeneratedSgf();
            }

            // Alternating moves, black first
            Matcher matcher2 = b.n("\"pos\": \\[\"(.*?)\"]", "compile(...)", string, "matcher(...)");
            if (matcher2.find()) {
                String killMoves = matcher2.group(1);
                List<String> moves = killMoves == null ?
                        null :
                        StringsKt.split(killMoves, new String[]{"\", \""}, false, 0);

                SgfGame sgf = new SgfGame();
                SgfNode2 root = null;
                sgf.root = root = new SgfNode2(null);
                if (moves != null) {
                    SgfNode2 parent = null;
                    int index = 0;
                    for (var move : moves) {
                        // index goes negative only after overflow, and this check stops the count
                        // there.
                        if (index < 0) {
                            CollectionsKt.throwCountOverflow();
                        }

                        if (parent == null) {
                            parent = root;
                        }
                        var node = new SgfNode2(parent);

                        // An even index gives a black move and an odd one a white move: [a, b, c]
                        // becomes B[a], W[b], B[c].
                        if (index % 2 == 0) {
                            node.setProperty("B", move);
                        } else {
                            node.setProperty("W", move);
                        }
                        parent.addChild(node);
                        parent = node;
                        index++;
                    }
                }

                sgf.setSourceUrl((String) kata.c_3);
                sgf.setLive(kata.b);
                sgf.setSourceName((String) kata.d);

                sgf.moveToEnd();

                return sgf.getGeneratedSgf();
            }

            // Moves given as [point, color] pairs
            Matcher matcher3 = b.n("\"poses\": \\[\\[\"(.*?)\"]]", "compile(...)", string, "matcher(...)");
            if (matcher3.find()) {
                String killMoves = matcher3.group(1);

                // Pairs are split on the quote-bracket between them, then each pair on the
                // quote-comma-quote: pd", "b"], ["dp", "w becomes (pd, b) and (dp, w), giving
                // B[pd] then W[dp]; a color of "b" gives black and anything else white.
                List<String> posArray = killMoves == null ?
                        null :
                        StringsKt.split(killMoves, new String[]{"\"], [\""}, false, 0);

                SgfGame sgf = new SgfGame();
                SgfNode2 root = null;
                sgf.root = root = new SgfNode2(null);
                if (posArray != null) {
                    SgfNode2 parent = null;
                    for (var pos : posArray) {
                        List<String> moves = StringsKt.split(pos, new String[]{"\", \""}, false, 0);

                        // A pair that does not split into exactly two items is skipped, and the
                        // next move attaches to the same parent.
                        if (moves.size() == 2) {
                            if (parent == null) {
                                parent = root;
                            }
                            var node = new SgfNode2(parent);

                            if (Objects.equals(moves.get(1), "b")) {
                                node.setProperty("B", moves.get(0));
                            } else {
                                node.setProperty("W", moves.get(0));
                            }
                            parent.addChild(node);
                            parent = node;
                        }
                    }
                }

                sgf.setSourceUrl((String) kata.c_3);
                sgf.setLive(kata.b);
                sgf.setSourceName((String) kata.d);

                sgf.moveToEnd();

                return sgf.getGeneratedSgf();
            }
        }

        // Reached only when the response was unsuccessful or no layout matched.
        response.close();
        return null;
    }

    @Override
    public WebKifu parse(String url) {
        // find lets the pattern match anywhere in the URL; the captured digits serve only to
        // decide the match.
        var patten = Pattern.compile("https?://.*?\\.101weiqi\\.com" + "/play/p/(\\d+)/?");
        var matcher = patten.matcher(url);
        if (matcher.find() && matcher.groupCount() >= 1) {
            var file = new WebKifu();
            file.e = url;
            file.c_3 = url;
            file.b = true;

            b.v("--> ", file, "msg");

            return file;
        }

        // A URL that does not match still gets a WebKifu, with b left untouched.
        var file = new WebKifu();
        file.e = url;
        file.c_3 = url;

        b.v("--> ", file, "msg");

        return file;
    }
}
