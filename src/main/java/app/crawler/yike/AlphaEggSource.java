/*
 * Turns a shared game link into SGF text by asking a live-game API for that game by id. parse
 * pulls the game_id query value from the link and returns an AlphaEggWebKifu carrying the id, a
 * fixed API address in e and the link in c_3. encode then posts the id, reads the JSON reply with
 * Gson and builds an SgfGame with setup stones, one main line of moves, player names and a live
 * flag. Either method returns null when its input does not yield a game.
 */
package app.crawler.yike;

import cn.garlavik.aq.crawler.alphaegg.AlphaEggGameData;
import cn.garlavik.aq.crawler.alphaegg.AlphaEggGameInfo;
import cn.garlavik.aq.crawler.alphaegg.AlphaEggPlayer;
import cn.garlavik.aq.crawler.alphaegg.AlphaEggResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.game.SgfGame;
import app.game.SgfNode2;
import app.client.CommonUtilsKt;
import app.elsavel.AlphaEggWebKifu;
import app.elsavel.KifuCodec;
import app.ui.ApiClient;
import com.bumptech.glide.AppHelper;
import app.elsavel.WebKifu;
import game.go.Intersection;
import kotlin.collections.AbstractCollection;
import kotlin.collections.AbstractList;
import kotlin.collections.CollectionsKt;
import kotlin.text.MatchResult;
import app.persistence.GsonHelper;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 阿尔法蛋围棋直播源
 */
public final class AlphaEggSource implements KifuCodec {
    /**
     * Shared instance; the class has no other fields, so neither method keeps any data between
     * calls.
     */
    public static final AlphaEggSource INSTANCE = new AlphaEggSource();

    @Override
    public String encode(WebKifu data) throws IOException {
        // The cast throws ClassCastException for any WebKifu other than an AlphaEggWebKifu, which
        // is what parse returns.
        AlphaEggWebKifu client = (AlphaEggWebKifu) data;
        // This label is read back at the end as the SGF source name, so it must be written before
        // setSourceName runs.
        data.d = "阿尔法蛋围棋机器人";
        MediaType mediaType = MediaType.Companion.parse("application/json; charset=utf-8");
        // The body is a one-field JSON object: an id abc gives {"game_id":"abc"}.
        String body = "{\"game_id\":\"" + client.gameId + "\"}";
        Request request = new Request.Builder()
                .url((String) data.e)
                .method("POST", RequestBody.Companion.create(body, mediaType))
                .addHeader("Accept", "application/json, text/plain, */*")
                .addHeader("Content-Type", "application/json")
                .addHeader("Origin", "https://tcwx.openspeech.cn")
                .addHeader("Referer", "https://tcwx.openspeech.cn/")
                .build();
        // execute is synchronous and may throw IOException, which encode passes on to its caller.
        Call call = ApiClient.timedClient.newCall(request);
        Response response = call.execute();
        if (response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            String responseString;
            if (responseBody != null) {
                responseString = responseBody.string();
            } else {
                // A missing body becomes an empty string, which Gson maps to null, so the method
                // ends in the null return below.
                responseString = "";
            }
            AppHelper.logInfo("AlphaEggGoLoader " + responseString);
            AlphaEggResponse alphaEggResponse;
            // Malformed JSON is swallowed here and treated like a missing reply, so callers get
            // null rather than an exception.
            try {
                alphaEggResponse = GsonHelper.gson.fromJson(responseString, AlphaEggResponse.class);
            } catch (Exception e) {
                alphaEggResponse = null;
            }
            if (alphaEggResponse != null) {
                AlphaEggGameInfo alphaEggGameInfo = alphaEggResponse.game_nfo;
                if (alphaEggGameInfo != null) {
                    String boardSize = alphaEggGameInfo.board_size;
                    int hasFinished = alphaEggGameInfo.has_finished;
                    String result = alphaEggGameInfo.game_outcome;
                    SgfGame sgf = new SgfGame();
                    SgfNode2 root = sgf.root = new SgfNode2(null);
                    // If parseIntOr cannot read board_size, the 19 passed as its first argument is
                    // used.
                    int size = CommonUtilsKt.parseIntOr(19, boardSize);
                    sgf.setBoardSize(size);
                    sgf.setResult(result);

                    List<Intersection> blackStones = new ArrayList<>();
                    List<Intersection> whiteStones = new ArrayList<>();
                    for (AlphaEggGameData stone : alphaEggGameInfo.init_game_data) {
                        // Entries with a negative x or y are dropped. Color 1 is black, 2 is
                        // white, and any other color adds no setup stone.
                        if (stone.x >= 0 && stone.y >= 0) {
                            if (stone.color == 1) {
                                blackStones.add(new Intersection(stone.x, stone.y));
                            } else if (stone.color == 2) {
                                whiteStones.add(new Intersection(stone.x, stone.y));
                            }
                        }
                    }
                    // All black setup points are added before all white ones, each as its own AB
                    // or AW value.
                    for (Intersection stone : blackStones) {
                        sgf.addProperty("AB", SgfNode2.toSgfPointFromArray(new int[]{stone.x, stone.y}));
                    }
                    for (Intersection stone : whiteStones) {
                        sgf.addProperty("AW", SgfNode2.toSgfPointFromArray(new int[]{stone.x, stone.y}));
                    }

                    SgfNode2 current = null;
                    // Moves form a single main line: the first kept move becomes a child of root
                    // and each later one a child of the move before. Unlike setup stones, any
                    // color other than 1 is written as a white move.
                    for (AlphaEggGameData stone : alphaEggGameInfo.game_data) {
                        if (stone.x >= 0 && stone.y >= 0) {
                            SgfNode2 newNode = new SgfNode2(current == null ? root : current);
                            String color = stone.color == 1 ? "B" : "W";
                            newNode.setProperty(color, SgfNode2.toSgfPoint(new Intersection(stone.x, stone.y)));
                            if (current == null) {
                                current = root;
                            }
                            current.addChild(newNode);
                            current = newNode;
                        }
                    }

                    // Player 0 is taken as black and player 1 as white. getOrNull gives null for a
                    // short list, and the name is then set to null.
                    AlphaEggPlayer firstPlayer = (AlphaEggPlayer) CollectionsKt.getOrNull(alphaEggGameInfo.players, 0);
                    sgf.setBlackName(firstPlayer != null ? firstPlayer.player_name : null);
                    AlphaEggPlayer secondPlayer = (AlphaEggPlayer) CollectionsKt.getOrNull(alphaEggGameInfo.players, 1);
                    sgf.setWhiteName(secondPlayer != null ? secondPlayer.player_name : null);
                    sgf.setSourceUrl((String) data.c_3);
                    // The game counts as live unless has_finished is exactly 1.
                    sgf.setLive(hasFinished != 1);
                    sgf.setSourceName((String) data.d);
                    // finish runs after every property is set and before the game is serialised.
                    sgf.finish();
                    return sgf.toSgfString();
                }
            }
        }
        // Reached on an HTTP error, an empty or unreadable reply, or a reply with no game info.
        // The response is closed before null is returned.
        response.close();
        return null;
    }

    @Override
    public WebKifu parse(String msg) {
        // Takes the game_id query value up to the next '&': for example ?game_id=abc&x=1 yields
        // abc.
        Pattern pattern = Pattern.compile("[?&]game_id=([^&]*)");
        Matcher matcher = pattern.matcher(msg);
        MatchResult result = CommonUtilsKt.findMatchResult(matcher, 0, msg);
        // The group count check makes sure group 1 exists before it is read.
        if (result != null && ((AbstractCollection) result.getGroups()).getSize() > 1) {
            String gameId = (String) ((AbstractList) result.getGroupValues()).get(1);
            // An empty value, as in game_id=&x=1, yields null, as does a link with no game_id at
            // all.
            if (gameId.length() > 0) {
                AlphaEggWebKifu obj = new AlphaEggWebKifu();
                obj.gameId = gameId;
                obj.e = "https://tcapi.xf-yun.com/AlphaEggGo/liveInfoList";
                // c_3 keeps the link as given; encode later writes it into the SGF as the source
                // URL.
                obj.c_3 = msg;
                return obj;
            }
        }
        return null;
    }
}
