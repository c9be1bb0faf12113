package app.ui

import app.base.BaseActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Launched by PayResultAction after WeChat reports a paid order: asks the licence server for the
 * code bought with tradeNo (activateAutomatically, server "/auto") and stores it when the server
 * answers 200. showDelay waits one second first, as the server may not have the payment yet.
 */
class PaymentSyncTask(
    private val activity: BaseActivity,
    private val showDelay: Boolean,
    private val tradeNo: String,
    private val manager: ActivationManager,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.activateAutomatically(tradeNo, showDelay, manager)
    }
}
