package util

import android.content.Context
import cn.garlavik.aq.core.GameController

/** Text forms of a running game. */
object GameUtils {
    /** The game's SGF text; empty when there is no game. */
    @JvmStatic
    fun getText(game: GameController?, context: Context): String {
        return game?.gameState?.blackPlayer?.toSgfString() ?: ""
    }
}
