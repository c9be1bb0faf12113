package cn.garlavik.aq.util.span

/**
 * A span that shows whether it is being pressed; TouchableSpanMovementMethod sets the state while
 * a finger is down on it.
 */
interface PressableSpan {
    fun setPressed(pressed: Boolean)
}
