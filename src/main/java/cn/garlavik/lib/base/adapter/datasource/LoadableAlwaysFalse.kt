/*
 * An index predicate that answers false for every index, whatever its value.
 */
package cn.garlavik.lib.base.adapter.datasource

internal object LoadableAlwaysFalse : (Int) -> Boolean {

    override fun invoke(index: Int): Boolean {
        return false
    }
}
