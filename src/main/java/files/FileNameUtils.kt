package files

import java.io.File

object FileNameUtils {
    /** The path without its last extension, and without its folders unless keepDirectory: "/a/game.sgf" gives "game". */
    @JvmStatic
    fun stripExtension(path: String, keepDirectory: Boolean): String {
        val name = if (keepDirectory) path else File(path).name
        val dot = name.lastIndexOf('.')
        return if (dot > name.lastIndexOf(File.separatorChar)) name.substring(0, dot) else name
    }
}
