package cn.garlavik.lib.base.util

import android.os.Build
import java.io.File

/** The device's CPU model, for engine failure reports. */
object CpuUtils {

    /** The "Hardware" (or else "model name") line of /proc/cpuinfo; the build's hardware name when neither can be read. */
    @JvmStatic
    fun cpuModel(): String {
        val lines = try {
            File("/proc/cpuinfo").readLines()
        } catch (e: Exception) {
            emptyList()
        }
        fun field(name: String) = lines.firstOrNull { it.startsWith(name) }?.substringAfter(':')?.trim()?.takeIf { it.isNotEmpty() }
        return field("Hardware") ?: field("model name") ?: Build.HARDWARE
    }

    @JvmStatic
    fun getCpuModel(): String = cpuModel()
}
