/*
 * Holds one device's activation record as a Bmob object, and its companion builds a device
 * description and reads the validity period encoded inside an activation code. parseValidityMillis
 * and formatValidity read the same two positions of the code, so they agree on unit and count. The
 * first returns milliseconds and the second a localized label from string resources. Neither
 * method keeps state, so they can be called in any order.
 */
package cn.garlavik.aq.module.game.segments

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import cn.bmob.v3.BmobObject
import cn.garlavik.aq.lite.R

class Registration : BmobObject() {

    var model: String? = null

    var fingerprint: String? = null

    var uuid: String? = null

    var appKey: String? = null

    // 激活码
    var activationCode: String? = null

    // 电话号码
    var phoneNumber: String? = null

    // 激活时间
    var activateAt: Long = 0

    companion object {
        private const val serialVersionUID: Long = 42L

        const val APP_KEY = ""

        fun getDeviceInfo(context: Context): String {
            // Joins model and build fingerprint with " | ", then appends the ANDROID_ID setting
            // directly with no separator, so the fingerprint and the ID run together.
            return "" + Build.MODEL + " | " + Build.FINGERPRINT +
                    Settings.System.getString(context.contentResolver, Settings.System.ANDROID_ID)
        }

        // Characters 6..8 of the code select the unit, character 9 is the count
        fun parseValidityMillis(activationCode: String): Long {
            // Any code under 16 characters counts as no period, even though only characters up to
            // index 9 are read.
            if (activationCode.length < 16) {
                return 0
            }
            // Example: a code whose characters 6..8 are yAd and whose character 9 is 3 gives 3 ×
            // 86,400,000 = 259,200,000 ms.
            return when (activationCode.substring(6, 9)) {
                "aEy" -> {
                    // Only one character is read, so the count is 0..9; a non-digit is caught and
                    // leaves the count at 0, giving 0 ms.
                    val value = activationCode.substring(9, 10)
                    var time = 0
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            time = value.toInt()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }
                    // Units are fixed lengths of 366 days here and 31 days below, not calendar
                    // lengths; 1 unit gives 31,622,400,000 ms, and the 24L start keeps the product
                    // in Long so a count of 9 does not overflow.
                    return 24L * 3600 * 1000 * 366 * time
                }
                "nOm" -> {
                    val value = activationCode.substring(9, 10)
                    var time = 0
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            time = value.toInt()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }
                    return 24L * 3600 * 1000 * 31 * time
                }
                "yAd" -> {
                    val value = activationCode.substring(9, 10)
                    var time = 0
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            time = value.toInt()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }
                    return 24L * 3600 * 1000 * time
                }
                "uOh" -> {
                    val value = activationCode.substring(9, 10)
                    var time = 0
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            time = value.toInt()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }
                    // One hour is 3,600,000 ms, so a count of 2 gives 7,200,000 ms.
                    return 3600L * 1000 * time
                }
                else -> {
                    // An unknown selector gives 0, the same result as a short code.
                    return 0
                }
            }
        }

        fun formatValidity(activationCode: String): String {
            // Short codes and unknown selectors, which parseValidityMillis maps to 0, get the
            // forever string here.
            if (activationCode.length < 16) {
                return app.prefs.ResourceUtils.getStringById(R.string.forever)
            }
            return when (activationCode.substring(6, 9)) {
                "aEy" -> {
                    // A non-digit count yields 0 here too, so the label shows zero units while
                    // parseValidityMillis also returns 0.
                    val value = activationCode.substring(9, 10)
                    var time = 0
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            time = value.toInt()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }
                    // Each branch passes the parsed count to a format resource for the unit that
                    // parseValidityMillis uses for the same selector.
                    return app.prefs.ResourceUtils.getFormattedString(R.string.n_years, time)
                }
                "nOm" -> {
                    val value = activationCode.substring(9, 10)
                    var time = 0
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            time = value.toInt()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }
                    return app.prefs.ResourceUtils.getFormattedString(R.string.n_months, time)
                }
                "yAd" -> {
                    val value = activationCode.substring(9, 10)
                    var time = 0
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            time = value.toInt()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }
                    return app.prefs.ResourceUtils.getFormattedString(R.string.n_days, time)
                }
                "uOh" -> {
                    val value = activationCode.substring(9, 10)
                    var time = 0
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            time = value.toInt()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }
                    return app.prefs.ResourceUtils.getFormattedString(R.string.n_hours, time)
                }
                else -> {
                    return app.prefs.ResourceUtils.getStringById(R.string.forever)
                }
            }
        }
    }
}
