package cn.garlavik.ezprotect

import np.annotation.NPProtect

/**
 * Bridge to the native API; every call hands the text to a native method.
 */
@NPProtect
object NProtector {

    // Lazy initialization of the NativeApi to ensure it's created only when needed.
    val api: NativeApi by lazy { NativeApi() }

    /**
     * Passes the text to the native method o.
     * @return The native result, or an empty string for empty input.
     */
    fun encrypt(text: String): String {
        // Empty input returns "" without touching api, so native code never sees an empty string
        // and NativeApi is first created on a non-empty call.
        return if (text.isNotEmpty()) api.o(text) else ""
    }

    /**
     * Passes the text to the native method O.
     * @return The native result, or an empty string for empty input.
     */
    fun decrypt(text: String): String {
        // Same guard as encrypt: O only receives non-empty text.
        return if (text.isNotEmpty()) api.O(text) else ""
    }

    /**
     * Passes the text to the native method I.
     * @return The native result, or an empty string for empty input.
     */
    fun hash(text: String): String {
        // Empty text yields "" rather than any result from I.
        return if (text.isNotEmpty()) api.I(text) else ""
    }
}
