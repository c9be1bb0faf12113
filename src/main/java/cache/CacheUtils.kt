package cache

import app.file.FileUtils
import app.forecast.AppUtils
import app.ui.StoragePaths
import java.io.Serializable

/**
 * Keyed cache of serialized objects, one file per key in the app's cache folder
 * (the same folder that AppUtils.saveSerializable/loadSerializable use).
 */
object CacheUtils {

    /** Whether a value was stored under [key]. */
    @JvmStatic
    fun contains(key: String): Boolean = FileUtils.fileExists(StoragePaths.getDirPath(-4) + key)

    /** The value stored under [key], or null when there is none or it cannot be read. */
    @JvmStatic
    fun get(key: String): Serializable? = AppUtils.loadSerializable(key)

    /** Same as [get]. */
    @JvmStatic
    fun getSerializable(key: String): Serializable? = get(key)

    /** Same as [get]. */
    @JvmStatic
    fun read(key: String): Serializable? = get(key)

    /** Stores [value] under [key], replacing what was there. */
    @JvmStatic
    fun put(key: String, value: Serializable) {
        AppUtils.saveSerializable(key, value)
    }
}
