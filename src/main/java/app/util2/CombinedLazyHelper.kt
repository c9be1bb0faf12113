package app.util2

import app.ui.AbConfigs

// Whether texts may come from the remote config: only once the config entries are loaded.
object CombinedLazyHelper {
    @JvmStatic
    fun useRemoteWelcomeText(): Boolean = AbConfigs.loaded
}
