/*
 * Turns 爱棋道 share links into SGF text in two steps. parse matches a share URL, extracts its
 * serializableId and authCode, and returns a WebKifu carrying a game-detail API URL built from
 * them plus the original link. encode requests the URL held in kifu.e, reads the UTF-8 body as
 * JSON into IQiDaoResponse, parses the embedded SGF, then stamps player names and source details
 * onto the game before serializing it back.
 */
package cn.garlavik.aq.module.common.webkifu.impl.loader;

import app.net.HttpClient;
import kotlin.text.Charsets;
import app.elsavel.WebKifu;
import kotlin.jvm.internal.Intrinsics;
import app.persistence.GsonHelper;
import app.elsavel.KifuCodec;
import app.game.SgfConverter;
import app.game.SgfGame;
import http.client.RawResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 加载爱棋道
 */
public final class IQiDaoLoader implements KifuCodec {

    public static final IQiDaoLoader INSTANCE = new IQiDaoLoader();

    @Override
    public final String encode(WebKifu kifu) {
        // Set before the request, so the kifu carries this value even when the download fails and
        // null is returned.
        kifu.d = "爱棋道";
        try {
            String url = (String) kifu.e;
            HttpClient.Result callResult = HttpClient.instance.request(url, null).execute();
            String responseText = new String(((RawResponse) callResult.raw).body.bytes(), Charsets.UTF_8);
            IQiDaoResponse iQiDaoResponse = (IQiDaoResponse) GsonHelper.gson.fromJson(responseText, IQiDaoResponse.class);
            if (iQiDaoResponse != null) {
                IQiDaoResponse.IQiDaoResult result = iQiDaoResponse.getResult();
                if (result != null) {
                    SgfGame parseSgf = SgfConverter.parseSgf(result.getSgf());
                    parseSgf.setBlackName(result.getBlackNickname());
                    parseSgf.setWhiteName(result.getWhiteNickName());
                    parseSgf.setSourceUrl((String) kifu.c_3);
                    parseSgf.setLive(kifu.b);
                    parseSgf.setSourceName((String) kifu.d);
                    return parseSgf.toSgfString();
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final WebKifu parse(String str) {
        Intrinsics.checkNotNullParameter("parse:".concat(str), "msg");
        Pattern compile = Pattern.compile("https?://.*?\\.iqidao\\.com/.*?\\?serializableId=(.*?)&authCode=(.*?)$");
        Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
        Matcher matcher = compile.matcher(str);
        Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
        if (!matcher.find() || matcher.groupCount() < 2) {
            return null;
        }
        WebKifu kifu = new WebKifu();
        kifu.f("https://go.iqidao.com/api/renren/game/v3/user/share/getGameDetailByCode?serializableId=" + matcher.group(1) + "&authCode=" + matcher.group(2));
        // Kept because encode copies this field into the game's source URL.
        kifu.c_3 = str;
        androidx.emoji2.text.flatbuffer.b.v("--> ", kifu, "msg");
        return kifu;
    }
}
