/*
 * Supplies two (package, activity class) pairs: the device care battery screen first, then the
 * auto-run screen of the sm_cn package.
 */
package app.quicksettings.brands

// Battery pages of device care on Samsung phones.
import android.app.Application
import app.quicksettings.QuickSettingsProvider

class SamsungSettings(application: Application) : QuickSettingsProvider(application) {

    override fun entries(): List<Pair<String, String>> = listOf(
        Pair("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"),
        Pair("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity")
    )
}
