package app.listener

import app.prefs.PreferenceUtil

// Follow-ups once a phone number is bound; kind 1 (the start-up prompt) asks no more once a number is bound.
class PhoneBindCallback(private val kind: Int) : (String) -> Unit {
    override fun invoke(phone: String) {
        when (kind) {
            1 -> if (phone.isNotEmpty()) PreferenceUtil.putBoolean("KEY_SHOW_BIND_PHONE_NUMBER_DIALOG", false)
        }
    }
}
