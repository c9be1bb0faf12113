/*
 * Invokes the listener's callback with the listener's stored value when called with no arguments.
 */
package cn.garlavik.lib.base.extend

internal class RxClickClickWithAnimAction(private val listener: ClickWithAnim.Listener) : () -> Unit {

    override fun invoke() {
        this.listener.callback.invoke(this.listener.value)
    }
}
