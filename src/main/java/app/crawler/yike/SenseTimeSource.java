/*
 * Downloads a robot game session record and rebuilds it as SGF text. parse accepts session links
 * on three domains and keeps the session_id value, plus a fixed record-detail endpoint in e.
 * encode posts that id, reads the JSON reply and builds the SgfGame. Board size comes from the
 * reply's fen, and setup stones from the position stored on the first move, minus that move's own
 * stone. Each move comes from its coordinate string, and together the moves form a single main
 * line. Any exception after a successful HTTP status is caught and ends in null.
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

import org.json.JSONArray;
import org.json.JSONObject;

import app.game.SgfGame;
import app.game.SgfNode2;
import app.client.CommonUtilsKt;
import app.elsavel.KifuCodec;
import app.elsavel.STRobotWebKifu;
import app.ui.ApiClient;
import com.bumptech.glide.AppHelper;
import app.elsavel.WebKifu;
import game.go.Intersection;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import textutil.TextSplitter;

/**
 * 元萝卜围棋机器人直播源
 */
public final class SenseTimeSource implements KifuCodec {
    /**
     * Shared instance; parse and encode keep no data between calls.
     */
    public static final SenseTimeSource INSTANCE = new SenseTimeSource();

    @Override
    public String encode(WebKifu data) throws IOException {
        // Only an STRobotWebKifu, which is what parse returns, gets past this cast.
        STRobotWebKifu client = (STRobotWebKifu) data;
        // Read back as the SGF source name at the end.
        data.d = "元萝卜机器人";
        MediaType mediaType = MediaType.Companion.parse("application/json; charset=utf-8");
        // The session id goes in as a JSON string: an id s1 gives {"sessionId":"s1"}.
        String body = "{\"sessionId\":\"" + client.gameId + "\"}";
        Request request = new Request.Builder()
                .url((String) data.e)
                .method("POST", RequestBody.Companion.create(body, mediaType))
                .addHeader("Host", "sensejupiter.sensetime.com")
                .addHeader("server-version", "1.0.1")
                .addHeader("source", "APP")
                .addHeader("accept", "application/json, text/plain, */*")
                .addHeader("content-type", "application/json")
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
            AppHelper.logInfo("STRobotLoader " + responseString);
            try {
                JSONObject json = new JSONObject(responseString);
                JSONObject detail = json.optJSONObject("data");
                if (detail != null) {
                    String blackName = detail.optString("black_player_name");
                    String whiteName = detail.optString("white_player_name");
                    JSONObject recordingJson = detail.optJSONObject("recording");
                    if (recordingJson != null) {
                        String startFen = detail.optString("fen");
                        JSONArray movesJson = recordingJson.optJSONArray("moves");
                        if (movesJson != null) {
                            SgfGame sgf = new SgfGame();
                            SgfNode2 root = new SgfNode2(null);
                            sgf.root = root;
                            int boardSize = 19;
                            // The first '/'-separated field of fen is read as the board size, with
                            // 19 passed to parseIntOr as the fallback: a fen starting "13/" gives
                            // 13.
                            if (startFen != null && startFen.length() != 0) {
                                List<String> rows = StringsKt.split(startFen, new String[]{"/"}, false, 0);
                                String firstRow = (String) CollectionsKt.getOrNull(rows, 0);
                                boardSize = CommonUtilsKt.parseIntOr(19, firstRow);
                            }
                            sgf.setBoardSize(boardSize);

                            List<Intersection> blackStones = new ArrayList<>();
                            List<Intersection> whiteStones = new ArrayList<>();
                            // Setup stones come from the first move's position, leaving out the stone that move places
                            JSONObject firstStepJson = movesJson.optJSONObject(0);
                            if (firstStepJson != null) {
                                String firstStepFen = firstStepJson.optString("fen");
                                if (firstStepFen != null && firstStepFen.length() != 0) {
                                    String disappearCoordinate = firstStepJson.optString("coordinate");
                                    // A coordinate shorter than four characters gives an empty
                                    // point. Otherwise characters 2 and 3 are the point handed to
                                    // parsePoint.
                                    if (disappearCoordinate.length() < 4) {
                                        disappearCoordinate = "";
                                    } else {
                                        disappearCoordinate = disappearCoordinate.substring(2, 4);
                                    }
                                    int[] disappear = SgfNode2.parsePoint(disappearCoordinate);
                                    List<String> rows = StringsKt.split(firstStepFen, new String[]{"/"}, false, 0);
                                    int row = 0;
                                    // Rows count from 0 at the first field, and rowIndex becomes
                                    // the y of every stone found in that row.
                                    for (Object rowInfo : rows) {
                                        int rowIndex = row;
                                        row++;
                                        // Guards the counter against int overflow before it is
                                        // used as an index.
                                        if (rowIndex < 0) {
                                            CollectionsKt.throwIndexOverflow();
                                        }
                                        String rowString = (String) rowInfo;
                                        // A row of digits only holds no stones and is skipped; it
                                        // still advances the row counter, because row was already
                                        // incremented.
                                        if (TextUtils.isDigitsOnly(rowString)) {
                                            continue;
                                        }
                                        int emptyCount = 0;
                                        // Each character is handled on its own: a digit adds its
                                        // value to the count of cells passed, and a letter counts
                                        // as one cell.
                                        List<String> columns = TextSplitter.splitChars(rowString);
                                        for (String column : columns) {
                                            if (TextUtils.isDigitsOnly(column)) {
                                                emptyCount += Integer.parseInt(column);
                                                continue;
                                            }
                                            emptyCount += 1;
                                            // Cells are counted from the board's right edge, so a
                                            // row's first character maps to column size - 1. With
                                            // size 19, the row "2b" counts 2 and then 3, putting
                                            // the stone at column 19 - 3 = 16.
                                            int column2 = boardSize - emptyCount;

                                            // Skips the point the first move places, so that stone
                                            // appears only as a move and not also as a setup
                                            // stone.
                                            if (disappear[0] == column2
                                                    && disappear[1] == rowIndex) {
                                                continue;
                                            }

                                            // "b" is black and "w" is white; any other letter
                                            // takes up a cell but adds no stone.
                                            if (Intrinsics.areEqual(column, "b")) {
                                                blackStones.add(new Intersection(column2, rowIndex));
                                            } else if (Intrinsics.areEqual(column, "w")) {
                                                whiteStones.add(new Intersection(column2, rowIndex));
                                            }
                                        }
                                    }
                                }
                            }
                            // All black setup points are written before all white ones, each as
                            // its own AB or AW value.
                            for (Intersection stone : blackStones) {
                                sgf.addProperty("AB", SgfNode2.toSgfPointFromArray(new int[]{stone.x, stone.y}));
                            }
                            for (Intersection stone : whiteStones) {
                                sgf.addProperty("AW", SgfNode2.toSgfPointFromArray(new int[]{stone.x, stone.y}));
                            }

                            int movesLength = movesJson.length();
                            SgfNode2 current = null;
                            // Every entry becomes a node. A non-object entry makes optJSONObject
                            // return null and the next line throw, and the outer catch turns that
                            // into null.
                            for (int i = 0; i < movesLength; i++) {
                                JSONObject moveJson = movesJson.optJSONObject(i);
                                String coordinate = moveJson.optString("coordinate");

                                SgfNode2 newNode = new SgfNode2(current == null ? root : current);
                                // The first character of coordinate is used directly as the SGF
                                // property name, and characters 2 and 3 as its value: "B[pd]"
                                // would set B to pd. An empty coordinate makes substring throw,
                                // which is caught below.
                                String direction = coordinate.substring(0, 1);
                                String coordinate2;
                                if (coordinate.length() < 4) {
                                    coordinate2 = "";
                                } else {
                                    coordinate2 = coordinate.substring(2, 4);
                                }
                                newNode.setProperty(direction, coordinate2);

                                // The first move hangs under root and each later one under the
                                // previous move, giving one main line with no variations.
                                if (current == null) {
                                    current = root;
                                }
                                current.addChild(newNode);
                                current = newNode;
                            }

                            sgf.setBlackName(blackName);
                            sgf.setWhiteName(whiteName);
                            sgf.setSourceUrl((String) data.c_3);
                            sgf.setLive(data.b);
                            sgf.setSourceName((String) data.d);
                            sgf.finish();
                            return sgf.toSgfString();
                        }
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }
        // Reached on an HTTP error, a caught exception, or a reply missing data, recording or
        // moves. The response is closed and null returned.
        response.close();
        return null;
    }

    @Override
    public WebKifu parse(String msg) {
        // Group 1 is everything between session_id= and the next &player_id=, so a link with no
        // &player_id= after session_id does not match.
        Pattern pattern = Pattern.compile("https?://.*?\\.sensetime\\.com/.*?\\?session_id=(.*?)&player_id=(.*?)");
        Matcher matcher = pattern.matcher(msg);
        if (matcher.find()
                && matcher.groupCount() >= 2) {
            STRobotWebKifu obj = new STRobotWebKifu();
            obj.gameId = matcher.group(1);
            obj.e = "https://sensejupiter.sensetime.com/r2/chess/wq/sdr/v3/record/detail";
            obj.c_3 = msg;
            return obj;
        }
        // The next two patterns are tried in order after the first. They differ only in domain and
        // build the same object with the same endpoint.
        Matcher matcher2 = Pattern.compile("https?://.*?\\.shyuhuankj\\.com/.*?\\?session_id=(.*?)&player_id=(.*?)").matcher(msg);
        if (matcher2.find()
                && matcher2.groupCount() >= 2) {
            STRobotWebKifu obj = new STRobotWebKifu();
            obj.gameId = matcher2.group(1);
            obj.e = "https://sensejupiter.sensetime.com/r2/chess/wq/sdr/v3/record/detail";
            obj.c_3 = msg;
            return obj;
        }
        Matcher matcher3 = Pattern.compile("https?://.*?\\.yuanluobo\\.com/.*?\\?session_id=(.*?)&player_id=(.*?)").matcher(msg);
        if (matcher3.find()
                && matcher3.groupCount() >= 2) {
            STRobotWebKifu obj = new STRobotWebKifu();
            obj.gameId = matcher3.group(1);
            obj.e = "https://sensejupiter.sensetime.com/r2/chess/wq/sdr/v3/record/detail";
            obj.c_3 = msg;
            return obj;
        }
        return null;
    }
}
