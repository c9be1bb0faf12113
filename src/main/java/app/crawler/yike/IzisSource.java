/*
 * Fetches games from a smart-board service and turns them into SGF text by one of two routes,
 * chosen by b. For links that carry gameId and type, parse sets b and stores both values plus a
 * fixed API address in e. encode then posts them as JSON and builds the SGF from the reply: type 8
 * replies hold ready SGF text, and other types hold packed five-character moves. Links to a static
 * game page leave b unset and store the page itself in e. encode then scrapes an sgf: "..."
 * literal from that page.
 */
package app.crawler.yike;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import app.game.SgfConverter;
import app.game.SgfGame;
import app.game.SgfNode2;
import app.elsavel.IzisWebKifu;
import app.elsavel.KifuCodec;
import app.file.ChineseNumberUtils;
import app.ui.ApiClient;
import kotlin.text.Charsets;
import app.elsavel.WebKifu;
import app.net.HttpClient;
import game.go.Intersection;
import http.client.RawResponse;

/**
 * 隐智智能直播源
 */
public final class IzisSource implements KifuCodec {
    public static final IzisSource INSTANCE = new IzisSource();

    @Override
    public String encode(WebKifu data) throws IOException {
        // The cast needs an IzisWebKifu, which is the only type parse returns.
        IzisWebKifu client = (IzisWebKifu) data;
        data.d = "隐智智能棋盘";
        if (data.b) {
            MediaType mediaType = MediaType.Companion.parse("application/json; charset=utf-8");
            // info is a JSON document embedded as an escaped string. gameid and type are inserted
            // unquoted, so id 7 and type 1 give info {"root":[{"gameid":7,"type":1}]}.
            String body = "{\"code\":\"190105\",\"info\":\"{\\\"root\\\":[{\\\"gameid\\\":" + client.gameId + ",\\\"type\\\":" + client.type + "}]}\"}";
            Request request = new Request.Builder()
                    .url((String) data.e)
                    .method("POST", RequestBody.Companion.create(body, mediaType))
                    .addHeader("Host", "app.izis.cn:8080")
                    .addHeader("content-type", "application/json; charset=utf-8")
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
                // Bad JSON or a malformed move string throws inside this try and is absorbed, and
                // encode then falls through to return null.
                try {
                    JSONObject json = new JSONObject(responseString);
                    JSONObject detail = json.optJSONObject("data");
                    if (detail != null) {
                        String steps = detail.optString("f_allstep");
                        String blackName = detail.optString("blackname");
                        String whiteName = detail.optString("whitename");

                        SgfGame sgf;
                        // Type 8 replies carry f_allstep as full SGF text; every other type
                        // carries packed moves.
                        if (((IzisWebKifu) data).type == 8) {
                            sgf = SgfConverter.parseSgf(steps);
                        } else {
                            sgf = new SgfGame();
                            SgfNode2 root = sgf.root = new SgfNode2(null);
                            // Each move takes 5 characters: color sign, two-digit row, two-digit column
                            int length = steps.length();
                            // Capacity is the number of five-character chunks, rounded up: 12
                            // characters give 2 + 1 = 3.
                            List<String> moves = new ArrayList<>((length / 5) + (length % 5 == 0 ? 0 : 1));
                            // The position >= 0 and nextPosition >= 0 tests stop the loop if
                            // adding 5 overflows int. The last chunk is cut at the string's end,
                            // so it may be shorter than five characters.
                            for (int position = 0; position < length && position >= 0; ) {
                                int nextPosition = position + 5;
                                moves.add(steps.subSequence(position, nextPosition >= 0 && nextPosition <= length ? nextPosition : length).toString());
                                position = nextPosition;
                            }
                            SgfNode2 current = null;
                            for (String move : moves) {
                                SgfNode2 newNode = new SgfNode2(current == null ? root : current);
                                // '+' marks black; any other sign is white.
                                boolean isBlack = move.charAt(0) == '+';
                                // Both numbers are one-based and become zero-based here: "+0304"
                                // gives x = 3 - 1 = 2 and y = 4 - 1 = 3.
                                int x = Character.digit(move.charAt(1), 10) * 10 + Character.digit(move.charAt(2), 10) - 1;
                                int y = Character.digit(move.charAt(3), 10) * 10 + Character.digit(move.charAt(4), 10) - 1;
                                if (isBlack) {
                                    // The second number becomes the column and the first is
                                    // flipped against a 19-line board, so "+0304" lands at
                                    // Intersection(3, 16).
                                    newNode.setProperty("B", SgfNode2.toSgfPoint(new Intersection(y, 18 - x)));
                                } else {
                                    newNode.setProperty("W", SgfNode2.toSgfPoint(new Intersection(y, 18 - x)));
                                }
                                // The first move hangs under root and each later one under the
                                // previous move, giving one main line with no variations.
                                if (current == null) {
                                    current = root;
                                }
                                current.addChild(newNode);
                                current = newNode;
                            }
                        }

                        // Names are set for both reply types; optString gives an empty string when
                        // a key is missing.
                        sgf.setBlackName(blackName);
                        sgf.setWhiteName(whiteName);
                        sgf.setSourceUrl((String) data.c_3);
                        sgf.setLive(data.b);
                        sgf.setSourceName((String) data.d);
                        sgf.finish();
                        return sgf.toSgfString();
                    }
                } catch (Exception e) {
                    // ignore
                }
            } else {
                // Only the error branch closes the response here; on success, string() has already
                // read the body.
                response.close();
            }
        } else {
            // Page route: the raw body is decoded as UTF-8 and searched for the first sgf: "..."
            // literal. Its contents go to SgfConverter exactly as found, with no unescaping.
            HttpClient.Result result = HttpClient.instance.request((String) data.e, null).execute();
            String text = new String(((RawResponse) result.raw).body.bytes(), Charsets.UTF_8);
            Matcher matcher = Pattern.compile("sgf: \"(.*?)\"").matcher(text);
            if (matcher.find()
                    && matcher.groupCount() >= 1) {
                SgfGame sgf = SgfConverter.parseSgf(matcher.group(1));
                sgf.setSourceUrl((String) data.c_3);
                sgf.setLive(data.b);
                sgf.setSourceName((String) data.d);
                return sgf.toSgfString();
            }
        }
        return null;
    }

    @Override
    public WebKifu parse(String msg) {
        // First form: gameId and type come from the query values. gameId is read with
        // parseLongSafe, and a type that is empty or not an int stays 0.
        Pattern pattern = Pattern.compile("https?://.*?\\.izis\\.cn(?::8080)?/.*?\\?gameId=(.*?)&type=(\\d+)");
        Matcher matcher = pattern.matcher(msg);
        if (matcher.find()
                && matcher.groupCount() >= 2) {
            IzisWebKifu obj = new IzisWebKifu();
            obj.gameId = ChineseNumberUtils.parseLongSafe(matcher.group(1));
            String typeStr = matcher.group(2);
            int type = 0;
            if (!TextUtils.isEmpty(typeStr)) {
                try {
                    type = Integer.parseInt(typeStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            obj.type = type;
            obj.e = "http://app.izis.cn:8080/GoWebService/getdataserver";
            // Setting b sends encode down the API route.
            obj.b = true;
            obj.c_3 = msg;
            return obj;
        }

        // Second form: a static game page. Group 1 is the digits after GoWebService/, and
        // parseLongSafe reads that into gameId.
        Matcher matcher2 = Pattern.compile("https?://.*?\\.izis\\.cn(?::8080)?/GoWebService/(\\d+)/game_(.*?)\\.html").matcher(msg);
        if (matcher2.find()
                && matcher2.groupCount() >= 1) {
            IzisWebKifu obj = new IzisWebKifu();
            obj.gameId = ChineseNumberUtils.parseLongSafe(matcher2.group(1));
            // The page link itself goes into e and b stays at its default, so encode scrapes this
            // page instead of calling the API.
            obj.e = msg;
            obj.c_3 = msg;
            return obj;
        }
        return null;
    }
}
