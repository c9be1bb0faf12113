package app.ui

import app.prefs.PreferenceUtil

class HomeFolderCoroutine(private val mode: Int) {
    suspend operator fun invoke() {
        when (mode) {
            0 -> {
                // An unset preference yields an empty string rather than null.
                val homeFolder = PreferenceUtil.preferences.getString("KEY_APP_HOME_FOLDER", "") ?: ""
                StoragePaths.changeAppRoot(homeFolder)
            }
            else -> StoragePaths.migrateStorage()
        }
    }
}
