/*
 * Runs an activation as a coroutine body: it queries records by the label through AppHelper, gives
 * the result to the ActivationManager to pick a code and activate it, then dismisses the host's
 * progress dialog. The constructor used fixes the mode, which sets where the label goes in the
 * query and whether a loading dialog is shown first.
 */
package app.ui

import app.base.BaseActivity
import cn.garlavik.aq.lite.R
import com.bumptech.glide.AppHelper
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
class ActivateTask private constructor(private val mode: Int, private val current: ActivationManager, private val label: String, private val host: BaseActivity) : suspend (CoroutineScope) -> Unit {
    constructor(current: ActivationManager, label: String, host: BaseActivity) : this(0, current, label, host)

    /** Form WechatLoginHandler launches from Java, with a trailing continuation. */
    constructor(current: ActivationManager, label: String, host: BaseActivity, completion: Continuation<*>?) : this(0, current, label, host)

    /**
     * Mode 1 form, chosen only by putting the host first.
     */
    constructor(host: BaseActivity, current: ActivationManager, label: String) : this(1, current, label, host)

    override suspend fun invoke(scope: CoroutineScope) {
        run()
    }

    suspend fun run(): Any {
        // Mode 0 passes the label as the first query argument, mode 1 as the second.
        val list = if (mode == 0) {
            AppHelper.queryByUserId(label, null)
        } else {
            host.showLoadingDialog(R.string.activating)
            AppHelper.queryByUserId(null, label)
        }
        current.selectCodeAndActivate(list)
        host.dismissProgressDialog()
        return Unit
    }
}
