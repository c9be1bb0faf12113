/*
 * Maps each toolbar button of the game screen, picked by the action index given at construction,
 * to a behavior on the screen's GameController. The behaviors are navigation, hint toggling,
 * opening a variation, auto-play or an AI request, retract or undo, pass, resign, and layout
 * changes. Each branch that needs the controller casts fragment.data to GameController, so that
 * field must hold one before a click. Confirmation dialogs pass the follow-up to
 * MenuActionCallback, and layout changes go to ToolbarSuspendAction in a coroutine launched on the
 * activity. Every branch returns Unit to satisfy the (Any?) -> Any function type.
 */
package app.game.ui

import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import ads.listener.AdLifecycleManager
import app.base.BaseActivity
import app.ui.MultiActionDialogListener
import app.ui.ScoreManager
import app.tasks.BackgroundInitLambda
import app.launch.ActionDispatcher
import cn.garlavik.aq.core.GameController
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.view.PlusMinusEditText
import app.prefs.MainThreadToast
import app.prefs.PreferenceUtil
import app.dialogs.builder.AlertDialogBuilder
import app.multi.TaggedState
import game.go.Intersection
import kotlinx.coroutines.launch
import app.forecast.AppUtils
import app.game.SgfGame
import app.game.SgfNode2

/**
 * Click listener for toolbar buttons, dispatched by action index.
 */
class ToolbarClickHandler(
    val fragment: GameScreen,
    val action: Int
) : (Any?) -> Any {

    /**
     * The view argument is ignored and only action selects the branch. Any index outside 0..10,
     * such as the 11 used for the immersive board click, falls to the else branch.
     */
    override fun invoke(view: Any?): Any = when (action) {
        0 -> {
            (fragment.data as GameController).goToBranchLeaf()
            Unit
        }
        1 -> {
            // Toggle the hint flag of the current mode
            val controller = fragment.data as GameController
            // Only the flag of the active mode flips. If the state is in neither analysis nor play
            // mode nothing toggles, but the heat map visibility is still refreshed below.
            if (controller.gameState.isAnalysisMode()) {
                controller.gameState.reviewHintsShown = !controller.gameState.reviewHintsShown
            } else if (controller.gameState.isPlayMode()) {
                controller.gameState.playHintsShown = !controller.gameState.playHintsShown
            }
            fragment.updateHeatMapVisibility()
            Unit
        }
        2 -> {
            // Open the current position as a variation
            val controller = fragment.data as GameController
            val currentNode = controller.gameState.currentNode
            val game = controller.gameState.board

            // Collect stones as setup properties
            val blackStones = mutableListOf<String>()
            val whiteStones = mutableListOf<String>()
            val size = controller.gameState.boardSize
            // Scans every intersection of the board. A color of 1 adds the point to the black list
            // and -1 to the white list; any other value is skipped, so an empty board leaves both
            // lists empty.
            for (x in 0 until size) {
                for (y in 0 until controller.gameState.boardSize) {
                    val color = game.colorAt(Intersection(x, y))
                    if (color.toInt() == 1) {
                        blackStones.add(SgfNode2.pointToString(intArrayOf(x, y)))
                    } else if (color.toInt() == -1) {
                        whiteStones.add(SgfNode2.pointToString(intArrayOf(x, y)))
                    }
                }
            }

            // Build a game for the variation screen from the current game info
            val sgfGame = SgfGame()
            sgfGame.setBoardSize(controller.gameState.boardSize)
            sgfGame.setBlackPlayer(controller.blackPlayer())
            sgfGame.setWhitePlayer(controller.whitePlayer())
            sgfGame.setGameName(controller.gameName())
            sgfGame.setDate(controller.date())
            sgfGame.setKomi(controller.gameState.komi)
            sgfGame.setHandicap(controller.gameState.handicap)
            // The variation starts from a new root node with no parent, and the current position
            // is rebuilt through setup properties instead of the move history.
            val virtualRoot = SgfNode2(null)
            sgfGame.root = virtualRoot

            // Copy setup stones from current position
            if (blackStones.isNotEmpty() || whiteStones.isNotEmpty()) {
                if (blackStones.isNotEmpty()) {
                    sgfGame.addProperty("AB", TextUtils.join(",", blackStones))
                }
                if (whiteStones.isNotEmpty()) {
                    sgfGame.addProperty("AW", TextUtils.join(",", whiteStones))
                }
            }

            // finishSetup runs after every property is set and before the game is handed to the
            // variation screen.
            sgfGame.finishSetup()
            // The boolean passed is true whenever the current node is not the root, and the
            // capture counts of the current game are passed along with it.
            AppUtils.startVariation(
                fragment.activity, sgfGame, virtualRoot,
                fragment.getString2(R.string.return_to_game), "",
                !currentNode.isRoot(),
                controller.getBlackCaptures(), controller.getWhiteCaptures()
            )
            Unit
        }
        3 -> {
            // AUTO-PLAY / AI THINK
            val activity = fragment.activity
            val controller = fragment.data as GameController
            if (controller.gameState.isAnalysisMode()) {
                // While auto-play is running, the same button cancels it; otherwise a dialog asks
                // for the interval.
                if (controller.gameState.autoPlaying) {
                    controller.branchEditor.cancelAutoSeek()
                } else {
                    val layout = LayoutInflater.from(activity)
                        .inflate(R.layout.dialog_auto_play, null, false)
                    val intervalEdit = layout.findViewById<PlusMinusEditText>(R.id.interval_edit)
                    // The interval is bounded to 200..60000 and prefilled from the saved value,
                    // defaulting to 2000 when none is stored; acting on it is left to the positive
                    // button's listener.
                    intervalEdit.setRange(200, 60000)
                    intervalEdit.setNumber(PreferenceUtil.getInt("KEY_LAST_AUTO_PLAY_INTERNAL_V2", 2000))
                    val multiActionDialog = AlertDialogBuilder(activity)
                    multiActionDialog.setView(layout)
                    multiActionDialog.setPositiveButton(
                        R.string.dialog_ok,
                        MultiActionDialogListener(5, fragment, intervalEdit)
                    )
                    multiActionDialog.setNegativeButton(R.string.dialog_cancel, null as DialogInterface.OnClickListener?)
                    multiActionDialog.show()
                }
            } else if (controller.gameState.isPlayMode()) {
                if (controller.gameState.gameConfig.mPlayModeConfig.isSelfPlayType()) {
                    // In self-play, fragment.autoPlaying and the button icon flip together with
                    // the engine start or stop, so the pause icon shows while self-play runs.
                    if (fragment.autoPlaying) {
                        fragment.autoPlaying = false
                        fragment.btnAutoPlay.setImageResource(R.drawable.icon_auto_play)
                        controller.engineController.stopSelfPlay(true)
                    } else {
                        fragment.autoPlaying = true
                        fragment.btnAutoPlay.setImageResource(R.drawable.icon_pause)
                        controller.engineController.startSelfPlay()
                    }
                } else {
                    val gameTree = controller.gameState.gameTree
                    val currentNode = controller.gameState.currentNode
                    // For other play types the request goes ahead only when canAskAi allows it;
                    // otherwise the click does nothing.
                    if (controller.gameState.canAskAi()) {
                        MainThreadToast.showToast(activity, R.string.ai_prompt)
                        AdLifecycleManager.showInterstitialAd(activity, "resign_interstitial")
                        ScoreManager.loadSgf(gameTree, currentNode, controller.gameState.board, ActionDispatcher(9, fragment))
                        TaggedState(8).apply {
                            second = "2027"
                            submit()
                        }
                    }
                }
            }
            Unit
        }
        4 -> {
            // Retract or undo a move
            val activity = fragment.activity
            val controller = fragment.data as GameController
            // A node with a following step gets the retract confirmation. Analysis mode undoes at
            // once without asking, and any other mode asks before undoing.
            if (controller.gameState.currentNode.hasNextStep()) {
                BaseActivity.showOkCancelDialogFor(
                    R.string.dialog_do_you_retract_message, MenuActionCallback(fragment, 0), activity
                )
            } else if (controller.gameState.isAnalysisMode()) {
                fragment.undo()
            } else {
                BaseActivity.showOkCancelDialogFor(
                    R.string.dialog_do_you_undo_message, MenuActionCallback(fragment, 1), activity
                )
            }
            Unit
        }
        5 -> {
            // PASS (with confirmation)
            val controller = fragment.data as GameController
            // When canPass is false the click is ignored and no dialog appears.
            if (controller.canPass()) {
                BaseActivity.showOkCancelDialogFor(
                    R.string.dialog_do_you_pass_message, MenuActionCallback(fragment, 4), fragment.activity
                )
            }
            Unit
        }
        6 -> {
            (fragment.data as GameController).tryUndo()
            Unit
        }
        7 -> {
            // EXPAND extra toolbar
            fragment.btnExpand.isSelected = !fragment.btnExpand.isSelected
            // The selection is toggled before the coroutine starts because ToolbarSuspendAction
            // reads btnExpand.isSelected to choose between expanding and collapsing; the new state
            // is then saved.
            fragment.activity.launch { ToolbarSuspendAction(fragment, 0).run() }
            PreferenceUtil.putBoolean("KEY_EXPAND_EXTRA_TOOL_BAR_V2", fragment.btnExpand.isSelected)
            Unit
        }
        8 -> {
            // Full screen / immersive mode
            val controller = fragment.data as GameController
            // In analysis mode this button steps forward with redo; in other modes it enters
            // immersive mode through ToolbarSuspendAction index 2.
            if (controller.gameState.isAnalysisMode()) {
                controller.redo()
            } else {
                fragment.activity.launch { ToolbarSuspendAction(fragment, 2).run() }
            }
            Unit
        }
        9 -> {
            // RESIGN
            BaseActivity.showOkCancelDialogFor(
                R.string.dialog_do_you_resign_message, MenuActionCallback(fragment, 5), fragment.activity
            )
            Unit
        }
        // A stored value of 1 jumps to the branch start; any other value, including the default 0
        // when nothing is stored, goes to the first move.
        10 -> {
            // First button, behaviour depends on the KEY_FIRST_BTN_BEHAVIOR setting
            if (PreferenceUtil.getInt("KEY_FIRST_BTN_BEHAVIOR", 0) == 1) {
                (fragment.data as GameController).goToBranchStart()
            } else {
                (fragment.data as GameController).goToFirstMove()
            }
            Unit
        }
        else -> {
            // Board click in immersive mode
            fragment.activity.launch(block = BackgroundInitLambda(fragment, null, 5) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
            Unit
        }
    }
}
