/*
 * Loads a live or finished game as SGF text from a Go analysis site's JSON API. parse reads the
 * path and numeric id from a page link and passes either a live endpoint or a game endpoint to f.
 * For live links it also sets b. encode GETs the address in e, takes the SGF string embedded in
 * the reply and re-serialises it with the source URL, live flag and source name added.
 */
package app.crawler.yike;

import cn.garlavik.aq.crawler.golaxy.GolaxyDetailResponse;
import cn.garlavik.aq.crawler.golaxy.GolaxyLiveSGF;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.game.SgfConverter;
import app.game.SgfGame;
import app.file.ChineseNumberUtils;
import app.ui.ApiClient;
import com.bumptech.glide.AppHelper;
import app.elsavel.WebKifu;
import kotlin.text.StringsKt;
import app.persistence.GsonHelper;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 星阵围棋直播源
 */
public final class GolaxySource implements app.elsavel.KifuCodec {
    public static final GolaxySource INSTANCE = new GolaxySource();

    @Override
    public String encode(WebKifu data) throws IOException {
        // Written first because it is read back below as the SGF source name.
        data.d = "星阵围棋";

        Request request = new Request.Builder()
                .url((String) data.e)
                .get()
                .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/86.0.4240.198 Safari/537.36")
                .addHeader("Accept", "application/json, text/plain, */*")
                .addHeader("referer", "https://www.19x19.com/engine/report/2")
                .build();
        Call call = ApiClient.timedClient.newCall(request);
        Response response = call.execute();
        if (response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            String responseString;
            if (responseBody != null) {
                responseString = responseBody.string();
            } else {
                responseString = "";
            }
            AppHelper.logInfo("GolaxyLoader " + responseString);
            try {
                // Any exception from Gson or SgfConverter is caught below and ends in the null
                // return.
                GolaxyDetailResponse response2 = GsonHelper.gson.fromJson(responseString, GolaxyDetailResponse.class);
                if (response2 != null) {
                    GolaxyLiveSGF data2 = response2.getData();
                    if (data2 != null) {
                        SgfGame sgf = SgfConverter.parseSgf(data2.getSgf());
                        sgf.setSourceUrl((String) data.c_3);
                        // The live flag comes from b as parse set it, not from the reply.
                        sgf.setLive(data.b);
                        sgf.setSourceName((String) data.d);
                        return sgf.toSgfString();
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }
        response.close();
        return null;
    }

    @Override
    public WebKifu parse(String msg) {
        // Group 1 is the path between the host and the first "/digits" segment, and group 2 is
        // those digits: a path x/live/42 gives x/live and 42.
        Pattern pattern = Pattern.compile("https?://.*?\\.19x19\\.com/(.*?)/(\\d+)");
        Matcher matcher = pattern.matcher(msg);
        if (matcher.find()
                && matcher.groupCount() >= 2) {
            WebKifu obj = new WebKifu();
            String part = matcher.group(1);
            // A path containing "live" (case-sensitive) picks the live endpoint and marks the
            // record live. Every other path uses the games endpoint and leaves b at its default.
            if (part != null && StringsKt.contains(part, "live", false)) {
                obj.f("https://m.19x19.com/api/engine/golives/" + ChineseNumberUtils.parseLongSafe(matcher.group(2)));
                obj.b = true;
            } else {
                obj.f("https://m.19x19.com/api/engine/games/null/" + ChineseNumberUtils.parseLongSafe(matcher.group(2)));
            }
            obj.c_3 = msg;
            return obj;
        }
        return null;
    }
}
