/*
 * A facade over PreferenceUtil. Reads go straight to PreferenceUtil.prefs, and writes go through
 * PreferenceUtil's own put and set helpers. With @JvmStatic, Java code can call
 * Preferences.getInt(...) directly instead of going through INSTANCE.
 */
package preference

import android.content.SharedPreferences
import app.prefs.PreferenceUtil

/** Key-value settings kept in the app's "PreferenceUtil" shared preferences. */
object Preferences {

    @JvmStatic
    val sharedPreferences: SharedPreferences?
        get() = PreferenceUtil.prefs

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = PreferenceUtil.prefs.getBoolean(key, defaultValue)

    @JvmStatic
    fun getInt(key: String, defaultValue: Int): Int = PreferenceUtil.prefs.getInt(key, defaultValue)

    @JvmStatic
    fun getString(key: String, defaultValue: String?): String? = PreferenceUtil.prefs.getString(key, defaultValue)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = PreferenceUtil.putBoolean(key, value)

    /**
     * The value comes before the key here, matching PreferenceUtil.putInt but unlike the other
     * setters.
     */
    @JvmStatic
    fun putInt(value: Int, key: String) = PreferenceUtil.putInt(value, key)

    @JvmStatic
    fun putString(key: String, value: String?) = PreferenceUtil.putString(key, value)

    operator fun set(key: String, value: Any?) = PreferenceUtil.set(key, value)
}
