/*
 * Reads an SGF file on the IO dispatcher and loads it into the fragment's GameController while a
 * loading dialog is shown. If the read returns null, a failure dialog naming the path appears
 * instead.
 */
package app.game.ui

import android.util.Log
import cn.garlavik.aq.lite.R
import app.ui.SgfArchive
import cn.garlavik.aq.core.GameController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadBoard(extension: GameFragment, filePath: String, url: String?, isLive: Boolean, loadLeaf: Boolean, goToBranchIndex: Int) {
    // 显示等待弹窗
    extension.activity.showLoadingDialog(R.string.loading)
    // 耗时操作异步进行
    val start = System.currentTimeMillis()
    // Only the read runs on IO. withContext then resumes on the caller's dispatcher, so the
    // controller and dialog calls below run there.
    val sgf = withContext(Dispatchers.IO) {
        extension.readSgf(filePath)
    }
    Log.e("GameMenuBarSegment", "加载棋谱:$filePath 用时:". plus(System.currentTimeMillis() - start))
    if (sgf != null) {
        val controller = extension.data as GameController
        // The controller is archived before resetGame, so the archive sees the old game while it
        // is still loaded.
        SgfArchive.INSTANCE.archive(controller)
        controller.gameState.name = filePath
        controller.resetGame()
        sgf.setUrl(url)
        sgf.setLive(isLive)

        // loadLeaf overrides goToBranchIndex. With loadLeaf false, an index of 2 calls
        // loadGame(sgf, 2), and -1 loads at the root.
        if (loadLeaf) {
            controller.loadGameAtNode(sgf, sgf.rootNode)
            controller.goToBranchLeaf()
        } else {
            if (goToBranchIndex >= 0) {
                controller.loadGame(sgf, goToBranchIndex)
            } else {
                controller.loadGameAtNode(sgf, sgf.rootNode)
            }
        }
    } else {
        extension.activity.showTitleDialog(extension.getFormattedString(R.string.dialog_load_failed_message, filePath), extension.activity.getString(R.string.dialog_ok))
    }
    // This runs after either branch, so both success and a null read close the loading dialog.
    extension.activity.dismissProgressDialog()
}
