/*
 * Routes a three-argument callback to one of seventeen actions chosen by the integer kind, casting
 * the stored target and the arguments each branch needs. The actions open activities with files or
 * extras, react to activity results, release coroutine locks, reset or stop engines and update
 * settings or game views. Kind 12 and the fallback branch do the same work: they copy the current
 * board and an engine line into a throwaway SGF tree and open a variation viewer on it. Every call
 * returns Unit, so callers get no result from any branch.
 */
package app.listener

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.text.TextUtils
import androidx.core.net.toFile
import androidx.core.os.bundleOf
import app.base.BaseActivity
import game.go.Intersection
import lambdas.ActionLambda
import cn.garlavik.aq.core.GameController
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.camera.CameraActivity
import cn.garlavik.aq.module.common.report.HawkEyeTask
import cn.garlavik.aq.module.game.GameActivity
import cn.garlavik.aq.module.guess.GuessCollectActivity
import cn.garlavik.aq.module.guess.GuessNextActivity
import cn.garlavik.aq.module.guess.ProPredictGame
import cn.garlavik.aq.module.history.HistorySgfActivity
import cn.garlavik.aq.module.kifu.KifuListActivity
import cn.garlavik.aq.module.kifu.KifuTypeActivity
import app.ui.Kifu
import app.ui.StoragePaths
import app.mainthread.DispatchRunnable
import app.gtp.GtpEngine
import app.client.formatCount
import app.client.formatFloat
import app.game.ui.GameFragment
import app.game.ui.GameSettingsDialog
import app.game.ui.VariationFragment
import app.hawkeye.MoveMistake
import java.io.File
import app.util.parseMove
import app.prefs.PreferenceUtil
import app.review.SlipMovesView
import app.review.VariationPresenter
import app.settings.OtherSettingsTab
import app.game.SgfGame
import app.game.SgfNode2
import app.tasks.KifuOpenCoroutine
import app.forecast.AppUtils
import kotlinx.coroutines.launch

/**
 * Three-argument callback whose behaviour is selected by [kind].
 */
class ActionHandler(val kind: Int, val target: Any) : (Any?, Any?, Any?) -> Any?, app.callback.Handler3 {

    /**
     * Forwards to invoke, so one object serves both as a Handler3 and as a Kotlin three-argument
     * function.
     */
    override fun apply(a: Any?, b: Any?, c: Any?): Any? = invoke(a, b, c)

    /**
     * The continuation argument is never stored; this constructor fixes kind 4, so a later invoke
     * unlocks the given mutex.
     */
    constructor(lock: kotlinx.coroutines.sync.Mutex, continuation: Any?) : this(4, lock)

    /**
     * Needed for the unchecked cast of target to a function type in kind 7.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Each branch casts target and only the arguments it reads, ignoring the rest. A
        // mismatched target or argument type throws ClassCastException.
        when (kind) {
            0 -> run {
                target as HistorySgfActivity
                p3 as HistoryItem
                // The file name is the current time in milliseconds, placed in the directory that
                // getDirPath returns for -3.
                val newFile = StoragePaths.getDirPath(-3) + System.currentTimeMillis() + ".sgf"
                val file = File(newFile)
                // writeText creates the file or replaces its contents. The file Uri is then handed
                // to GameActivity as the intent data.
                file.writeText(p3.sgfGame.generatedSgf)
                val intent = Intent(target, GameActivity::class.java)
                intent.data = Uri.fromFile(file)
                target.startActivity(intent)
            }
            1 -> run {
                target as CameraActivity
                p2 as Int
                p3 as Intent
                // p2 is the activity result code; -1 equals Activity.RESULT_OK, so a cancelled
                // result does nothing.
                if (p2 == -1) {
                    // The coroutine runs in the activity's own scope and receives the result
                    // intent and the activity.
                    target.launch(block =
                            ActionLambda(p3, target, null, 0) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                }
            }
            2 -> run {
                target as KifuListActivity
                p3 as Kifu
                // The chosen kifu is opened inside a coroutine launched from the list activity.
                target.launch(block =
                        KifuOpenCoroutine(target,
                                p3,
                                null, 1))
            }
            3 -> run {
                target as KifuTypeActivity
                p3 as String
                val it = Intent(target, KifuListActivity::class.java)
                // The selected type string travels to the list screen under the "type" extra.
                it.putExtra("type", p3)
                target.startActivity(it)
            }
            4 -> run {
                target as kotlinx.coroutines.sync.Mutex
                // Unlocks without an owner check; kotlinx Mutex throws IllegalStateException if it
                // is not locked at this point.
                target.unlock(null)
            }
            5 -> run {
                target as kotlinx.coroutines.sync.Semaphore
                // Returns one permit; kotlinx Semaphore throws IllegalStateException if that would
                // exceed its permit count.
                target.release()
            }
            6 -> run {
                target as BaseActivity
                p1 as GtpEngine
                // The engine passed as p1 is reset before the progress dialog is dismissed.
                p1.reset()
                target.dismissProgressDialog()
            }
            7 -> run {
                // Passes p2 and p3 through to the stored lambda; p1 is dropped.
                target as (Int, CharSequence) -> Unit
                p2 as Int
                p3 as CharSequence
                target.invoke(p2, p3)
            }
            8 -> run {
                target as OtherSettingsTab
                val context = target.activity
                // Starts as true because battery optimization for apps only exists from API 23
                // (M). On older devices the button always gets the closed text.
                var isIgnoringBatteryOptimizations = true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                    isIgnoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(context.packageName)
                }
                if (isIgnoringBatteryOptimizations) {
                    // Only the ignoring case changes the text; otherwise the button keeps whatever
                    // label it already had.
                    target.ignoreBatteryOptimizationBtn.setText(R.string.rt_battery_opt_close)
                }
            }
            9 -> run {
                target as app.callback.Handler1
                p1 as Throwable
                // Forwards the throwable in p1 to the stored single-argument handler.
                target.invoke(p1)
            }
            10 -> run {
                target as GameFragment
                p2 as Int
                p3 as Intent
                if (p2 == -1) {
                    // If the result intent carries no data, return@run leaves the branch and no
                    // runnable is posted. toFile throws IllegalArgumentException for a Uri whose
                    // scheme is not file.
                    target.runOnUiThreadSafely(
                            DispatchRunnable(3, target,
                                    p3.data?.toFile()?.absolutePath ?: return@run
                            )
                    )
                }
            }
            11 -> run {
                target as GameSettingsDialog

                // The game is stopped before the controller's mode is read, so the check below
                // sees the state after stopping.
                target.stopGame()
                val gameController: GameController = target.data as GameController
                // In analysis mode the switch is forced off after the game stops.
                if (gameController.game.isAnalysisMode()) {
                    // Only an analysis-mode game forces the switch off; in other modes it is left
                    // as the user set it.
                    if (target.switchOfState.isChecked)
                        target.switchOfState.isChecked = false
                }
            }
            12 -> run {
                target as VariationFragment
                p3 as LeelaAnalyseMove
                // Display mode 0 is the only mode handled here; any other stored value makes this
                // branch do nothing.
                if (PreferenceUtil.getInt("KEY_DISPLAY_VARIATION_MODE", 0) == 0) {
                    val board = (target.data as GameController).game.board
                    val blackPoints = ArrayList<String>()
                    val whitePoints = ArrayList<String>()
                    // Scans every intersection, with i as the column and row as the row. Colour 1
                    // counts as black, -1 as white, and any other value is skipped, so a 19 by 19
                    // board costs 361 lookups.
                    for (i in 0 until (target.data as GameController).game.boardSize) {
                        for (row in 0 until (target.data as GameController).game.boardSize) {
                            val it = board.colorAt(Intersection(i, row))
                            when (it.toInt()) {
                                1 -> {
                                    blackPoints.add(SgfNode2.toCoordinate(intArrayOf(i, row)))
                                }
                                -1 -> {
                                    whitePoints.add(SgfNode2.toCoordinate(intArrayOf(i, row)))
                                }
                                else -> {
                                }
                            }
                        }
                    }
                    // The throwaway game copies size, names, date, komi and handicap from the live
                    // controller, so the viewer shows matching details.
                    val dummyGame = SgfGame()
                    dummyGame.setBoardSize((target.data as GameController).game.boardSize)
                    dummyGame.setGameName((target.data as GameController).gameName2)
                    dummyGame.setBlackName((target.data as GameController).blackName2)
                    dummyGame.setWhiteName((target.data as GameController).whiteName2)
                    dummyGame.setDate((target.data as GameController).date2)
                    dummyGame.setKomi((target.data as GameController).game.komi)
                    dummyGame.setHandicap((target.data as GameController).game.handicap)
                    val rootNode = SgfNode2(null)
                    dummyGame.root = rootNode
                    // Stones become comma-joined AB and AW setup properties on the game. An empty
                    // board adds neither property.
                    if (blackPoints.isNotEmpty() || whitePoints.isNotEmpty()) {
                        if (blackPoints.isNotEmpty()) {
                            val blackStr = TextUtils.join(",", blackPoints)
                            dummyGame.addProperty("AB", blackStr)
                        }
                        if (whitePoints.isNotEmpty()) {
                            val whiteStr = TextUtils.join(",", whitePoints)
                            dummyGame.addProperty("AW", whiteStr)
                        }
                    }
                    // The first variation move takes the colour reported by the analysis, and
                    // colours then alternate move by move.
                    var isBlack = p3.mColor.toInt() == 1
                    var node: SgfNode2 = rootNode
                    var parent: SgfNode2? = null
                    // The line is cut to the stored limit, 14 by default; an engine line of 20
                    // moves yields a chain of 14 nodes.
                    val maxVariations = PreferenceUtil.getInt("KEY_MAX_VARIATIONS_MOVES", 14)
                    p3.mVariations.take(maxVariations).forEach {
                        val point = parseMove((target.data as GameController).game.boardSize, it)
                        val n = SgfNode2(node)
                        if (isBlack) {
                            // An x of -1 from parseMove is a pass, written as an empty move value
                            // as SGF does for passes.
                            if (point.x == -1) {
                                n.addProperty("B", "")
                            } else {
                                n.addProperty("B", SgfNode2.toCoordinate(intArrayOf(point.x, point.y)))
                            }
                        } else {
                            if (point.x == -1) {
                                n.addProperty("W", "")
                            } else {
                                n.addProperty("W", SgfNode2.toCoordinate(intArrayOf(point.x, point.y)))
                            }
                        }
                        // Each move hangs under the previous one, so the tree is a single chain
                        // from the root.
                        node.addChild(n)
                        isBlack = !isBlack
                        // parent ends as the last move added. With no variation moves it stays
                        // null and the root is passed instead.
                        parent = n
                        node = n
                    }
                    // update runs only after the whole chain is attached.
                    dummyGame.update()
                    val description = StringBuilder().append(p3.mCoordinate)
                    // The value is scaled by 100 before formatting, so 0.5234 becomes 52.34
                    // followed by a percent sign. Lead and playouts are appended after it with
                    // their own labels.
                    description.append(" " + target.getString2(R.string.value_c) + ":" +
                            (p3.mValue * 100).formatFloat(2) + "%")
                            .append(" " + target.getString2(R.string.lead_c) + ":" + p3.mAreas.formatFloat(2))
                            .append(" " + target.getString2(R.string.playout_c) + ":" + p3.mPlayouts.formatCount())
                    // The side-to-move flag is the negation of isPlayerTurn. Capture counts come
                    // from the live controller, not from the throwaway game.
                    AppUtils.startVariation(target.activity, dummyGame,
                            parent ?: rootNode, target.getString2(R.string.variation_title), description.toString(),
                            !(target.data as GameController).game.isPlayerTurn(),
                            (target.data as GameController).getBlackCaptures(), (target.data as GameController).getWhiteCaptures())
                }
            }
            13 -> run {
                target as GuessCollectActivity
                p3 as ProPredictGame
                val intent = Intent(target, GuessNextActivity::class.java)
                // The chosen game travels in a bundle under KEY_FAVORITE_GAME, and finish removes
                // the collect screen from the back stack.
                val bundle = bundleOf(Pair("KEY_FAVORITE_GAME", p3))
                intent.putExtras(bundle)
                target.startActivity(intent)
                target.finish()
            }
            14 -> run {
                target as HawkEyeTask
                if (target.parser != null) {
                    // The engine is told to quit and then to stop analysis, and the reference is
                    // cleared afterwards. With no parser nothing happens.
                    target.parser!!.engine?.let {
                        it.quit()
                        it.stopAnalysis()
                    }
                    target.parser!!.engine = null
                }
            }
            15 -> run {
                target as SlipMovesView
                p3 as MoveMistake
                // Mistakes without a node are ignored; otherwise the controller jumps to that
                // node.
                if (p3.node != null) {
                    (target.data as GameController).goToNode(p3.node!!)
                }
            }
            else -> run {
                // Every kind not listed above lands here, negative values included. The steps
                // match kind 12, except that the target is a VariationPresenter.
                target as VariationPresenter
                p3 as LeelaAnalyseMove
                if (PreferenceUtil.getInt("KEY_DISPLAY_VARIATION_MODE", 0) == 0) {
                    val board = (target.data as GameController).game.board
                    val blackPoints = ArrayList<String>()
                    val whitePoints = ArrayList<String>()
                    for (i in 0 until (target.data as GameController).game.boardSize) {
                        for (row in 0 until (target.data as GameController).game.boardSize) {
                            val it = board.colorAt(Intersection(i, row))
                            when (it.toInt()) {
                                1 -> {
                                    blackPoints.add(SgfNode2.toCoordinate(intArrayOf(i, row)))
                                }
                                -1 -> {
                                    whitePoints.add(SgfNode2.toCoordinate(intArrayOf(i, row)))
                                }
                                else -> {
                                }
                            }
                        }
                    }
                    val dummyGame = SgfGame()
                    dummyGame.setBoardSize((target.data as GameController).game.boardSize)
                    dummyGame.setGameName((target.data as GameController).gameName2)
                    dummyGame.setBlackName((target.data as GameController).blackName2)
                    dummyGame.setWhiteName((target.data as GameController).whiteName2)
                    dummyGame.setDate((target.data as GameController).date2)
                    dummyGame.setKomi((target.data as GameController).game.komi)
                    dummyGame.setHandicap((target.data as GameController).game.handicap)
                    val rootNode = SgfNode2(null)
                    dummyGame.root = rootNode
                    if (blackPoints.isNotEmpty() || whitePoints.isNotEmpty()) {
                        if (blackPoints.isNotEmpty()) {
                            val blackStr = TextUtils.join(",", blackPoints)
                            dummyGame.addProperty("AB", blackStr)
                        }
                        if (whitePoints.isNotEmpty()) {
                            val whiteStr = TextUtils.join(",", whitePoints)
                            dummyGame.addProperty("AW", whiteStr)
                        }
                    }
                    // As in kind 12, the reported colour starts the line and colours alternate
                    // from there.
                    var isBlack = p3.mColor.toInt() == 1
                    var node: SgfNode2 = rootNode
                    var parent: SgfNode2? = null
                    val maxVariations = PreferenceUtil.getInt("KEY_MAX_VARIATIONS_MOVES", 14)
                    // Moves past the stored limit, 14 by default, are dropped before any node is
                    // built.
                    p3.mVariations.take(maxVariations).forEach {
                        val point = parseMove((target.data as GameController).game.boardSize, it)
                        val n = SgfNode2(node)
                        if (isBlack) {
                            // A pass is written as an empty move value, as in kind 12.
                            if (point.x == -1) {
                                n.addProperty("B", "")
                            } else {
                                n.addProperty("B", SgfNode2.toCoordinate(intArrayOf(point.x, point.y)))
                            }
                        } else {
                            if (point.x == -1) {
                                n.addProperty("W", "")
                            } else {
                                n.addProperty("W", SgfNode2.toCoordinate(intArrayOf(point.x, point.y)))
                            }
                        }
                        node.addChild(n)
                        isBlack = !isBlack
                        // parent is left null when the line is empty, so the viewer then opens at
                        // the root.
                        parent = n
                        node = n
                    }
                    dummyGame.update()
                    val description = StringBuilder().append(p3.mCoordinate)
                    // Value, lead and playouts are formatted as in kind 12, so 0.5234 again shows
                    // as 52.34 followed by a percent sign.
                    description.append(" " + target.getString2(R.string.value_c) + ":" +
                            (p3.mValue * 100).formatFloat(2) + "%")
                            .append(" " + target.getString2(R.string.lead_c) + ":" + p3.mAreas.formatFloat(2))
                            .append(" " + target.getString2(R.string.playout_c) + ":" + p3.mPlayouts.formatCount())
                    AppUtils.startVariation(target.activity, dummyGame,
                            parent ?: rootNode, target.getString2(R.string.variation_title), description.toString(),
                            !(target.data as GameController).game.isPlayerTurn(),
                            (target.data as GameController).getBlackCaptures(), (target.data as GameController).getWhiteCaptures())
                }
            }
        }
        // Unit is returned for every kind, including branches that returned early.
        return Unit
    }
}
