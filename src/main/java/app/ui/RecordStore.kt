package app.ui

import androidx.documentfile.provider.DocumentFile
import com.bumptech.glide.d_2

/** Reads the game archive folder: one title per archived .sgf file, and a file's text by its title. */
object RecordStore {
    private const val EXTENSION = ".sgf"

    @JvmStatic
    fun readLines(path: String): List<String>? {
        val dir = d_2.a(path)
        if (!dir.isDirectory) return null
        return dir.listFiles().mapNotNull { it.name }
            .filter { it.endsWith(EXTENSION) }
            .map { it.removeSuffix(EXTENSION) }
    }

    @JvmStatic
    fun read(path: String, record: LineRecord): String? {
        val file: DocumentFile = d_2.a(path).findFile(record.line + EXTENSION) ?: return null
        return d_2.u(file)
    }
}
