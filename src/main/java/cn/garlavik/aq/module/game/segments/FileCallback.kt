package cn.garlavik.aq.module.game.segments

import storage.FileSaveCallback

import java.io.File

/**
 * Adapts a no-argument action to FileSaveCallback (as hawkeye's SaveResultCallback does); the file
 * passed in is ignored.
 */
internal class FileCallback(private val action: () -> Unit ) : FileSaveCallback  {
  public override fun onSaveSuccess(file: File) {
    action()
  }
}
