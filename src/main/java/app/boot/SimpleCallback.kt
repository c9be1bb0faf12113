package app.boot

import android.util.Log
import app.callback.Runnable0
import app.prefs.PreferenceUtil
import app.ui.LicenseManager
import com.bumptech.glide.AppHelper

// Argument-free callbacks of the game screen's start, chosen by kind: 5 no notice to show, 9 the stored licence held.
class SimpleCallback(private val kind: Int) : Runnable0 {
    override fun invoke(): Any {
        when (kind) {
            // The notice bar stays hidden as laid out.
            5 -> Log.i("GameActivity", "no notice to show")
            // The stored licence (hardware|androidId|cdkey|expiry) is checked against the server's record.
            9 -> {
                val license = LicenseManager.readLicense()
                if (license.size >= 4) {
                    AppHelper.queryCdkeyExpiry(license[2], license[3], PreferenceUtil.getString("KEY_USER_ID", ""))
                }
            }
        }
        return Unit
    }
}
