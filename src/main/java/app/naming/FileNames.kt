package app.naming

import java.text.Normalizer

/**
 * File names as they are written to storage.
 */
object FileNames {
    /** Longest name, in UTF-8 bytes, most file systems take. */
    private const val MAX_NAME_BYTES = 255

    /**
     * The name in composed Unicode form with surrounding blanks removed, shortened (keeping the
     * extension) to fit the file system's name length.
     */
    @JvmStatic
    fun normalize(name: String): String {
        var result = Normalizer.normalize(name, Normalizer.Form.NFC).trim()
        if (result.toByteArray(Charsets.UTF_8).size <= MAX_NAME_BYTES) {
            return result
        }
        val ext = if (result.contains('.')) "." + result.substringAfterLast('.') else ""
        var stem = result.removeSuffix(ext)
        while (stem.isNotEmpty() && (stem + ext).toByteArray(Charsets.UTF_8).size > MAX_NAME_BYTES) {
            stem = stem.dropLast(1)
        }
        result = stem + ext
        return result
    }
}
