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
