// Callbacks run when an animation ends, chosen by kind: 6 hands the animated view to the click listener.
package app.tasks

class EndCallback(private val kind: Int, private val listener: Any?, private val target: Any?) : () -> Unit {

    override fun invoke() {
        when (kind) {
            6 -> {
                @Suppress("UNCHECKED_CAST")
                (listener as (Any?) -> Any?).invoke(target)
            }
            else -> throw IllegalStateException("EndCallback kind $kind is no end callback")
        }
    }
}
