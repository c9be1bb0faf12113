package support

import app.ui.Kifu
import com.bumptech.glide.AppHelper

/** Moves a kifu of the history or favourite list to and from the kifu server; its name is its date. */
object KifuDownloader {
    suspend fun download(type: String, kifu: Kifu): String = AppHelper.saveKifu(type, kifu.date) ?: ""

    suspend fun upload(type: String, kifu: Kifu) {
        AppHelper.uploadKifu(type, kifu.date)
    }
}
