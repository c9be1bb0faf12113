/*
 * Opens and reopens a live-game WebSocket for a room taken from a play-page URL. connect reads the
 * room number from the URL, then fetches that page with a blocking GET to find the socket host and
 * both player names. It then replaces any open socket with a new one carrying a GameSocketListener
 * for the room, and saves the LiveGameModule. reconnect calls connect again with growing waits,
 * using the saved listener, until isStopped is set or the retry limit is hit.
 */
package app.crawler.yike

import app.game.ui.LiveGameModule
import app.ui.ApiClient
import com.bumptech.glide.AppHelper
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import kotlin.math.pow
import kotlinx.coroutines.delay
import okhttp3.Request
import okhttp3.WebSocket

object WeiqiSocket {
    @JvmField var socket: WebSocket? = null
    @JvmField var listener: LiveGameModule? = null
    @JvmField var gameKey = ""

    // 保存当前的房间号
    @JvmField var currentUrl: String? = null
    /**
     * Counts the connect attempts made by reconnect; this object never resets it, so once it
     * reaches 3, reconnect does nothing.
     */
    @JvmField var retryCount = 0

    // 状态标志
    @JvmField val isStopped = AtomicBoolean(false)

    @JvmField var blackName = ""
    @JvmField var whiteName = ""

    @JvmField val isReconnecting = AtomicBoolean(false)

    suspend fun reconnect(url: String) {
        if (isReconnecting.get()) return
        isReconnecting.set(true)
        if (retryCount >= 3) return

        // The wait doubles with each attempt: 5000 ms at 0, 10000 at 1 and 20000 at 2. Starting
        // from 0, the loop makes three connect calls, after waits of 5, 10 and 20 seconds.
        val totalDelay = (5000 * 2.0.pow(retryCount.toDouble())).toLong()
        delay(totalDelay)

        while (!isStopped.get()) {
            AppHelper.logDebug("尝试重连第${retryCount + 1}次")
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
        val urlMatcher = Pattern.compile("https?://.*?\\.101weiqi\\.com/play/p/(\\d+)/?").matcher(url)
        // A path like /play/p/12345/ yields "12345"; any other URL gives an empty id, and connect
        // then does nothing.
        val room_id = if (urlMatcher.find() && urlMatcher.groupCount() >= 1) urlMatcher.group(1) ?: "" else ""
        if (room_id.isNotEmpty()) {
            var wsUrl = "wss://playdo.101weiqi.com/9012/pp/playroom"
            var black = ""
            var white = ""
            // get即可
            try {
                val request: Request =
                    Request.Builder().url(url)
                        .addHeader(
                            "User-Agent",
                            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36"
                        ).build()
                val response = ApiClient.client.newCall(request).execute()
                val body = response.body
                val result_str = body?.string()
                // If the page cannot be fetched or lacks these fields, the default socket host
                // stays and both names are empty.
                if (result_str != null) {
                    "\"sockethost\":\\s*\"([^\"]+)\"".toRegex().find(result_str)?.groupValues?.get(1)?.let {
                        wsUrl = it
                    }
                    black = "\"busername\":\\s*\"([^\"]+)\"".toRegex().find(result_str)?.groupValues?.get(1) ?: ""
                    white = "\"wusername\":\\s*\"([^\"]+)\"".toRegex().find(result_str)?.groupValues?.get(1) ?: ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            blackName = decodeUnicode(black)
            whiteName = decodeUnicode(white)

            val request = Request.Builder().url(wsUrl).build()
            socket?.close(1001, "Reconnect closure")
            socket = ApiClient.client.newWebSocket(request, GameSocketListener(room_id, 0))
            this.listener = listener
            // Holds the room id, not the full URL.
            this.currentUrl = room_id
        }
    }

    fun decodeUnicode(content: String): String {
        return try {
            val regex = "\\\\u([0-9a-fA-F]{4})".toRegex()
            regex.replace(content) { match ->
                val code = match.groupValues[1].toInt(16).toChar()
                code.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            content
        }
    }
}
