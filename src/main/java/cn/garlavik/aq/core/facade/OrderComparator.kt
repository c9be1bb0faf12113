/*
 * Orders analysis moves ascending by mOrder, lowest order first.
 */
package cn.garlavik.aq.core.facade

import cn.garlavik.aq.core.analyser.AnalyseMove

internal object OrderComparator : Comparator<AnalyseMove> {

    override fun compare(o1: AnalyseMove, o2: AnalyseMove): Int {
        return (o1.mOrder).compareTo(o2.mOrder)
    }
}
