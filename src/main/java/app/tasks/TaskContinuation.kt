package app.tasks

import app.ui.HawkEyeTaskController
import app.ui.HistorySgfPresenter
import app.game.ui.RoomModule
import app.game.ui.GameInfoView
import app.review.GameInfoPresenter
import app.animation.ViewAnimations
import app.ui.Kifu
import cn.garlavik.aq.module.kifu.KifuListActivity
import com.bumptech.glide.AppHelper
import cn.garlavik.lib.base.extend.buffer
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Coroutine bodies launched by several screens, chosen by [kind]; [owner] is the object that kind
 * expects. 0 fills the kifu list (KifuListActivity) from the kifu server, 2 loads the next page
 * of the history list (HistorySgfPresenter, 10 per page), 3 the next page of the hawk-eye task list
 * (HawkEyeTaskController, 6 per page).
 */
class TaskContinuation(
    private val owner: Any?,
    kind: Int
) : suspend (CoroutineScope) -> Unit {
    private val kind: Int = kind

    /** Form the Java callers launch: (owner, continuation, kind). */
    constructor(owner: Any?, continuation: Continuation<*>?, kind: Int) : this(owner, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                // Each name holds a saved record's '#'-separated fields, black, white, date, game
                // name and result, split as DialogHelper.loadRecords splits them; the date is the
                // name the record is downloaded by. A failed fetch leaves the list empty.
                val activity = owner as KifuListActivity
                val names = withContext(Dispatchers.IO) { AppHelper.fetchKifuList(activity.kifuType.value as String) }
                activity.scope.replaceAll(names?.map {
                    val parts = it.split("#")
                    if (parts.size < 3) Kifu("", "", "", parts[0], null)
                    else Kifu(parts[0], parts[1], parts[2], parts.getOrNull(3), parts.getOrNull(4))
                })
            }
            2 -> {
                // The scroll listener starts no second load while isScrolling is set.
                val presenter = owner as HistorySgfPresenter
                presenter.isScrolling = true
                val from = presenter.scrollOffset * 10
                val to = minOf(presenter.items.size, from + 10)
                if (from < to) {
                    // Each file is parsed off the main thread by the adapter (SgfFileMapper 0).
                    val page = withContext(Dispatchers.IO) {
                        presenter.items.subList(from, to).map { presenter.adapter.invoke(it) }
                    }
                    // The handler adds the new page to the list shown.
                    presenter.listener.invoke(page)
                    presenter.scrollOffset++
                }
                presenter.isScrolling = false
            }
            3 -> {
                val controller = owner as HawkEyeTaskController
                controller.loading = true
                val to = minOf(controller.dataSource.size, (controller.pageIndex + 1) * 6)
                // Every task shown so far is refreshed by the adapter (SgfFileMapper 22), since the
                // handler replaces the whole list.
                val loaded = withContext(Dispatchers.IO) {
                    controller.dataSource.subList(0, to).map { controller.adapter.invoke(it) }
                }
                controller.presenter.invoke(loaded)
                if (to > controller.pageIndex * 6) {
                    controller.pageIndex++
                }
                controller.loading = false
            }
            9 -> {
                // A tap on the game screen's win-rate bar: the tip is refreshed, then the bar slides
                // back to its place (as GameInfoView.refreshWinrateBar does).
                val view = owner as GameInfoView
                view.updateWinrateTip()
                ViewAnimations.animateTo(view.winrateBar, 0f)
            }
            14 -> {
                // The same for the win-rate bar of the report screen.
                val view = owner as GameInfoPresenter
                view.refreshWinrateTip()
                ViewAnimations.animateTo(view.winrateBar, 0f)
            }
            10 -> {
                // The log tab: lines sent to the room's channel (lambdas.ActionLambda 9) are shown in
                // batches of up to 16 per 400 ms; past 256 lines the oldest 16 are dropped first.
                val room = owner as RoomModule
                val channel = Channel<Any?>(16)
                room.scope = channel
                (room.data as cn.garlavik.aq.core.GameController).gameState.roomCallbacks = room
                channel.receiveAsFlow().buffer(16, 400L).flowOn(Dispatchers.IO).collect { lines ->
                    for (line in lines) {
                        if ((line as android.util.Pair<*, *>).first.toString().isEmpty()) continue
                        if (room.dataSource.items.size > 256) {
                            repeat(256 / 16) { room.dataSource.removeAt(0) }
                        }
                        room.dataSource.add(line)
                    }
                }
            }
            7 -> {
                val engineController = owner as ai.EngineController
                (engineController.stateFlow as kotlinx.coroutines.flow.MutableStateFlow<Any?>).collect {
                    engineController.handler.mainHandler.post(
                        engineController.handler.wrap(androidx.constraintlayout.helper.widget.a_2(25, engineController)))
                }
            }
        }
    }

    companion object {
        suspend fun skipDirectly(kind: Int) {
            val activity = app.state2.GameHolder.currentGame() ?: return
            val cdkey = withContext(Dispatchers.IO) { app.ui.LicenseManager.getCdkey() }
            if (cdkey.isEmpty()) return
            val checkBox = android.widget.CheckBox(activity)
            checkBox.text = "不再提示"
            checkBox.visibility = if (kind == 1) android.view.View.VISIBLE else android.view.View.GONE
            app.dialogs.builder.AlertDialogBuilder(activity).apply {
                setTitle(cn.garlavik.aq.lite.R.string.bind)
                setView(checkBox)
                setPositiveButton(cn.garlavik.aq.lite.R.string.dialog_ok, app.ui.MultiActionDialogListener(0, checkBox, cdkey))
                setNegativeButton(cn.garlavik.aq.lite.R.string.dialog_cancel, null)
                if (app.prefs.ActivityUtil.isAlive(activity)) show()
            }
        }
    }
}
