package app.boot

import app.hawkeye2.HawkEyeTasks
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// Background steps of the game screen's start, chosen by kind; 6 loads the HawkEye task list from storage.
class StartupTask(arity: Int, completion: Continuation<*>?, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            6 -> synchronized(HawkEyeTasks) { HawkEyeTasks.loadReports() }
        }
    }
}
