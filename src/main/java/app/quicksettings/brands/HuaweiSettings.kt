package app.quicksettings.brands

// Startup manager pages of the phone manager on EMUI and Honor phones.
import android.app.Application
import app.quicksettings.QuickSettingsProvider

class HuaweiSettings(application: Application) : QuickSettingsProvider(application) {

    override fun entries(): List<Pair<String, String>> = listOf(
        Pair("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
        Pair("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity")
    )
}
