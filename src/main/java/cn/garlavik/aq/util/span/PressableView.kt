package cn.garlavik.aq.util.span

/**
 * A text view that shows whether one of its links is being pressed; TouchableSpanMovementMethod
 * tells it.
 */
interface PressableView {
    fun setLinkPressed(pressed: Boolean)
}
