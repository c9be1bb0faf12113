package util

import android.os.Build

/** Device facts the remote config matches on. */
object DeviceUtils {

    /** The ABIs the device supports, most preferred first, comma-separated. */
    @JvmStatic
    fun getAbi(): String = Build.SUPPORTED_ABIS.joinToString(",")
}
