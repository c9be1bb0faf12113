package app.quicksettings.brands

// Phones of other brands: the system settings app.
import android.app.Application
import app.quicksettings.QuickSettingsProvider

class OthersSettings(application: Application) : QuickSettingsProvider(application) {

    override fun entries(): List<Pair<String, String>> = listOf(
        Pair("com.android.settings", "com.android.settings.Settings")
    )
}
