/*
 * Loads game records over HTTP from a JSON endpoint. parse accepts three URL forms: two carry a
 * pid, which is turned into the URL of one fixed data endpoint, and the third carries a gamekey,
 * which keeps the URL as it is and sets b to true. encode answers a WebKifu with b true with an
 * empty game and no request. Otherwise it GETs the data endpoint with a fixed Host header, maps
 * the JSON onto XinBoSGFResponse and builds the game from its pu text, with player names and board
 * size. A failed request or JSON that cannot be parsed gives null.
 */
package app.crawler.yike;

import androidx.emoji2.text.flatbuffer.b;
import app.file.ChineseNumberUtils;
import app.game.SgfConverter;
import app.game.SgfGame;
import app.game.SgfNode2;
import app.elsavel.KifuCodec;
import app.persistence.GsonHelper;
import app.ui.NoProxySelector;
import app.elsavel.WebKifu;

import cn.garlavik.aq.module.common.webkifu.impl.loader.XinBoSGFResponse;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 新博围棋加载器
 */
public final class XinBoLoader implements KifuCodec {
    public static final XinBoLoader INSTANCE = new XinBoLoader();

    /**
     * Redirects are not followed, so a 3xx reply is returned as it is, fails isSuccessful, and
     * makes encode return null; calls time out after 15 seconds and use no proxy.
     */
    public static final OkHttpClient client//
            = new OkHttpClient.Builder()//
            .callTimeout(15000, TimeUnit.MILLISECONDS)//
            .followRedirects(false)//
            .proxy(Proxy.NO_PROXY)//
            .proxySelector(new NoProxySelector(5))
            .build();

    @Override
    public String encode(WebKifu kata) throws IOException {

        // The source name comes from parse, which sets it for each URL form it accepts.
        if (kata.b) {
            var sgf = new SgfGame();
            sgf.root = new SgfNode2(null);
            sgf.setSourceUrl((String) kata.c_3);
            sgf.setLive(kata.b);
            sgf.setSourceName((String) kata.d);

            return sgf.getGeneratedSgf();
        }

        Request request = new Request.Builder()//
                .url((String) kata.e)//
                .get()//
                .addHeader("Host", "duiyi.xbkids.cn")//
                .build();

        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            ResponseBody body = response.body();

            String bodyText = body == null ? null : body.string();
            if (bodyText == null) {
                bodyText = "";
            }

            // A JSON syntax error is swallowed, which leaves the response null and leads to null.
            XinBoSGFResponse xinBoSGFResponse = null;
            try {
                xinBoSGFResponse = (XinBoSGFResponse) GsonHelper.gson.fromJson(bodyText, XinBoSGFResponse.class);
            } catch (Exception e) {
            }
            if (xinBoSGFResponse != null) {
                var sgf = SgfConverter.parseSgf(xinBoSGFResponse.getPu());
                sgf.setBlackName(xinBoSGFResponse.getBlackname());
                sgf.setWhiteName(xinBoSGFResponse.getWhitename());
                sgf.setBoardSize(xinBoSGFResponse.getBoardSize());

                sgf.setSourceUrl((String) kata.c_3);
                sgf.setLive(kata.b);
                sgf.setSourceName((String) kata.d);

                return sgf.getGeneratedSgf();
            }
        }

        response.close();
        return null;
    }

    @Override
    public WebKifu parse(String url) {
        var patten = Pattern.compile("https?://.*?\\.xbkids\\.cn/wx/pu/.*?pid=(.*?)&");
        var matcher = patten.matcher(url);
        if (matcher.find() && matcher.groupCount() >= 1) {
            var file = new WebKifu();
            // The pattern needs an & after the pid, so a URL whose pid is its last parameter does
            // not match this form; the parsed number fills both pinglunid and pid.
            var pid = ChineseNumberUtils.parseLongSafe(matcher.group(1));

            // The endpoint URL built from the pid is passed to f, and the page URL is kept in c_3.
            file.f("http://duiyi.xbkids.cn" + "/wx/pu/getpudata.php" + "?type=0&pinglunid=" + pid + "" + "&pid=" + pid);
            // 设置原始地址
            file.c_3 = url;
            file.d = "新博少儿围棋";

            b.v("--> ", file, "msg");

            return file;
        }

        // This older host form builds the same endpoint URL but gives a different source name.
        var patternOld = Pattern.compile("https?://.*?\\.xinboduiyi\\.com/.*?pid=(.*?)&");
        var matcherOld = patternOld.matcher(url);
        if (matcherOld.find() && matcherOld.groupCount() >= 1) {
            var file = new WebKifu();
            var pid = ChineseNumberUtils.parseLongSafe(matcherOld.group(1));

            file.f("http://duiyi.xbkids.cn" + "/wx/pu/getpudata.php" + "?type=0&pinglunid=" + pid + "" + "&pid=" + pid);
            // 设置原始地址
            file.c_3 = url;
            file.d = "新博围棋";

            b.v("--> ", file, "msg");

            return file;
        }

        // The gamekey form makes no endpoint URL; setting b to true makes encode return an empty
        // game.
        var patterNew = Pattern.compile("https?://.*?\\.xinboduiyi\\.com/.*?gamekey=([^&]+)");
        var matcherNew = patterNew.matcher(url);
        if (matcherNew.find() && matcherNew.groupCount() >= 1) {
            var file = new WebKifu();

            file.e = url;
            file.c_3 = url;
            file.d = "新博围棋";

            file.b = true;

            b.v("--> ", file, "msg");

            return file;
        }

        // A URL that matches none of the three forms gives null.
        return null;
    }
}
