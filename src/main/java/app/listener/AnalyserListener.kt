package app.listener

import app.ui.SgfArchive
import com.bumptech.glide.d_2
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Background blocks chosen by [kind]; 0 (the history screen's clear button) deletes every archived SGF. */
class AnalyserListener(
    private val owner: Any?,
    continuation: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> synchronized(SgfArchive.INSTANCE) {
                if (d_2.k(SgfArchive.ARCHIVE_DIR)) {
                    SgfArchive.ARCHIVE_DIR.listFiles().forEach { it.delete() }
                }
                SgfArchive.lastSgf = ""
            }
            else -> throw IllegalArgumentException("AnalyserListener kind $kind")
        }
    }
}
