package cn.garlavik.aq.util.span

/**
 * Click handler that does nothing with the clicked text.
 */
internal object ClickSpan1 : (String) -> Unit {
    /**
     * Ignores the clicked text, so clicks have no effect.
     */
    override fun invoke(it: String) {
    }
}
