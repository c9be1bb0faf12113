/*
 * Mode 0 applies the home folder saved under KEY_APP_HOME_FOLDER as the app root, and any other
 * mode migrates storage. The scope and the extra constructor arguments are ignored.
 */
package app.ui

import app.prefs.PreferenceUtil
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class HomeFolderCoroutine(private val mode: Int) : suspend (CoroutineScope) -> Unit {
    constructor(mode: Int, continuation: Continuation<*>?, flags: Int) : this(mode)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        when (mode) {
            0 -> {
                // A missing or null stored value is passed on as an empty string.
                val homeFolder = PreferenceUtil.preferences.getString("KEY_APP_HOME_FOLDER", "") ?: ""
                StoragePaths.changeAppRoot(homeFolder)
            }
            else -> StoragePaths.migrateStorage()
        }
    }
}
