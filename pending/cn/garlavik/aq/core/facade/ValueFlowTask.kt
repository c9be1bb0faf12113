/*
 * Turns bursts of valueFlow values into single heat-map refreshes posted to the UI handler. run
 * suspends until the flow ends.
 */
package cn.garlavik.aq.core.facade

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.debounce

internal class ValueFlowTask(private val facade: GameAnalyserFacade) {

    suspend fun run() {

        // 防抖 200ms 后，通过 Handler 投递刷新任务
        facade.valueFlow.debounce(200L).collect(object : FlowCollector<Long> {
            override suspend fun emit(value: Long) {
                val executor = facade.uiExecutor
                executor.handler.post(executor.wrap { facade.updateHeatMapInternal() })
            }
        })

    }
}
