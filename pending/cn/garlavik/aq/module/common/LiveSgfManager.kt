/*
 * Holds shared mutable state for live SGF handling: a URL, a timer and a downloader created lazily
 * on first access.
 */
package cn.garlavik.aq.module.common

import config.DownloadConfigBuilder
import download.Downloader
import java.util.Timer

object LiveSgfManager {

    @JvmField
    var liveSgfUrl: String? = null

    @JvmField
    var timer: Timer? = null

    private val liveSgfDownloader: Downloader by lazy {
        Downloader(DownloadConfigBuilder().build())
    }
}
