/*
 * Shares an exported game as a link: an MD5 hex of the game name plus the SGF text becomes the
 * upload id, and the link the server returns is copied to the clipboard.
 */
package ui

import app.base.BaseActivity
import app.prefs.MainThreadToast
import app.util.copyToClipboard
import cn.bmob.v3.encry.digest.DigestUtils
import cn.garlavik.aq.core.GameController
import cn.garlavik.aq.lite.R
import com.bumptech.glide.AppHelper

/** Uploads the exported game to the kifu server and copies the link it answers with. */
object SgfShareHelper {
    @JvmStatic
    suspend fun share(controller: GameController, activity: BaseActivity, sgfText: String) {
        // The same name and text always yield the same id.
        val id = DigestUtils.md5Hex(controller.getGameName() + sgfText)
        val link = AppHelper.uploadSgf(id, sgfText)
        // A null or empty link and a failed clipboard copy both end in the network-error toast.
        if (!link.isNullOrEmpty() && copyToClipboard(link)) {
            MainThreadToast.showToast(activity, R.string.copied)
        } else {
            MainThreadToast.showToast(activity, R.string.toast_error_network)
        }
    }
}
