package app.quicksettings.brands

// Background and autostart pages of the i manager on vivo phones.
import android.app.Application
import app.quicksettings.QuickSettingsProvider

class VivoSettings(application: Application) : QuickSettingsProvider(application) {

    override fun entries(): List<Pair<String, String>> = listOf(
        Pair("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
        Pair("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity")
    )
}
