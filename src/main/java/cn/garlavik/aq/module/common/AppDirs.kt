/*
 * Turns the app's older folder codes into the folder paths that StoragePaths gives. Each public
 * function runs the code through one mapping and then asks StoragePaths for the path.
 */
package cn.garlavik.aq.module.common

import app.ui.StoragePaths

/** The app's folders under their earlier numbering, each answered by [StoragePaths] (paths end with a separator). */
object AppDirs {
    /**
     * Each of these four properties is the object itself, so a call written as
     * AppDirs.instance.dir(2) reaches the same function as AppDirs.dir(2).
     */
    @JvmStatic val instance get() = this
    @JvmStatic val names get() = this
    @JvmStatic val paths get() = this
    @JvmStatic val dirs get() = this

    /**
     * Six old codes are renamed; any other code passes through unchanged. For example, 2 becomes
     * FILE_SYSTEM_DIR_SGF, while 5 is handed to StoragePaths as 5.
     */
    private fun storageKey(code: Int): Int = when (code) {
        2 -> StoragePaths.FILE_SYSTEM_DIR_SGF
        6 -> StoragePaths.FILE_SYSTEM_DIR_SGF_HAWKEYES
        9 -> StoragePaths.FILE_SYSTEM_DIR_HAWKEYES
        102 -> StoragePaths.FILE_SYSTEM_DIR_TMP
        104 -> StoragePaths.FILE_SYSTEM_DIR_SHARE
        107 -> StoragePaths.FILE_SYSTEM_DIR_HAWKEYES_V2
        else -> code
    }

    /**
     * The five functions after this one only call dir, so all six give the same path for the same
     * code.
     */
    @JvmStatic fun dir(code: Int): String = StoragePaths.getDirPath(storageKey(code))
    @JvmStatic fun getDir(code: Int): String = dir(code)
    @JvmStatic fun getDefaultPath(code: Int): String = dir(code)
    @JvmStatic fun defaultName(code: Int): String = dir(code)
    @JvmStatic fun getName(code: Int): String = dir(code)
    @JvmStatic fun pathFor(code: Int): String = dir(code)
}
