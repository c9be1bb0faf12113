package app.quicksettings.brands

// Startup manager pages of the safe centre on ColorOS phones.
import android.app.Application
import app.quicksettings.QuickSettingsProvider

class OppoSettings(application: Application) : QuickSettingsProvider(application) {

    override fun entries(): List<Pair<String, String>> = listOf(
        Pair("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
        Pair("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity")
    )
}
