/*
 * Loads a game from a page URL as a KifuCodec: parse wraps the URL in a WebKifu, and encode
 * fetches it. A URL ending in .sgf is downloaded and parsed as SGF. Any other URL is fetched as a
 * page, with a cookie header and a mobile browser User-Agent, and the SGF is taken from its first
 * data-wgo attribute. Both ways stamp the source URL, the live flag and the source name on the
 * game and return the generated SGF, or null when nothing usable is found.
 */
package app.crawler.yike;

import androidx.emoji2.text.flatbuffer.b;
import app.game.SgfConverter;
import app.game.SgfGame;
import app.elsavel.KifuCodec;
import app.ui.AbConfigs;
import app.ui.ApiClient;
import app.elsavel.WebKifu;


import app.net.HttpClient;

import java.io.IOException;
import java.util.regex.Matcher;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import http.client.RawResponse;

public final class SgfPageLoader implements KifuCodec {
    public static final SgfPageLoader INSTANCE = new SgfPageLoader();

    @Override
    public String encode(WebKifu kata) throws IOException {
        // The source name is set on kata before either branch, so both copy the same value into
        // the game.
        kata.d = "围棋宝贝";

        String file = (String) kata.e;
        // The suffix check is case-sensitive, so a URL ending in .SGF goes down the page-scraping
        // branch.
        if (StringsKt.endsWith(file, ".sgf", false)) {
            HttpClient.Result response2 = HttpClient.instance.request(file, null).execute();
            String body = new String(((RawResponse) response2.raw).body.bytes(), Charsets.UTF_8);

            SgfGame sgf = (SgfGame) new SgfConverter(body, 1).content;
            // An empty parse falls through to the final return null.
            if (!sgf.isEmpty()) {
                sgf.setSourceUrl((String) kata.c_3);
                sgf.setLive(kata.b);
                sgf.setSourceName((String) kata.d);

                return sgf.getGeneratedSgf();
            }
        } else {
            // A cookie stored under WQ_BABY_COOKIE replaces the default cookie.
            String cookie = AbConfigs.getConfigValue("WQ_BABY_COOKIE");
            Request request = new Request.Builder()//
                    .url(file)//
                    .get()//
                    .addHeader("Cookie",
                            cookie == null ?
                                    "bizsession_17=SESSION_ID_PLACEHOLDER" :
                                    cookie
                    ).addHeader("User-Agent",
                            "Mozilla/5.0 (Linux; Android 5.0; SM-N9100 Build/LRX21V) > " +
                                    "AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 > Chrome/37.0.0.0 Mobile Safari/537.36 > " +
                                    "MicroMessenger/6.0.2.56_r958800.520 NetType/WIFI")//
                    .build();

            // try-with-resources closes the response on every path, including the early return.
            try (Response response = ApiClient.timedClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                String string = body == null ? null : body.string();
                if (string == null) {
                    string = "";
                }

                Matcher matcher = b.n("data-wgo=\"(.*?)\"", "compile(...)", string, "matcher(...)");
                // Only the first data-wgo attribute is used; no match or an unsuccessful response
                // leads to null.
                if (matcher.find() && matcher.groupCount() >= 1) {
                    var json = matcher.group(1);
                    SgfGame sgf = SgfConverter.parseSgf(json);

                    sgf.setSourceUrl((String) kata.c_3);
                    sgf.setLive(kata.b);
                    sgf.setSourceName((String) kata.d);

                    return sgf.getGeneratedSgf();
                }
            }
            }
        }

        return null;
    }

    @Override
    public WebKifu parse(String url) {
        var file = new WebKifu();

        file.e = url;
        file.c_3 = url;

        b.v("--> ", file, "msg");

        return file;
    }
}
