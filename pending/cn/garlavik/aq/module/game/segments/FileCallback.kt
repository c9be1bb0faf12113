package cn.garlavik.aq.module.game.segments

import app.core.storage.FileAccessCallback

import java.io.File

/**
 * Adapts a no-argument action to FileAccessCallback; the file passed in is ignored.
 */
internal class FileCallback(private val action: () -> Unit ) : FileAccessCallback  {
  public override fun onSuccess(file: File) {
    action()
  }
}
