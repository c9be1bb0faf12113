package app.ui

import app.state2.GameHolder
import kotlinx.coroutines.launch

// Retry of a failed purchase activation: step 1 repeats the whole trade verification, step 0 only the automatic activation.
class RetryActivationAction(
    private val listener: ActivationManager,
    private val account: String?,
    private val token: String,
    private val step: Int
) : () -> Any? {
    override fun invoke(): Any? {
        if (step == 1) {
            listener.launchTradeVerification(account ?: "", token)
        } else {
            GameHolder.currentGame()?.let { activity ->
                activity.launch { activity.activateAutomatically(account ?: "", false, listener) }
            }
        }
        return Unit
    }
}
