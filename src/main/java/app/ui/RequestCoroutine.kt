package app.ui

import app.crawler.yike.WeiqiSocket
import app.crawler.yike.XinboSocket
import com.bumptech.glide.AppHelper

suspend fun reconnectXinbo(cdkey: String) {
    XinboSocket.reconnect(cdkey)
}

suspend fun reconnectWeiqi(cdkey: String) {
    WeiqiSocket.reconnect(cdkey)
}

/**
 * The return type is taken from AppHelper.fetchKifuList and not declared here.
 */
suspend fun fetchKifu(url: String) = AppHelper.fetchKifuList(url)

/**
 * Launched by GameSocketListener when a live-game socket fails: kind 1 reconnects the 101weiqi room,
 * any other kind the xinbo game, each with the id the socket was opened with.
 */
class RequestCoroutine(
    private val roomId: String,
    continuation: kotlin.coroutines.Continuation<*>?,
    private val kind: Int
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        when (kind) {
            1 -> reconnectWeiqi(roomId)
            else -> reconnectXinbo(roomId)
        }
    }
}
