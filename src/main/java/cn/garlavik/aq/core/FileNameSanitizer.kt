package cn.garlavik.aq.core

/** File names for saved game records. */
object FileNameSanitizer {
    @JvmStatic
    fun buildName(blackName: String?, whiteName: String?): String =
        GameFileNames.buildFileName("", null, blackName, whiteName) + ".sgf"
}
