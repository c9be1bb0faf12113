/*
 * Follows a live game over a WebSocket and turns each received game record into an SgfGame for the
 * LiveGameModule. connect takes the gamekey value from the page URL and opens a socket with a
 * GameSocketListener for that key, replacing any open one. parseGameInfo stores the names,
 * handicap, rules, komi and result from a JSON object. It then passes the move string to
 * dispatchGame, which builds the SgfGame from that stored state. sendCommand writes raw text to
 * the current socket, and reconnect retries connect with doubling waits.
 */
package app.crawler.yike

import app.game.ui.LiveGameModule
import app.prefs.ResourceUtils
import app.ui.ApiClient
import cn.garlavik.aq.lite.R
import com.bumptech.glide.AppHelper
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import kotlin.math.pow
import kotlinx.coroutines.delay
import okhttp3.Request
import okhttp3.WebSocket
import app.game.SgfConverter
import app.game.SgfGame
import com.google.gson.JsonObject

object XinboSocket {
    @JvmField var socket: WebSocket? = null
    private var listener: LiveGameModule? = null
    @JvmField var gameKey: String? = null

    // 游戏信息
    private var blackName = ""
    private var whiteName = ""
    private var handicap = 0
    private var rules = "chinese"
    /**
     * These defaults hold until parseGameInfo matches a known komi text.
     */
    private var komi = 7.5f
    @JvmField var resultDetail = ""

    @JvmField var retryCount = 0

    // 状态标志
    @JvmField val isStopped = AtomicBoolean(false)

    @JvmField val isReconnecting = AtomicBoolean(false)

    suspend fun reconnect(url: String) {
        if (isReconnecting.get()) return
        isReconnecting.set(true)
        if (retryCount >= 3) return

        // The wait is 5000 ms at retryCount 0, then 10000 and 20000; after these waits, at most
        // three connect calls are made.
        val totalDelay = (5000 * 2.0.pow(retryCount.toDouble())).toLong()
        delay(totalDelay)

        while (!isStopped.get()) {
            AppHelper.logDebug("尝试重连第${retryCount+1}次")
            retryCount++
            // 使用保存的监听器重新连接
            listener?.let { connect(url, it) } ?: break
            if (retryCount >= 3) break
            // 重试之间添加延迟
            val retryDelay = (5000 * 2.0.pow(retryCount.toDouble())).toLong()
            delay(retryDelay)
        }
    }

    // 连接
    fun connect(url: String, listener: LiveGameModule) {
        val matcher = Pattern.compile("https?://.*?\\.xinboduiyi\\.com/.*?gamekey=([^&]+)").matcher(url)
        // For "...?gamekey=abc&x=1" the key is "abc"; with no gamekey in the URL, connect does
        // nothing.
        val key = if (matcher.find() && matcher.groupCount() >= 1) matcher.group(1) ?: "" else ""
        if (key.isNotEmpty()) {
            val request = Request.Builder().url("wss://live.xinboduiyi.com:40442/ws").build()
            socket?.close(1001, "Reconnect closure")
            socket = ApiClient.client.newWebSocket(request, GameSocketListener(key, 1))
            this.listener = listener
            this.gameKey = key
        }
    }

    @JvmStatic
    fun parseGameInfo(data: JsonObject?) {
        data?.let {
            // Missing names fall back to localized default strings; missing moves, handicap, komi
            // text or result become empty or 0.
            val black = data.get("BlackAliasName")?.asString ?: ResourceUtils.getStringById(R.string.black)
            val white = data.get("WhiteAliasName")?.asString ?: ResourceUtils.getStringById(R.string.white)
            val steps = data.get("StepStr")?.asString ?: ""
            val handi = data.get("Handi")?.asInt ?: 0
            val komiText = data.get("Komi")?.asString ?: ""
            val resultDetailText = data.get("ResultDetail")?.asString ?: ""

            blackName = black
            whiteName = white
            handicap = handi

            // 解析规则和贴目
            when {
                komiText.contains("黑贴3又3/4子") -> {
                    rules = "chinese"
                    komi = 7.5f
                }
                komiText.contains("黑贴6.5目") -> {
                    rules = "japanese"
                    komi = 6.5f
                }
                komiText.contains("黑贴0子") -> {
                    rules = "chinese"
                    komi = 0f
                }
            }

            // 更新结果信息
            resultDetail = resultDetailText

            // 输出或处理SGF棋谱
            dispatchGame(steps)
        }
    }

    @JvmStatic
    fun sendCommand(data: String) {
        AppHelper.logDebug("sendCommand: $data")
        // Nothing is sent when no socket is open.
        socket?.send(data)
    }

    // 提交数据
    @JvmStatic
    fun dispatchGame(sgfCode: String) {
        // Player and rule fields come from the last parseGameInfo call, so calling this directly
        // reuses earlier game info. With no listener, the game is built but not delivered.
        val sgfG = SgfConverter(sgfCode, 1).content as SgfGame
        sgfG.blackName = blackName
        sgfG.whiteName = whiteName
        sgfG.handicap = handicap
        sgfG.rules = rules
        sgfG.komi = komi
        sgfG.result = resultDetail
        listener?.applyGameDiff(sgfG, true)
    }
}
