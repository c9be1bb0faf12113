/*
 * Turns game listings from two sources into SgfGame records. buildUrl gives a public list page
 * when id is empty and a per-user info request otherwise. fetchSgfList takes the response text:
 * text that starts with "{" is read as that user's JSON info, and anything else as the HTML list
 * page. User games come twenty per call and are paged by a cursor kept in recordCache, so a user's
 * pages must be requested in order from fetchnum 0.
 */
package app.chess.fetch;

import android.text.TextUtils;

import androidx.activity.result.c;

import app.game.SgfGame;

import app.shape.KifuSource;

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
import org.json.JSONObject;

public final class GameListLoader implements SgfApi {

    /**
     * Keys have the form "fetchnum_uid". Each value is the chessid of the last game on the page
     * before, which is sent as lastCode.
     */
    public final HashMap recordCache = new HashMap();

    @Override
    public final SgfService service() {
        return new KifuSource(21);
    }

    @Override
    public final String baseUrl() {
        return "UTF-8";
    }

    @Override
    public final String buildUrl(int fetchnum, String id) {
        // List pages start at 1, so fetchnum 0 requests p/1.html.
        return TextUtils.isEmpty(id) ? "https://www.foxwq.com/qipu/index/p/" + (fetchnum + 1) + ".html" : c.D("https://h5.foxwq.com/getFechInfo/wxnseed/txwq_fetch_personal_info?srcuid=0&dstuid=0&dstuin=0&username=", id, "&accounttype=0&clienttype=0");
    }

    @Override
    public final ArrayList fetchSgfList(int fetchnum, String uid, String res) {
        HashMap recordCache = this.recordCache;
        ArrayList arrayList = new ArrayList();
        if (res.startsWith("{")) {
            try {
                // The list request uses this uid, which is 0 when the info has none. The uid
                // argument is used only as part of the cache key.
                long optLong = new JSONObject(res).optLong("uid");
                String str = (String) recordCache.get(fetchnum + "_" + uid);
                Request build = new Request.Builder().url("https://happyapp.huanle.qq.com/cgi-bin/CommonMobileCGI/TXWQFetchChessList?type=4&fetchnum=20&lastCode=" + str + "&uid=" + optLong + "&RelationTag=0").build();
                // execute() blocks the calling thread. Any network or JSON error falls into the
                // empty catch, and the method returns the games added so far.
                ResponseBody body = SgfClient.HTTP_CLIENT.newCall(build).execute().body();
                if (body != null) {
                    JSONArray optJSONArray = new JSONObject(new String(body.bytes(), StandardCharsets.UTF_8)).optJSONArray("chesslist");
                    int length = optJSONArray != null ? optJSONArray.length() : 0;
                    for (int i = 0; i < length; i++) {
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        SgfGame sgfGame = new SgfGame();
                        sgfGame.setBlackName(optJSONObject.optString("blacknick"));
                        sgfGame.setWhiteName(optJSONObject.optString("whitenick"));
                        sgfGame.setTitle(optJSONObject.optString("title"));
                        sgfGame.setDate(optJSONObject.optString("starttime"));
                        // winner 1 is Black and 2 is White; any other value leaves the result
                        // empty. reason 2 is the loser running out of time and 3 is 中盘胜. Otherwise
                        // the margin is point / 100, counted in 子 under rule 1 and in 目 for any
                        // other rule. For example, winner 1, point 650 and rule 0 give 黑6.5目胜.
                        int optInt = optJSONObject.optInt("winner");
                        int optInt2 = optJSONObject.optInt("point");
                        int optInt3 = optJSONObject.optInt("reason");
                        int optInt4 = optJSONObject.optInt("rule");
                        String str2 = "";
                        if (optInt == 1) {
                            str2 = optInt3 == 2 ? "白超时负" : optInt3 == 3 ? "黑中盘胜" : optInt4 == 1 ? "黑" + (optInt2 / 100.0f) + "子胜" : "黑" + (optInt2 / 100.0f) + "目胜";
                        } else if (optInt == 2) {
                            str2 = optInt3 == 2 ? "黑超时负" : optInt3 == 3 ? "白中盘胜" : optInt4 == 1 ? "白" + (optInt2 / 100.0f) + "子胜" : "白" + (optInt2 / 100.0f) + "目胜";
                        }
                        sgfGame.setResult(str2);
                        sgfGame.setUrl("https://happyapp.huanle.qq.com/cgi-bin/CommonMobileCGI/TXWQFetchChess?chessid=" + optJSONObject.optString("chessid"));
                        arrayList.add(sgfGame);
                        if (i == length - 1) {
                            // Only the last entry's chessid is stored, under the next page's key,
                            // and it becomes that page's lastCode.
                            recordCache.put((fetchnum + 1) + "_" + uid, optJSONObject.optString("chessid"));
                        }
                    }
                }
            } catch (Exception unused) {
            }
        } else {
            // Flag 2 is Pattern.CASE_INSENSITIVE. Group 1 is the link path, 2 the title, 3 the
            // player before 执, 4 the result ending in 胜 or 负, 5 the other player and 6 the date
            // cell.
            Matcher matcher = Pattern.compile("<a class=\"px14\" href=\"(.*?)\"><h4>(.*?)&nbsp;(.*?)执(.*?[胜负])(.*?)</h4></a>\\s*</td>\\s*<td>(.*?)</td>", 2).matcher(res);
            while (matcher.find()) {
                SgfGame sgfGame2 = new SgfGame();
                sgfGame2.setUrl("https://www.foxwq.com" + matcher.group(1));
                sgfGame2.setTitle(matcher.group(2));
                sgfGame2.setResult(matcher.group(4));
                // The player in group 3 holds the colour named at the start of the result. A
                // result starting with 白 therefore makes group 3 White and group 5 Black; any
                // other result makes group 3 Black.
                if (sgfGame2.getProperty("RE").startsWith("白")) {
                    sgfGame2.setBlackName(matcher.group(5));
                    sgfGame2.setWhiteName(matcher.group(3));
                } else {
                    sgfGame2.setBlackName(matcher.group(3));
                    sgfGame2.setWhiteName(matcher.group(5));
                }
                sgfGame2.setDate(matcher.group(6));
                arrayList.add(sgfGame2);
            }
        }
        return arrayList;
    }
}
