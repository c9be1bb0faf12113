/*
 * Game-record list responses become SgfGame lists, and paging URLs are built for them. buildUrl
 * requests a user-info page when a user name is given and a games list otherwise. fetchSgfList
 * parses JSON lists directly, answers a user-info JSON reply with a second blocking request for
 * that user's games, and scrapes HTML replies with a regular expression. lastCodes holds the
 * shared paging state: each parsed page stores its last game id for the next page's URL, so page n
 * must be parsed before page n+1 is requested.
 */
package raldetix;

import android.text.TextUtils;

import androidx.activity.result.c;

import app.game.SgfGame;
import app.sgf.SgfApi;
import app.sgf.SgfClient;
import app.sgf.SgfService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.shape.KifuSource;

/*
 * 野狐棋谱列表的解析与分页地址构造
 */
public final class RaldeTixFetcher implements SgfApi {
    /**
     * Keys are the page index, an underscore and the query text; parsing page 0 for user u stores
     * under 1_u. Values are the chessid of the last game on the preceding page.
     */
    public final HashMap lastCodes = new HashMap();

    @Override
    public final String baseUrl() {
        return "UTF-8";
    }

    /**
     * One SgfGame is built per chesslist entry. A missing chesslist gives an empty list, and a
     * body that is not a JSON object throws JSONException.
     */
    public final ArrayList parseChessList(int ordinal, String queryParam, String jsonBody) throws JSONException {
        ArrayList games = new ArrayList();
        JSONArray chessArray = new JSONObject(jsonBody).optJSONArray("chesslist");
        int count;
        if (chessArray != null) {
            count = chessArray.length();
        } else {
            count = 0;
        }
        int i = 0;
        while (i < count) {
            JSONObject chessJson = chessArray.optJSONObject(i);
            SgfGame chess = new SgfGame();
            chess.setBlackName(chessJson.optString("blacknick"));
            chess.setWhiteName(chessJson.optString("whitenick"));
            chess.setTitle(chessJson.optString("title"));
            chess.setStartTime(chessJson.optString("starttime"));
            int winner = chessJson.optInt("winner");
            int score = chessJson.optInt("point");
            int reason = chessJson.optInt("reason");
            int ruleType = chessJson.optInt("rule");
            // winner 1 is black and 2 is white; any other value leaves the result empty. reason 2
            // gives the opponent's timeout loss and reason 3 the middle-game win. Otherwise point
            // divided by 100 is the margin, in 子 when rule is 1 and 目 otherwise: winner 1, reason
            // 0, rule 0 and point 650 give 黑6.5目胜.
            String resultDesc = "";
            if (winner == 1) {
                if (reason == 2) {
                    resultDesc = "白超时负";
                } else if (reason == 3) {
                    resultDesc = "黑中盘胜";
                } else if (ruleType == 1) {
                    StringBuilder s = new StringBuilder("黑");
                    s.append(score / 100.0f);
                    s.append("子胜");
                    resultDesc = s.toString();
                } else {
                    StringBuilder s = new StringBuilder("黑");
                    s.append(score / 100.0f);
                    s.append("目胜");
                    resultDesc = s.toString();
                }
            } else if (winner == 2) {
                if (reason == 2) {
                    resultDesc = "黑超时负";
                } else if (reason == 3) {
                    resultDesc = "白中盘胜";
                } else if (ruleType == 1) {
                    StringBuilder s = new StringBuilder("白");
                    s.append(score / 100.0f);
                    s.append("子胜");
                    resultDesc = s.toString();
                } else {
                    StringBuilder s = new StringBuilder("白");
                    s.append(score / 100.0f);
                    s.append("目胜");
                    resultDesc = s.toString();
                }
            }
            chess.setResult(resultDesc);
            StringBuilder u = new StringBuilder("http://h5.foxwq.com/yehuDiamond/raldetix_local/YHWQFetchChess?chessid=");
            u.append(chessJson.optString("chessid"));
            chess.setUrl(u.toString());
            games.add(chess);
            // Only the last entry's chessid is kept, under the next page's key, where buildUrl and
            // fetchSgfList look it up for that page.
            if (i == count - 1) {
                String pageKey = ordinal + 1 + "_" + queryParam;
                String lastId = chessJson.optString("chessid");
                lastCodes.put(pageKey, lastId);
            }
            ++i;
        }
        return games;
    }

    @Override
    public final SgfService service() {
        return new KifuSource(21);
    }

    @Override
    public final ArrayList fetchSgfList(int pageIndex, String userName, String body) {
        ArrayList games = new ArrayList();
        if (body.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(body);
                long uid = json.optLong("uid");
                // optLong gives 0 when uid is absent, so any JSON without a positive uid is
                // treated as the game list itself.
                if (uid <= 0L) {
                    return this.parseChessList(pageIndex, userName, body);
                }

                String lastCode = (String) this.lastCodes.get(pageIndex + "_" + userName);
                Request request = new Request.Builder()
                        .url("https://h5.foxwq.com/yehuDiamond/raldetix_local/YHWQFetchChessList?type=4&fetchnum=20&lastCode=" + lastCode + "&uid=" + uid + "&RelationTag=0")
                        .build();
                // execute() blocks, so this method cannot run on the Android main thread. A null
                // body or any exception leaves the empty list as the result.
                ResponseBody responseBody = SgfClient.HTTP_CLIENT.newCall(request).execute().body();
                if (responseBody != null) {
                    String responseText = new String(responseBody.bytes(), StandardCharsets.UTF_8);
                    return this.parseChessList(pageIndex, userName, responseText);
                }
            } catch (Exception ex) {
            }
        } else {
            // The groups are: 1 the link path, 2 the title, 3 the name before the separator
            // character, 4 the result text, 5 the text after it, and 6 the next table cell, used
            // as the start time.
            Pattern linkPattern = Pattern.compile("<a class=\"px14\" href=\"(.*?)\"><h4>(.*?)&nbsp;(.*?)\u6267(.*?[\u80dc\u8d1f])(.*?)</h4></a>\\s*</td>\\s*<td>(.*?)</td>", 2);
            Matcher linkMatcher = linkPattern.matcher(body);

            while (linkMatcher.find()) {
                SgfGame sgfGame = new SgfGame();
                sgfGame.setUrl("https://www.foxwq.com" + linkMatcher.group(1));
                sgfGame.setTitle(linkMatcher.group(2));
                sgfGame.setResult(linkMatcher.group(4));
                // The stored RE result decides which name is black. A result starting with 白 makes
                // group 5 black and group 3 white; any other result does the reverse.
                if (sgfGame.getProperty("RE").startsWith("白")) {
                    sgfGame.setBlackName(linkMatcher.group(5));
                    sgfGame.setWhiteName(linkMatcher.group(3));
                } else {
                    sgfGame.setBlackName(linkMatcher.group(3));
                    sgfGame.setWhiteName(linkMatcher.group(5));
                }

                sgfGame.setStartTime(linkMatcher.group(6));
                games.add(sgfGame);
            }
        }

        return games;
    }

    @Override
    public final String buildUrl(int pageIndex, String userName) {
        // An empty or null user name requests the games list with the code saved for this page.
        // Otherwise the user-info page is requested, and fetchSgfList answers its JSON reply with
        // the follow-up request.
        if (TextUtils.isEmpty(userName)) {
            String pageKey = pageIndex + "_" + userName;
            return c.D("https://h5.foxwq.com/yehuDiamond/raldetix_local/YHWQFetchChessList?type=2&fetchnum=20&lastCode=",
                    (String) this.lastCodes.get(pageKey), "&RelationTag=0");
        } else {
            return androidx.emoji2.text.flatbuffer.b.k("https://newframe.foxwq.com/cgi/QueryUserInfoPanel?username=", userName);
        }
    }
}
