/*
 * Collects log entries reported through onLogsUpdated into a capped list and shows them in a
 * LogView. Each report is sent from its own applicationScope coroutine into a channel. The init
 * coroutine creates that channel and drains it as a buffered flow, handling entries in batches.
 * Closing the channel in onDestroy ends collection; later sends are skipped, or their exception is
 * caught.
 */
package cn.garlavik.aq.module.game.segments

import android.util.Pair
import app.base.BaseActivity
import base.BaseSegment
import cn.garlavik.aq.core.GameFacade
import cn.garlavik.aq.view.LogView
import cn.garlavik.lib.base.adapter.datasource.DataSource
import cn.garlavik.lib.base.extend.applicationScope
import cn.garlavik.lib.base.extend.buffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import listener.LogsListener

class GameLogsTabSegment(
    activity: BaseActivity, data: GameFacade
) : BaseSegment<GameFacade>(activity, data), LogsListener {

    private var logs: DataSource = cn.garlavik.lib.base.adapter.datasource.RealExtendableDataSource()
    private lateinit var logView: LogView
    /**
     * Stays null until the init coroutine assigns it, so onLogsUpdated drops entries reported
     * before then.
     */
    private var logChannel: Channel<Pair<String, Int>>? = null

    init {
        /*通过Channel和Flow收集日志*/
        applicationScope.launch {
            logChannel = Channel(BUF_SIZE)
            logChannel!!.receiveAsFlow().buffer(BUF_SIZE, DELAY).flowOn(Dispatchers.IO).collect { ss ->
                for (s in ss) {
                    if (s.first.isEmpty()) continue
                    if (logs.size > MAX_CAPACITY) {
                        // Once the size goes above 256, the oldest 256 / 16 = 16 entries are
                        // removed, so the list stays near the cap.
                        logs.subList(0, MAX_CAPACITY / 16).clear()
                    }
                    logs.add(s)
                    if (::logView.isInitialized) logView.loadData(logs)
                }
            }

        }
    }

    override fun onLogsUpdated(log: Pair<String, Int>) {
        applicationScope.launch {
            try {
                if (logChannel != null && logChannel!!.isClosedForSend.not()) {
                    logChannel?.send(log)
                }
            } catch (e: ClosedSendChannelException) {
                e.printStackTrace()
            }

        }
    }

    override fun onDestroy() {
        logChannel?.close()
    }

    companion object {
        private const val BUF_SIZE = 16 //每次缓存容量
        private const val DELAY: Long = 400 //缓存延迟时间, ms
        private const val MAX_CAPACITY: Int = 256 //最大容量，超过该阈值，清除前 1/16
    }
}
