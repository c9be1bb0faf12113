package app.ui

import app.client.getGlobalApp
import app.prefs.DeviceUtil
import cn.garlavik.aq.lite.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.coroutines.Continuation

// Game-screen start check of the stored licence: this device's licence, not expired, goes to onSuccess (then callback); any other stored licence goes to onFailure.
class LicenseCheckBlock(
    private val license: ActivationManager,
    private val callback: () -> Any?,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!LicenseManager.isCdkeyValid()) return
        val holds = withContext(Dispatchers.IO) {
            val data = LicenseManager.readLicense()
            data.size >= 4 && data[0] == DeviceUtil.getHardware() && data[1] == DeviceUtil.androidId.value && !isExpired(data[3])
        }
        if (holds) {
            license.onSuccess()
            callback()
        } else {
            license.onFailure()
        }
    }

    private fun isExpired(expiry: String): Boolean {
        if (expiry == getGlobalApp().getString(R.string.forever)) return false
        val date = try {
            SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(expiry)
        } catch (e: Exception) {
            null
        } ?: return true
        val today = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return date.time < today.timeInMillis
    }
}
