/*
 * Runs one of two coroutine jobs for a kifu shown in the kifu list screen. Kind 0 writes the kifu
 * back into the screen's list and uploads it on the IO dispatcher. Any other kind downloads the
 * kifu, saves it as a timestamped .sgf file and opens it in GameActivity, or shows a failure toast
 * when nothing came back.
 */
package app.tasks

import android.content.Intent
import android.net.Uri
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.game.GameActivity
import cn.garlavik.aq.module.kifu.KifuListActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ui.Kifu
import support.KifuDownloader
import kifu.KifuStore
import app.ui.StoragePaths
import app.prefs.MainThreadToast

class KifuOpenCoroutine(
  val g: KifuListActivity,
  val h1: Kifu,
  val kind: Int,
) : suspend (CoroutineScope) -> Unit {

  /**
   * The continuation argument is dropped; only the screen, kifu and kind are kept.
   */
  constructor(g: KifuListActivity, h1: Kifu, continuation: kotlin.coroutines.Continuation<*>?, kind: Int) : this(g, h1, kind)

  @Suppress("UNUSED_PARAMETER")
  override suspend operator fun invoke(scope: CoroutineScope) {
    when (kind) {
      0 -> {
        // Puts h1 back at its own index; h1 must already be in the list for indexOf to give a
        // valid index.
        g.scope.set(g.scope.indexOf(h1), h1)
        val kifuType = g.kifuType.value as String
        withContext(Dispatchers.IO) { KifuDownloader.upload(kifuType, h1) }
      }

      else -> {
        val kifuType = g.kifuType.value as String
        // Unlike the upload branch, the download runs on the caller's dispatcher.
        val content = KifuDownloader.download(kifuType, h1)
        // An empty result counts as a failed load.
        if (content.length > 0) {
          // The current time in milliseconds names the file, so repeated opens write separate
          // files.
          val path = StoragePaths.getDirPath(-3) + System.currentTimeMillis() + ".sgf"
          val file = File(path)
          file.writeText(content)
          val intent = Intent(g, GameActivity::class.java)
          intent.data = Uri.fromFile(file)
          g.startActivity(intent)
        } else {
          MainThreadToast.showToastRes(R.string.toast_load_kifu_failed)
        }
      }
    }
  }
}
