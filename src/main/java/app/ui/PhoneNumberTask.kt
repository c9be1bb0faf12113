package app.ui

import app.base.BaseActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Launched by the VIP screen's bind-phone button: runs bindPhoneNumber on the activity, which
 * looks the number up on the licence server, lets the user confirm it and binds it; the bound
 * number is handed to callback (ClickHandler kind 0 shows it).
 */
class PhoneNumberTask(
    private val activity: BaseActivity,
    private val showCheckbox: Boolean,
    private val callback: (Any?) -> Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.bindPhoneNumber(showCheckbox) { phone -> callback(phone) }
    }
}
