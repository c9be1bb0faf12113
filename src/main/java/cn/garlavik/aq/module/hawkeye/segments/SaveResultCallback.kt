/*
 * Runs the given lambda when onSaveSuccess fires and ignores the file argument.
 */
package cn.garlavik.aq.module.hawkeye.segments

import java.io.File
import storage.FileSaveCallback

class SaveResultCallback(private val callback: () -> Unit): FileSaveCallback{
    override fun onSaveSuccess(file: File) {
        callback()
    }

}
