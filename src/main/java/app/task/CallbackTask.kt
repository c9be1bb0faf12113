package app.task

import app.prefs.MainThreadToast
import app.prefs.PreferenceUtil
import cn.garlavik.aq.lite.R
import com.bumptech.glide.AppHelper
import kotlinx.coroutines.CoroutineScope

/**
 * Server call for the VIP screen, launched on the current activity, with onDone run after a
 * success. Kind 2 unbinds WeChat from the code token: the "bind" call without an openid; on
 * "200" the stored WeChat user is cleared before onDone (VipFragmentAction 3 shows the unbound
 * row), any other answer shows the failure toast and keeps the binding.
 */
class CallbackTask(
    private val token: String,
    private val onDone: () -> Any?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            2 -> {
                if (AppHelper.bindOpenId(token, null) == "200") {
                    PreferenceUtil.putString("KEY_USER_ID", "")
                    PreferenceUtil.putString("KEY_USER_NAME", "")
                    onDone()
                } else {
                    MainThreadToast.showToastRes(R.string.bind_fail)
                }
            }
            else -> throw IllegalArgumentException("CallbackTask kind $kind")
        }
    }
}
