/*
 * Turns a pasted game link into a fetch plan and then into SGF text, using one class whose
 * behaviour is chosen by siteId. parse matches the text against the patterns for that id and
 * returns a WebKifu holding the original text in c_3, a request target (either the text itself in
 * e or a rebuilt string passed to f), the flag b and sometimes a source name in d; it returns null
 * when no pattern matches. encode runs afterwards on that same WebKifu: it requests e over
 * HttpClient and pulls SGF out of the body, which may be raw SGF, a JSON field, an HTML fragment
 * or a move list it rebuilds into a game tree. It then copies c_3, b and d onto the game as
 * sourceUrl, live and sourceName, and returns the serialized SGF or null.
 */
package app.crawler.yike

import app.file.ChineseNumberUtils
import app.game.SgfConverter
import app.game.SgfGame
import app.game.SgfNode2
import app.elsavel.KifuCodec
import app.net.HttpClient
import app.prefs.ResourceUtils
import util.LazyFactory
import cn.garlavik.aq.lite.R
import app.elsavel.WebKifu
import game.go.Intersection
import http.client.RawResponse
import org.json.JSONException
import org.json.JSONObject
import java.util.regex.Pattern

/**
 * siteId is the only state: every branch in parse and encode is selected by that number alone, so
 * handlers built with equal ids behave identically. Any id outside 0 to 9 falls through to the
 * else branches of both methods.
 */
class SiteHandler(@JvmField val siteId: Int) : KifuCodec {
    /**
     * Eleven shared instances, one for each id from 0 to 10.
     */
    companion object {
        @JvmField
        val UNKNOWN = SiteHandler(0)
        @JvmField
        val EWEIQI = SiteHandler(1)
        @JvmField
        val AHQ = SiteHandler(2)
        @JvmField
        val FOXWQ = SiteHandler(3)
        @JvmField
        val GITHUB = SiteHandler(4)
        @JvmField
        val GENERIC_SGF = SiteHandler(5)
        @JvmField
        val ONLINE_GO = SiteHandler(6)
        @JvmField
        val TXWQ = SiteHandler(7)
        @JvmField
        val JIAYOU = SiteHandler(8)
        @JvmField
        val NINETY_NINE_WEIQI = SiteHandler(9)
        /**
         * Id 10 has no branch of its own and reaches the else branches: parse accepts any text
         * with b set to true, and encode scrapes an sgf:"..." value from the fetched page.
         */
        @JvmField
        val DEFAULT_SOURCE = SiteHandler(10)
    }

    /**
     * Returns null only for ids whose patterns all fail to match; ids 0, 5, 8 and the else branch
     * accept any text unchanged. Patterns are compiled on every call and tried with find(), so a
     * link may sit inside longer pasted text.
     */
    override fun parse(text: String): WebKifu? {
        when (siteId) {
            0 -> {
                val kata = WebKifu()
                // The text itself becomes the request target for encode, so it must already point
                // at SGF content. The source name comes from an app string resource, and encode
                // for id 0 keeps it.
                kata.e = text
                kata.c_3 = text
                kata.d = ResourceUtils.getString(R.string.unknown_source)
                return kata
            }

            1 -> {
                // Game-number form: GNO gives the id, and a USR value of exactly "1" adds mode=my
                // to the rebuilt request. For example, GNO=123&USR=1 yields id=123&mode=my, while
                // USR=2 yields just id=123.
                val pat = Pattern.compile("https?://.*?\\.eweiqi\\.com/.*?\\.html\\?LNK=.*?&GNO=(\\d+)&USR=(\\d+).*?")
                val m = pat.matcher(text)
                if (m.find()) {
                    if (m.groupCount() >= 2) {
                        val kata = WebKifu()
                        val f = ChineseNumberUtils.parseLongSafe(m.group(1))
                        if (m.group(2) == "1") {
                            kata.f("http://client.eweiqi.com/gibo/gibo_load_data.php?id=" + f + "&mode=my")
                        } else {
                            kata.f("http://client.eweiqi.com/gibo/gibo_load_data.php?id=$f")
                        }
                        kata.c_3 = text
                        return kata
                    }
                } else {
                    // Tried only when the GNO form does not match. The GFILE value up to the next
                    // ampersand is stored in e unchanged and so becomes the request target; a
                    // GFILE parameter with no ampersand after it does not match.
                    val m2 = Pattern.compile("https?://.*?\\.eweiqi\\.com/.*?\\.html\\?LNK=.*?&GFILE=(.*?)&.*?").matcher(text)
                    if (m2.find()) {
                        if (m2.groupCount() >= 1) {
                            val kata = WebKifu()
                            kata.e = m2.group(1) as String
                            kata.c_3 = text
                            return kata
                        }
                    }
                }
                return null
            }

            2 -> {
                // Three link shapes are tried in order, each only when the previous one fails.
                // This first shape keeps the pasted text as the target and sets b, which encode
                // copies into live.
                val pat = Pattern.compile("https?://.*?\\.kifuhost\\.example:8899/.*?live\\?data=(.*?)")
                val m = pat.matcher(text)
                if (m.find()) {
                    if (m.groupCount() >= 1) {
                        val kata = WebKifu()
                        kata.e = text
                        kata.c_3 = text
                        kata.b = true
                        return kata
                    }
                } else {
                    // Game-id form: the id captured up to the end of the text is appended to a
                    // rebuilt request, and b is false, so the resulting game has live false.
                    val m2 = Pattern.compile("https?://kifuhost\\.example/sgf/(?:index_en\\.html)?\\?id=(.*?)$").matcher(text)
                    if (m2.find()) {
                        if (m2.groupCount() >= 1) {
                            val kata = WebKifu()
                            kata.f("http://www.kifuhost.example:8899/go/game/sgf?id=" + m2.group(1))
                            kata.c_3 = text
                            kata.b = false
                            return kata
                        }
                    } else {
                        // Live-uid form: the request is rebuilt the same way as in the id form,
                        // but b is set, so the resulting game is flagged live.
                        val m3 = Pattern.compile("https?://kifuhost\\.example/live/(?:index_en\\.html)?\\?uid=(.*?)$").matcher(text)
                        if (m3.find()) {
                            if (m3.groupCount() >= 1) {
                                val kata = WebKifu()
                                kata.f("http://www.kifuhost.example:8899/go/game/live?uid=" + m3.group(1))
                                kata.c_3 = text
                                kata.b = true
                                return kata
                            }
                        }
                    }
                }
                return null
            }

            3 -> {
                // Four FOXWQ link shapes are tried in order. The first two, yehunewshare and
                // txwqshare with a chessid, build the same fetch request from the numeric chessid
                // and differ only in the path they accept.
                val pat = Pattern.compile("https?://.*?\\.foxwq\\.com/yehunewshare/\\?chessid=(\\d+).*?")
                val m = pat.matcher(text)
                if (m.find()) {
                    if (m.groupCount() >= 1) {
                        val kata = WebKifu()
                        val f = ChineseNumberUtils.parseLongSafe(m.group(1))
                        kata.f("http://h5.foxwq.com/yehuDiamond/raldetix_local/YHWQFetchChess?chessid=" + f)
                        kata.c_3 = text
                        kata.d = "野狐围棋"
                        return kata
                    }
                } else {
                    val m2 = Pattern.compile("https?://.*?\\.foxwq\\.com/txwqshare/index\\.html\\?chessid=(\\d+).*?").matcher(text)
                    if (m2.find()) {
                        if (m2.groupCount() >= 1) {
                            val kata = WebKifu()
                            val f = ChineseNumberUtils.parseLongSafe(m2.group(1))
                            kata.f("http://h5.foxwq.com/yehuDiamond/raldetix_local/YHWQFetchChess?chessid=" + f)
                            kata.c_3 = text
                            kata.d = "野狐围棋"
                            return kata
                        }
                    } else {
                        // Matches an edushare path on any .com host, not only FOXWQ hosts. The
                        // chessid is placed, already percent-encoded, inside a url parameter of
                        // the request, and a different fixed source name is set.
                        val m3 = Pattern.compile("https?://.*?\\.com/edushare/index\\.html\\?.*?chessid=(\\d+).*?").matcher(text)
                        if (m3.find()) {
                            if (m3.groupCount() >= 1) {
                                val kata = WebKifu()
                                val f = ChineseNumberUtils.parseLongSafe(m3.group(1))
                                kata.f("https://share.foxwq.com/static/php/jsonp.php?command=1&url=http%3A%2F%2F134.175.232.138%3A33631%2Fchessbook%2FFetchRaldeTixByID%3Fid%3D" + f)
                                kata.c_3 = text
                                kata.d = "野狐少儿围棋"
                                return kata
                            }
                        } else {
                            val m4 = Pattern.compile("https?://.*?\\.foxwq\\.com/yehunewshare/\\?.*?roomid=(\\d+).*?").matcher(text)
                            // Room links: the condition reads as (first match and group) or second
                            // match, so the second regex is only built and run when the first one
                            // fails. Either way nothing is extracted; the text is kept as the
                            // target and b is set, which makes encode skip fetching.
                            if (m4.find() && m4.groupCount() >= 1 || Pattern.compile("https?://.*?\\.foxwq\\.com/(.*?/)?index\\.html\\?.*?roomid=(\\d+).*?").matcher(text)
                                    .let {
                                        it.find() && it.groupCount() >= 1
                                    }
                            ) {
                                val kata = WebKifu()
                                kata.e = text
                                kata.c_3 = text
                                kata.b = true
                                kata.d = "野狐围棋"
                                return kata
                            }
                        }
                    }
                }
                return null
            }

            4 -> {
                // Rewrites a blob page link to its raw-content form by inserting refs/heads/
                // before the rest of the path. For example, owner/repo/blob/main/games/a.sgf
                // becomes owner/repo/refs/heads/main/games/a.sgf, where owner and repo each stop
                // at the first following slash.
                val pat = Pattern.compile("https?://github\\.com/(.*?)/(.*?)/blob/(.*?)$")
                val m = pat.matcher(text)
                if (m.find()) {
                    if (m.groupCount() >= 3) {
                        val kata = WebKifu()
                        kata.f("https://raw.githubusercontent.com/" + m.group(1) + "/" + m.group(2) + "/refs/heads/" + m.group(3))
                        kata.c_3 = text
                        return kata
                    }
                }
                return null
            }

            5 -> {
                // Any text is accepted as a direct SGF target; encode sets the source name later.
                val kata = WebKifu()
                kata.e = text
                kata.c_3 = text
                return kata
            }

            6 -> {
                // The game page link and the API link both map to the same API request built from
                // the numeric id. The API form needs a slash after the id and is only tried when
                // the page form does not match.
                val pat = Pattern.compile("https?://online-go\\.com/game/(\\d+)")
                val m = pat.matcher(text)
                if (m.find()) {
                    if (m.groupCount() >= 1) {
                        val kata = WebKifu()
                        kata.f("https://online-go.com/api/v1/games/" + ChineseNumberUtils.parseLongSafe(m.group(1)))
                        kata.c_3 = text
                        return kata
                    }
                } else {
                    val m2 = Pattern.compile("https?://online-go\\.com/api/v1/games/(\\d+)/").matcher(text)
                    if (m2.find()) {
                        if (m2.groupCount() >= 1) {
                            val kata = WebKifu()
                            kata.f("https://online-go.com/api/v1/games/" + ChineseNumberUtils.parseLongSafe(m2.group(1)))
                            kata.c_3 = text
                            return kata
                        }
                    }
                }
                return null
            }

            7 -> {
                // First TXWQ form: an optional boardsize parameter may come before chessid, whose
                // number becomes the id in the rebuilt fetch request.
                val pat = Pattern.compile("https?://.*?\\.txwq\\.qq\\.com/txwqshare/index\\.html\\?(?:&?boardsize=.*?&)?chessid=(\\d+).*?")
                val m = pat.matcher(text)
                if (m.find()) {
                    if (m.groupCount() >= 1) {
                        val kata = WebKifu()
                        val f = ChineseNumberUtils.parseLongSafe(m.group(1))
                        kata.f("https://happyapp.huanle.qq.com/cgi-bin/CommonMobileCGI/TXWQFetchChess?chessid=" + f)
                        kata.c_3 = text
                        return kata
                    }
                } else {
                    // Fallback for links that have a svrtype parameter and other parameters before
                    // chessid; it builds the same request as the first form.
                    val m2 =
                        Pattern.compile("https?://.*?\\.txwq\\.qq\\.com/txwqshare/index\\.html\\?svrtype=30064&.*?&chessid=(\\d+).*?").matcher(text)
                    if (m2.find()) {
                        if (m2.groupCount() >= 1) {
                            val kata = WebKifu()
                            val f = ChineseNumberUtils.parseLongSafe(m2.group(1))
                            kata.f("https://happyapp.huanle.qq.com/cgi-bin/CommonMobileCGI/TXWQFetchChess?chessid=" + f)
                            kata.c_3 = text
                            return kata
                        }
                    } else {
                        // Room links carry no game data to fetch: the text is kept and b is set,
                        // so encode returns an empty game flagged live.
                        val m3 = Pattern.compile("https?://.*?\\.txwq\\.qq\\.com/(.*?/)?index\\.html\\?.*?roomid=(\\d+).*?").matcher(text)
                        if (m3.find()) {
                            if (m3.groupCount() >= 1) {
                                val kata = WebKifu()
                                kata.e = text
                                kata.c_3 = text
                                kata.b = true
                                return kata
                            }
                        }
                    }
                }
                return null
            }

            8 -> {
                // Any text is accepted; encode expects the fetched page to contain the num and arr
                // script variables.
                val kata = WebKifu()
                kata.e = text
                kata.c_3 = text
                return kata
            }

            9 -> {
                // The numeric sgfid in the query becomes the index parameter of the rebuilt
                // request.
                val pat = Pattern.compile("https?://.*?\\.99weiqi\\.com/.*?/\\?sgfid=(\\d+).*?")
                val m = pat.matcher(text)
                if (m.find()) {
                    if (m.groupCount() >= 1) {
                        val kata = WebKifu()
                        kata.f("http://getsgf.99weiqi.com/wxsgf.aspx?index=" + ChineseNumberUtils.parseLongSafe(m.group(1)))
                        kata.c_3 = text
                        return kata
                    }
                }
                return null
            }

            else -> {
                // Fallback for every other id: the text is the target and b is always set, so
                // games from this branch are flagged live.
                val kata = WebKifu()
                kata.e = text
                kata.b = true
                kata.c_3 = text
                return kata
            }
        }
    }

    /**
     * Reads the WebKifu that parse filled in for the same siteId. Only id 2 catches every failure,
     * and ids 3 and 7 catch JSON errors; in every other case an exception from the request, a cast
     * or the converter leaves this method. Returns null when the expected content is not found.
     */
    override fun encode(kata: WebKifu): String? {
        when (siteId) {
            0 -> {
                // The body is decoded as UTF-8 and read through SgfConverter's content. An empty
                // game yields null, and d is left as parse set it.
                val r = HttpClient.instance.request(kata.e as String?, null).execute().raw as RawResponse
                val sgf = String(r.body.bytes(), Charsets.UTF_8)
                val converter = SgfConverter(sgf, 1)
                val sgfGame = converter.content as SgfGame
                if (!sgfGame.isEmpty) {
                    sgfGame.sourceUrl = kata.c_3 as String?
                    sgfGame.live = kata.b
                    sgfGame.sourceName = kata.d as String?
                    return sgfGame.toSgfString()
                }
                return null
            }

            1 -> {
                // Unlike ids 0 and 4, there is no isEmpty check here, so an empty game is still
                // serialized with the source fields.
                kata.d = "弈城围棋"
                val r = HttpClient.instance.request(kata.e as String?, null).execute().raw as RawResponse
                val sgf = String(r.body.bytes(), Charsets.UTF_8)
                val converter = SgfConverter(sgf, 1)
                val sgfGame = converter.content as SgfGame
                sgfGame.sourceUrl = kata.c_3 as String?
                sgfGame.live = kata.b
                sgfGame.sourceName = kata.d as String?
                return sgfGame.toSgfString()
            }

            2 -> {
                // The source name follows LazyFactory.isChinese(), which picks between the two
                // spellings.
                kata.d = if (LazyFactory.isChinese()) "阿Q" else "AhQ"
                // Any failure inside this block, from the request to JSON parsing or
                // SgfConverter.parse, turns into a null result.
                try {
                    val r = HttpClient.instance.request(kata.e as String?, null).execute().raw as RawResponse
                    var sgf = String(r.body.bytes(), Charsets.UTF_8).trim()
                    // A body that does not start as SGF after trimming is treated as a JSON object
                    // whose sgf field holds the game. optString gives an empty string when that
                    // field is absent.
                    if (!sgf.startsWith("(;")) {
                        val json = JSONObject(sgf)
                        sgf = json.optString("sgf")
                    }
                    val sgfGame = SgfConverter.parse(sgf)
                    sgfGame.sourceUrl = kata.c_3 as String?
                    sgfGame.live = kata.b
                    sgfGame.sourceName = kata.d as String?
                    return sgfGame.toSgfString()
                } catch (e: Exception) {
                    return null
                }
            }

            3 -> {
                // Room links set b in parse. Nothing is fetched, and an SGF with only an empty
                // root and the source fields is returned.
                if (kata.b) {
                    val sgfGame = SgfGame()
                    sgfGame.root = SgfNode2(null)
                    sgfGame.sourceUrl = kata.c_3 as String?
                    sgfGame.live = kata.b
                    sgfGame.sourceName = kata.d as String?
                    return sgfGame.toSgfString()
                } else {
                    val r = HttpClient.instance.request(kata.e as String?, null).execute().raw as RawResponse
                    var sgf = String(r.body.bytes(), Charsets.UTF_8)
                    // A JSON body carries the game in its chess field. If the JSON cannot be
                    // parsed, the error is printed and the raw body is handed to
                    // SgfConverter.parse unchanged.
                    if (sgf.startsWith("{")) {
                        try {
                            val json = JSONObject(sgf)
                            sgf = json.optString("chess")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        // For an HTML body, the SGF is the text between this player container tag
                        // and the first closing div after it; the result is null if either marker
                        // is missing.
                        val v = "<div class=\"panel-body eidogo-player-auto modal-content\" id=\"player-container\">"
                        val idx = sgf.indexOf(v)
                        if (idx < 0) return null
                        sgf = sgf.substring(idx + v.length)
                        val idx2 = sgf.indexOf("</div>")
                        if (idx2 < 0) return null
                        sgf = sgf.substring(0, idx2)
                    }
                    val sgfGame = SgfConverter.parse(sgf)
                    sgfGame.sourceUrl = kata.c_3 as String?
                    sgfGame.live = kata.b
                    sgfGame.sourceName = kata.d as String?
                    if (sgfGame.handicap == 0) {
                        // Komi is only defaulted for games without handicap whose komi reads as 0:
                        // it becomes 6.5 when rules is exactly "japanese", and 7.5 otherwise.
                        if (sgfGame.komi == 0.0f) {
                            if (sgfGame.rules == "japanese") {
                                sgfGame.komi = 6.5f
                            } else {
                                sgfGame.komi = 7.5f
                            }
                        }
                    } else {
                        // In handicap games, a komi of 100 or more is replaced by 0; smaller
                        // values are kept.
                        if (sgfGame.komi >= 100.0f) {
                            sgfGame.komi = 0.0f
                        }
                    }
                    // Only these two exact result strings are rewritten, to W+T and B+T; any other
                    // RE value passes through unchanged.
                    if (sgfGame.getProperty("RE") == "W+0.02") {
                        sgfGame.setResult("W+T")
                    } else if (sgfGame.getProperty("RE") == "B+0.02") {
                        sgfGame.setResult("B+T")
                    }
                    return sgfGame.toSgfString()
                }
            }

            4 -> {
                // Same flow as id 0, including the null result for an empty game, but with a fixed
                // source name.
                kata.d = "Github"
                val r = HttpClient.instance.request(kata.e as String?, null).execute().raw as RawResponse
                val sgf = String(r.body.bytes(), Charsets.UTF_8)
                val converter = SgfConverter(sgf, 1)
                val sgfGame = converter.content as SgfGame
                if (!sgfGame.isEmpty) {
                    sgfGame.sourceUrl = kata.c_3 as String?
                    sgfGame.live = kata.b
                    sgfGame.sourceName = kata.d as String?
                    return sgfGame.toSgfString()
                }
                return null
            }

            5 -> {
                // Fixed source name; as with ids 1 and 9, the game is returned even when it is
                // empty.
                kata.d = "忘忧围棋"
                val r = HttpClient.instance.request(kata.e as String?, null).execute().raw as RawResponse
                val sgf = String(r.body.bytes(), Charsets.UTF_8)
                val converter = SgfConverter(sgf, 1)
                val sgfGame = converter.content as SgfGame
                sgfGame.sourceUrl = kata.c_3 as String?
                sgfGame.live = kata.b
                sgfGame.sourceName = kata.d as String?
                return sgfGame.toSgfString()
            }

            6 -> {
                // The response is not parsed as JSON. A single regex pulls out players, width,
                // rules, handicap, komi and moves, so the keys must appear in this order with no
                // spaces after the colons, or the result is null.
                kata.d = "Online Go"
                val r = HttpClient.instance.request(kata.e as String?, null).execute().raw as RawResponse
                val json = String(r.body.bytes(), Charsets.UTF_8)
                val pat =
                    Pattern.compile("\"black\":\\{\"id\":\\d+,\"username\":\"(.*?)\",.*?\"white\":\\{\"id\":\\d+,\"username\":\"(.*?)\",.*?\"width\":(\\d+),.*?\"rules\":\"(.*?)\",.*?\"handicap\":(\\d+),.*?\"komi\":\"(.*?)\",.*?\"moves\":\\[\\[(.*?)]],\"")
                val m = pat.matcher(json)
                if (m.find() && m.groupCount() >= 5) {
                    val blackName = m.group(1)
                    val whiteName = m.group(2)
                    // Each field falls back when it will not convert: size to 19, handicap to 0
                    // and komi to 6.5. Komi is matched as a quoted string before it is converted.
                    val size = m.group(3)?.toIntOrNull() ?: 19
                    var rules = m.group(4)
                    if (rules == null) {
                        rules = "japanese"
                    }
                    val handicap = m.group(5)?.toIntOrNull() ?: 0
                    val komi = m.group(6)?.toFloatOrNull() ?: 6.5f
                    // Moves are split on "],[" and then on commas, and the first two numbers of
                    // each move are x and y. For example, the captured text 15,3,900],[3,15,850
                    // gives the moves (15,3) and (3,15).
                    val moves = if (m.group(7) != null) m.group(7).split("],[").toList() else ArrayList<String>()
                    val sgfGame = SgfGame()
                    val root = SgfNode2(null)
                    sgfGame.root = root
                    var wrapper: SgfNode2? = null
                    var turn = 0
                    for (move in moves) {
                        val sz = turn++
                        wrapper = wrapper ?: root
                        // The moves form a single line of play: each node is the child of the
                        // previous one, starting under root.
                        val child = SgfNode2(wrapper)
                        val mv = move.split(",")
                        // With handicap stones white moves first; a handicap of one places none
                        if (sz % 2 == 0) {
                            if (handicap < 2) {
                                child.setProperty("B", SgfNode2.coordinateOf(intArrayOf(mv[0].toInt(), mv[1].toInt())))
                            } else {
                                child.setProperty("W", SgfNode2.coordinateOf(intArrayOf(mv[0].toInt(), mv[1].toInt())))
                            }
                        } else {
                            if (handicap < 2) {
                                child.setProperty("W", SgfNode2.coordinateOf(intArrayOf(mv[0].toInt(), mv[1].toInt())))
                            } else {
                                child.setProperty("B", SgfNode2.coordinateOf(intArrayOf(mv[0].toInt(), mv[1].toInt())))
                            }
                        }
                        wrapper.addChild(child)
                        wrapper = child
                    }
                    // Game properties are set after the move tree is built; rules and names come
                    // straight from the regex groups.
                    sgfGame.setBoardSize(size)
                    sgfGame.handicap = handicap
                    sgfGame.komi = komi
                    sgfGame.rules = rules
                    sgfGame.blackName = blackName
                    sgfGame.whiteName = whiteName
                    sgfGame.sourceUrl = kata.c_3 as String?
                    sgfGame.live = kata.b
                    sgfGame.sourceName = kata.d as String?
                    // Star points of the board, used to place the handicap stones
                    val p0 = if (size < 13) 3 else 4
                    val pc = size shr 1
                    val p1 = size - p0
                    // hps lists the nine points ordered by the first coordinate, then the second.
                    // Indices 0, 2, 6 and 8 are the corners, 4 is the center, and 1, 3, 5 and 7
                    // are the side points.
                    val hps: MutableList<Intersection> = ArrayList<Intersection>()
                    hps.add(Intersection(p0 - 1, p0 - 1))
                    hps.add(Intersection(p0 - 1, pc))
                    hps.add(Intersection(p0 - 1, p1))
                    hps.add(Intersection(pc, p0 - 1))
                    hps.add(Intersection(pc, pc))
                    hps.add(Intersection(pc, p1))
                    hps.add(Intersection(p1, p0 - 1))
                    hps.add(Intersection(p1, pc))
                    hps.add(Intersection(p1, p1))
                    val hs: MutableList<Intersection> = ArrayList<Intersection>()
                    // Handicap 2 takes two opposite corners (2 and 6), 3 adds corner 8, and 4 uses
                    // all four corners. The odd counts 5 and 7 add the center, and 6 and 8 add
                    // side points. Any value outside 2 to 9 places no stones.
                    when (handicap) {
                        2 -> {
                            hs.add(hps[2])
                            hs.add(hps[6])
                        }

                        3 -> {
                            hs.add(hps[2])
                            hs.add(hps[6])
                            hs.add(hps[8])
                        }

                        4 -> {
                            hs.add(hps[0])
                            hs.add(hps[2])
                            hs.add(hps[6])
                            hs.add(hps[8])
                        }

                        5 -> {
                            hs.add(hps[0])
                            hs.add(hps[2])
                            hs.add(hps[4])
                            hs.add(hps[6])
                            hs.add(hps[8])
                        }

                        6 -> {
                            hs.add(hps[0])
                            hs.add(hps[1])
                            hs.add(hps[2])
                            hs.add(hps[6])
                            hs.add(hps[7])
                            hs.add(hps[8])
                        }

                        7 -> {
                            hs.add(hps[0])
                            hs.add(hps[1])
                            hs.add(hps[2])
                            hs.add(hps[4])
                            hs.add(hps[6])
                            hs.add(hps[7])
                            hs.add(hps[8])
                        }

                        8 -> {
                            hs.add(hps[0])
                            hs.add(hps[1])
                            hs.add(hps[2])
                            hs.add(hps[3])
                            hs.add(hps[5])
                            hs.add(hps[6])
                            hs.add(hps[7])
                            hs.add(hps[8])
                        }

                        9 -> {
                            hs.addAll(hps)
                        }

                        else -> {
                        }
                    }
                    // Stones go on the root as AB values; normalize then runs on the finished game
                    // before it is serialized.
                    for (pt in hs) {
                        sgfGame.addRootProperty("AB", SgfNode2.coordinateOf(intArrayOf(pt.x, pt.y)))
                    }
                    sgfGame.normalize()
                    return sgfGame.toSgfString()
                }
                return null
            }

            7 -> {
                kata.d = "腾讯围棋"
                // Same flow as id 3, except that the source name is always set here. Room links
                // flagged by b return only an empty root with the source fields.
                if (kata.b) {
                    val sgfGame = SgfGame()
                    sgfGame.root = SgfNode2(null)
                    sgfGame.sourceUrl = kata.c_3 as String?
                    sgfGame.live = kata.b
                    sgfGame.sourceName = kata.d as String?
                    return sgfGame.toSgfString()
                } else {
                    val r = HttpClient.instance.request(kata.e as String?, null).execute().raw as RawResponse
                    var sgf = String(r.body.bytes(), Charsets.UTF_8)
                    // Body handling, komi defaults and result rewriting match id 3: the JSON chess
                    // field, or the HTML container fragment, otherwise null.
                    if (sgf.startsWith("{")) {
                        try {
                            val json = JSONObject(sgf)
                            sgf = json.optString("chess")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        val v = "<div class=\"panel-body eidogo-player-auto modal-content\" id=\"player-container\">"
                        val idx = sgf.indexOf(v)
                        if (idx < 0) return null
                        sgf = sgf.substring(idx + v.length)
                        val idx2 = sgf.indexOf("</div>")
                        if (idx2 < 0) return null
                        sgf = sgf.substring(0, idx2)
                    }
                    val sgfGame = SgfConverter.parse(sgf)
                    sgfGame.sourceUrl = kata.c_3 as String?
                    sgfGame.live = kata.b
                    sgfGame.sourceName = kata.d as String?
                    if (sgfGame.handicap == 0) {
                        if (sgfGame.komi == 0.0f) {
                            if (sgfGame.rules == "japanese") {
                                sgfGame.komi = 6.5f
                            } else {
                                sgfGame.komi = 7.5f
                            }
                        }
                    } else {
                        if (sgfGame.komi >= 100.0f) {
                            sgfGame.komi = 0.0f
                        }
                    }
                    if (sgfGame.getProperty("RE") == "W+0.02") {
                        sgfGame.setResult("W+T")
                    } else if (sgfGame.getProperty("RE") == "B+0.02") {
                        sgfGame.setResult("B+T")
                    }
                    return sgfGame.toSgfString()
                }
            }

            8 -> {
                kata.d = "佳奕少儿围棋"
                val r = HttpClient.instance.request(kata.e as String?, null).execute().raw as RawResponse
                val html = String(r.body.bytes(), Charsets.UTF_8)
                // The board size comes from the num script variable and stays 19 if that is
                // missing or not a number. The size must be known before the steps are converted
                // into coordinates.
                val m = Pattern.compile("var num = (\\d+);").matcher(html)
                var size = 19
                if (m.find()) {
                    val g1 = m.group(1)
                    if (g1 != null) {
                        val sz = g1.toIntOrNull()
                        if (sz != null) {
                            size = sz
                        }
                    }
                }
                // The move list is the arr variable. Its objects are split on "},{" and each piece
                // is rewrapped in braces for JSONObject, whose exception leaves encode if a piece
                // is not valid JSON.
                val m2 = Pattern.compile("var arr = \\[\\{(.*?)\\}];").matcher(html)
                if (m2.find()) {
                    val h2 = m2.group(1)
                    val moves = if (h2 != null) h2.split("},{") else null
                    val sgfGame = SgfGame()
                    val root = SgfNode2(null)
                    sgfGame.root = root
                    if (moves != null) {
                        var wrapper: SgfNode2? = null
                        var turn = 0
                        for (move in moves) {
                            val z = turn++
                            val s = JSONObject("{" + move + "}").optString("step")
                            // A step that is missing or is not an integer makes the whole result
                            // null instead of skipping that move.
                            val step = s.toIntOrNull() ?: return null
                            // step is a 1-based index into the board, row by row
                            val index = step - 1
                            // Column, then row: with size 19, step 21 gives index 20, so x is 1
                            // and y is 1; step 1 gives x 0 and y 0.
                            val c = intArrayOf(index % size, index / size)
                            wrapper = wrapper ?: root
                            val child = SgfNode2(wrapper)
                            // Colours alternate strictly, starting with black; no handicap is read
                            // from this page.
                            if (z % 2 == 0) {
                                child.setProperty("B", SgfNode2.coordinateOf(c))
                            } else {
                                child.setProperty("W", SgfNode2.coordinateOf(c))
                            }
                            wrapper.addChild(child)
                            wrapper = child
                        }
                    }
                    sgfGame.setBoardSize(size)
                    sgfGame.sourceUrl = kata.c_3 as String?
                    sgfGame.live = kata.b
                    sgfGame.sourceName = kata.d as String?
                    sgfGame.normalize()
                    return sgfGame.toSgfString()
                }
                return null
            }

            9 -> {
                kata.d = "99围棋"
                // The index request is read as SGF directly, the same way as id 1, with no empty
                // check.
                val r = HttpClient.instance.request(kata.e as String?, null).execute().raw as RawResponse
                val sgf = String(r.body.bytes(), Charsets.UTF_8)
                val converter = SgfConverter(sgf, 1)
                val sgfGame = converter.content as SgfGame
                sgfGame.sourceUrl = kata.c_3 as String?
                sgfGame.live = kata.b
                sgfGame.sourceName = kata.d as String?
                return sgfGame.toSgfString()
            }

            else -> {
                kata.d = "围棋圈"
                val r = HttpClient.instance.request(kata.e as String?, null).execute().raw as RawResponse
                val html = String(r.body.bytes(), Charsets.UTF_8)
                // The first sgf:"..." value in the page is taken up to the next double quote, and
                // the captured text is passed to SgfConverter.parse without any unescaping here.
                val m = Pattern.compile("sgf:\"(.*?)\"").matcher(html)
                if (m.find()) {
                    if (m.groupCount() >= 1) {
                        val sgfGame = SgfConverter.parse(m.group(1))
                        sgfGame.sourceUrl = kata.c_3 as String?
                        sgfGame.live = kata.b
                        sgfGame.sourceName = kata.d as String?
                        return sgfGame.toSgfString()
                    }
                }
                return null
            }
        }
    }
}
