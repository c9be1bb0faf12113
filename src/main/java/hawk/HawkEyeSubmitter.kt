package hawk

import app.game.SgfGame
import app.game.SgfNode2
import app.hawkeye2.HawkEyeTasks
import app.ui.StoragePaths
import cn.garlavik.aq.core.GameFileNames
import com.bumptech.glide.d_2
import kotlinx.coroutines.CoroutineScope

/** Saves the game's line through the node, to its end, into the report folder and queues it as a hawk-eye task; false when the folder is unusable. */
class HawkEyeSubmitter(private val game: SgfGame, private val node: SgfNode2) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val time = System.currentTimeMillis()
        val dir = d_2.a(StoragePaths.getDirPath(StoragePaths.FILE_SYSTEM_DIR_SGF_REPORTS))
        if (!d_2.k(dir)) return false
        val file = d_2.l(dir, GameFileNames.buildSgfFileName(game, "") + ".sgf")
        d_2.D(game.copyUntil(node.branchLeaf, false) ?: return false, file)
        HawkEyeTasks.addTask(d_2.h(file), time)
        return true
    }
}
