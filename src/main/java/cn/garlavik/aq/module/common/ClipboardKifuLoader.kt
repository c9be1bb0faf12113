package cn.garlavik.aq.module.common

import cn.garlavik.aq.core.FileNameSanitizer
import java.io.File
import kifu.KifuStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ClipboardKifuLoader {

    /**
     * Parse a kifu from clipboard text and save it to a file; if that succeeds,
     * pass the file path to [onLoad] on the Main thread.
     */
    @JvmStatic
    fun load(clip: String, onLoad: (String) -> Unit) {
        GlobalScope.launch(Dispatchers.Main) {
            // Parsing and saving run on the IO dispatcher, and onLoad runs back on Main.
            val path = withContext(Dispatchers.IO) {
                val sgfGame = KifuStore.load(clip)
                // Text that does not parse, or parses to a game with no nodes, yields an empty
                // path and writes no file.
                if (sgfGame != null && sgfGame.nodeNos > 0) {
                    val name = FileNameSanitizer.buildName(
                        blackName = sgfGame.blackName, whiteName = sgfGame.whiteName
                    )
                    val file = File(AppDirs.getDir(2), name)
                    KifuStore.save(sgfGame, file)
                    file.absolutePath
                } else {
                    ""
                }
            }
            // An empty path marks failure, so onLoad is never called with it.
            if (path.isNotEmpty()) {
                onLoad(path)
            }
        }
    }
}
