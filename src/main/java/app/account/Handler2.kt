package app.account

import app.state2.GameHolder
import app.ui.AccountCoroutine
import app.ui.LicenseChecker
import kotlinx.coroutines.launch

/**
 * OK action of the VIP screen's account dialogs for the code token: kind 0 confirms deleting the
 * account, kind 1 confirms logging out. Both give the code up on the licence server and clear the
 * local licence and WeChat user through AccountCoroutine's log-out path; nothing happens without
 * a current activity.
 */
class Handler2(private val token: String, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val activity = GameHolder.currentGame() ?: return
        val license = LicenseChecker.getLicense()
        activity.launch { AccountCoroutine(license, token, activity).invoke() }
    }
}
