package export

import android.content.Context
import android.net.Uri
import app.game.SgfConverter
import app.game.SgfGame
import kotlinx.coroutines.CoroutineScope

/** Writes the game as SGF into the document at uri; false when the document cannot be written. */
class GameExporter(private val context: Context, private val uri: Uri, private val game: SgfGame) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return try {
            val out = context.contentResolver.openOutputStream(uri, "wt") ?: return false
            SgfConverter.writeToStream(game, out)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
