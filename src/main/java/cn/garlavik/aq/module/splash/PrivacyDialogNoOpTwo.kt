package cn.garlavik.aq.module.splash

/**
 * Callback that does nothing, for any place expecting a no-argument function.
 */
object PrivacyDialogNoOpTwo : () -> Unit {
    override fun invoke() = Unit
}
