/*
 * Writes the current game record to the given file and stores that file's absolute path as the
 * game's path. It then shows a success toast on the UI thread.
 */
package cn.garlavik.aq.module.game.segments

import android.widget.Toast
import cn.garlavik.aq.lite.R
import storage.FileCopier
import kifu.KifuStore
import java.io.File

/**
 * 保存棋谱到文件
 */
suspend fun GameMenubarSegment.saveKifu(file: File) {
    KifuStore.add(gameFacade.gameCore.kifu, FileCopier.openOutputStream(mActivity, file))
    gameFacade.gameCore.filePath = file.absolutePath
    // 回到主线程提示保存成功
    val activity = mActivity
    // The toast is skipped when the activity is null or destroyed, and it is posted with
    // runOnUiThread because this suspend function may not be running on the main thread.
    if (activity != null && !activity.mDestroyed) {
        activity.runOnUiThread(Runnable {
            Toast.makeText(mActivity, R.string.toast_save_success, Toast.LENGTH_SHORT).show()
        })
    }
}
