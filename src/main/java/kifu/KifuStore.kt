package kifu

import app.game.SgfConverter
import app.game.SgfGame
import java.io.File

/** Reads a game record from SGF text and writes one to a file. */
object KifuStore {
    @JvmStatic
    fun load(text: String): SgfGame? {
        return try {
            SgfConverter.parseSgf(text)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun save(game: SgfGame, file: File) {
        SgfConverter.saveToFile(game, file)
    }
}
