/*
 * Forwards a no-argument call to the infobar segment's onLoad callback, passing the segment
 * itself.
 */
package cn.garlavik.lib.base.adapter.datasource

internal class LoaderCallback(private val dataSource: CynoNexInfobarSegment) : () -> Unit {

    override fun invoke() {
        this.dataSource.onLoad.invoke(this.dataSource)
    }
}
