package app.quicksettings.brands

// Autostart and battery pages of the security centre on MIUI phones.
import android.app.Application
import app.quicksettings.QuickSettingsProvider

class XiaomiSettings(application: Application) : QuickSettingsProvider(application) {

    override fun entries(): List<Pair<String, String>> = listOf(
        Pair("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
        Pair("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity")
    )
}
