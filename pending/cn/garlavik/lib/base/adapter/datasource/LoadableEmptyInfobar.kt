/*
 * A no-op infobar segment callback that ignores its argument, usable as a default.
 */
package cn.garlavik.lib.base.adapter.datasource

internal object LoadableEmptyInfobar : (CynoNexInfobarSegment) -> Unit {

    override fun invoke(dataSource: CynoNexInfobarSegment) {
    }
}
