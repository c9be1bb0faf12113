package config

import android.content.Context
import app.ui.LicenseManager
import java.io.File

/** This device's activation, as the admin screen reads and clears it. */
object ActivationManager {

    /** The activation code this device's licence holds; empty when it holds none. */
    @JvmStatic
    fun getUid(context: Context): String = LicenseManager.getCdkey()

    /** Drops this device's activation: the licence file goes, so the code reads as empty again. */
    @JvmStatic
    fun resetActivated(context: Context) {
        val license = File(context.filesDir, "LICENSE")
        if (license.exists() && license.isFile) {
            license.delete()
        }
    }
}
