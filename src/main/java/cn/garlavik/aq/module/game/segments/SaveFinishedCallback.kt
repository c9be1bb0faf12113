package cn.garlavik.aq.module.game.segments

import storage.FileSaveCallback
import java.io.File

/**
 * Adapts a plain lambda to FileSaveCallback, running it only when a save succeeds.
 */
class SaveFinishedCallback(private val callback: () -> Unit) : FileSaveCallback {
    override fun onSaveSuccess(file: File) {
        callback.invoke()
    }
}
