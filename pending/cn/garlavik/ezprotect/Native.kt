/*
 * Routes verification, encryption and decryption through one NativeApi, which the lazy api field
 * builds on the first getApi() call and then reuses. Empty input returns "" without calling the
 * API.
 */
package cn.garlavik.ezprotect

class Native {
    companion object {
        @JvmField
        val api = lazy { NativeApi() }

        fun verify(flag: Boolean): Boolean {
            val s = getApi().d()
            val value = if (s.isNotEmpty()) {
                getApi().a(s)
            } else {
                ""
            }

            // Verification succeeds only when d() and then a() both give non-empty strings and
            // e(flag) returns 0.
            return if (value.isNotEmpty()) {
                val m = getApi().e(flag)
                m == 0
            } else {
                false
            }
        }

        fun decrypt(s: String): String = if (s.isNotEmpty()) { getApi().c(s) } else { "" }

        fun encrypt(s: String): String = if (s.isNotEmpty()) { getApi().b(s) } else { "" }

        fun getApi() = api.value
    }
}
