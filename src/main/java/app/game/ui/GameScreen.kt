/*
 * Reacts to board, game and analysis events on the game screen. Placed or redone stones play a
 * sound chosen by preference, plus a capture sound, and played moves can be spoken. Passes,
 * resignations and game ends open dialogs, and the user's wins add confetti. The views are
 * lateinit fields that must be assigned before any callback that touches them runs, or Kotlin
 * throws UninitializedPropertyAccessException. Each callback casts the inherited data to
 * GameController afresh, and the mode callbacks swap toolbar icons and keep the heat map and eye
 * button in step with the game state.
 */
package app.game.ui

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.RelativeLayout
import app.base.ActivityModule
import app.base.BaseActivity
import app.base.BaseController
import app.forecast.AppUtils
import app.game.SgfGame
import app.game.SgfNode2
import callbacks.AnalysisTask
import app.listener.BoardListener
import app.listener.GameListener
import app.listener.SearchResultListener
import app.media.AssetUrl
import audio.SoundPlayer
import app.prefs.PreferenceUtil
import app.ui.DialogHelper
import app.ui.TtsSpeaker
import cn.garlavik.aq.core.GameController
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.view.SplitView
import cn.garlavik.lib.go.view.HeatMapView
import game.go.Move
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.ParticleSystem
import nl.dionsegijn.konfetti.emitters.StreamEmitter
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import listeners.GameModeListener

class GameScreen(activity: BaseActivity, controller: BaseController) :
    ActivityModule(activity, controller), BoardListener,
    GameListener, SearchResultListener, AnalysisTask, GameModeListener {
    /**
     * Reversed by restoreSplitView; while it is null that step is skipped.
     */
    var titleAnimator: ValueAnimator? = null

    /**
     * Set only by onModeChanged: true on entering mode 1 with a self-play config, false on mode 0.
     * onAutoPlayChanged changes the icon but not this flag.
     */
    var autoPlaying = false
    lateinit var titleBar: RelativeLayout
    lateinit var btnPrev: ImageView
    lateinit var btnHint: ImageView
    lateinit var btnAutoPlay: ImageView
    lateinit var btnNext: ImageView
    lateinit var scrollBar: HorizontalScrollView
    lateinit var splitView: SplitView
    lateinit var bottomBar: RelativeLayout
    lateinit var btnResign: ImageView
    lateinit var btnEye: ImageView
    lateinit var konfettiView: KonfettiView
    lateinit var heatMapView: HeatMapView
    // The extra toolbar row, its expand button and the board's content pane, which the toolbar
    // actions slide and resize.
    lateinit var extraToolbar: View
    lateinit var btnExpand: ImageView
    lateinit var primaryContent: RelativeLayout
    /**
     * Returns the activity itself, so coroutines started through scope live in the activity's
     * scope.
     */
    val scope: kotlinx.coroutines.CoroutineScope
        get() = activity


    /**
     * Same as refreshBoard(data.isGameFinished()): the flag passed is true only once the game is
     * finished.
     */
    fun undo() {
        val data = data as GameController
        if (data.isGameFinished()) {
            data.refreshBoard(true)
        } else {
            data.refreshBoard(false)
        }
    }

    /**
     * Launches confetti from just above the top edge of the view,
     * spreading in all directions.
     */
    fun showConfetti() {
        // The emit range is read from konfettiView.width at call time; before layout the width is
        // 0, so pieces start between -48 and 48.
        val party = ParticleSystem(konfettiView)
            .addColors(Color.YELLOW, Color.CYAN, Color.MAGENTA)
            .setDirection(0.0, 360.0)
            .setSpeed(1f, 4f)
            .setFadeOutEnabled(true)
            .addShapes(Shape.Square, Shape.Circle)
            .addSizes(Size(12, 6f))
            // 48 px past each side of the view's width, e.g. -48 to 1128 for a 1080-wide view.
            .setPosition(-48f, konfettiView.width + 48f, -48f, -48f)
        // One piece every 10 ms, for as long as the view shows them (emitting time 0).
        party.emitter(StreamEmitter().build(100, 0L, -1))
    }

    /**
     * A selected eye button means the heat map is hidden. In analyze mode the button mirrors
     * analyzeHeatMapVisible and in play mode playHeatMapVisible. In any other mode it keeps its
     * current state, but the view is still synced to it. For example, analyze mode with
     * analyzeHeatMapVisible true gives selected false and VISIBLE.
     */
    fun updateHeatMapVisibility() {
        val data = data as GameController
        if (data.gameState.isAnalyzeMode()) {
            btnEye.isSelected = !data.gameState.analyzeHeatMapVisible
        } else if (data.gameState.isPlayMode()) {
            btnEye.isSelected = !data.gameState.playHeatMapVisible
        }
        if (btnEye.isSelected) {
            heatMapView.visibility = View.GONE
        } else {
            heatMapView.visibility = View.VISIBLE
        }
    }

    /**
     * Null moves and passes (no board point) make no sound.
     */
    override fun onMoveRedone(move: Move?) {
        if (move == null) {
            return
        }
        if (AppUtils.isNone(move.stone.point)) {
            return
        }
        val soundEffect = PreferenceUtil.getInt("KEY_PUT_STONE_SOUND", 1)
        // Preference 0 silences both the stone and the capture sounds. Values 1, 2 and 3 pick
        // wood, pebble and water, while any other nonzero value plays no stone sound but still
        // plays the capture sound.
        if (soundEffect != 0) {
            when (soundEffect) {
                1 -> SoundPlayer.instance.play(
                    activity.application,
                    AssetUrl.wrap(4, R.raw.move_wood.toString())
                )
                2 -> SoundPlayer.instance.play(
                    activity.application,
                    AssetUrl.wrap(4, R.raw.move_pebble.toString())
                )
                3 -> SoundPlayer.instance.play(
                    activity.application,
                    AssetUrl.wrap(4, R.raw.move_water.toString())
                )
            }
            var captureCount = 0
            // Counts stones, not chains: chains of 2 and 1 give 3, which picks take_more, while 1
            // or 2 stones pick take_less. A null entry in captured throws NullPointerException.
            for (chain in move.captured) {
                captureCount += chain!!.stones.size
            }
            if (captureCount > 0) {
                if (captureCount <= 2) {
                    SoundPlayer.instance.play(
                        activity.application,
                        AssetUrl.wrap(4, R.raw.take_less.toString())
                    )
                } else {
                    SoundPlayer.instance.play(
                        activity.application,
                        AssetUrl.wrap(4, R.raw.take_more.toString())
                    )
                }
            }
        }
    }

    /**
     * Unlike onMoveRedone, speech happens before the pass check, so passes are spoken too when
     * KEY_TTS_ENABLE is on.
     */
    override fun onMovePlayed(move: Move?) {
        if (move == null) {
            return
        }
        val data = data as GameController
        val stone = move.stone
        if (PreferenceUtil.prefs.getBoolean("KEY_TTS_ENABLE", false)) {
            TtsSpeaker.speakMove(stone, data.gameState.boardSize)
        }
        // Pass move
        if (AppUtils.isNone(stone.point)) {
            if (data.gameState.isPlayMode()) {
                // Two passes in a row in play mode open the counting score; with no scoreModule
                // nothing is shown. Otherwise the pass dialog appears only when shouldNotifyPass
                // allows it, naming black for color 1 and white for any other value.
                if (data.gameState.board.isBothPassed()) {
                    data.gameState.scoreModule?.showScore(R.id.counting_score)
                } else if (data.gameState.shouldNotifyPass()) {
                    activity.showTitleDialog(
                        getFormattedString(
                            R.string.dialog_pass_message,
                            getString2(if (stone.color.toInt() == 1) R.string.black else R.string.white)
                        ),
                        activity.getString(R.string.dialog_ok)
                    )
                }
            }
            // Passes never reach the sound code below, which follows the same rules as
            // onMoveRedone.
            return
        }
        val soundEffect = PreferenceUtil.getInt("KEY_PUT_STONE_SOUND", 1)
        if (soundEffect != 0) {
            when (soundEffect) {
                1 -> SoundPlayer.instance.play(
                    activity.application,
                    AssetUrl.wrap(4, R.raw.move_wood.toString())
                )
                2 -> SoundPlayer.instance.play(
                    activity.application,
                    AssetUrl.wrap(4, R.raw.move_pebble.toString())
                )
                3 -> SoundPlayer.instance.play(
                    activity.application,
                    AssetUrl.wrap(4, R.raw.move_water.toString())
                )
            }
            var captureCount = 0
            for (chain in move.captured) {
                captureCount += chain!!.stones.size
            }
            if (captureCount > 0) {
                if (captureCount <= 2) {
                    SoundPlayer.instance.play(
                        activity.application,
                        AssetUrl.wrap(4, R.raw.take_less.toString())
                    )
                } else {
                    SoundPlayer.instance.play(
                        activity.application,
                        AssetUrl.wrap(4, R.raw.take_more.toString())
                    )
                }
            }
        }
    }





    override fun onGameLoaded(sgfGame: SgfGame) {

    }

    /**
     * In play mode, a resignation by the color other than mPlayerColor is the computer's: the
     * dialog names the resigner, and confetti fires now and again when the dialog is dismissed.
     * The user's own resignation gets the fixed player message. Outside play mode every
     * resignation gets the naming message, without confetti.
     */
    override fun onResign(color: Byte) {
        val data = data as GameController

        if (data.gameState.isPlayMode()) {
            if (color.toInt() != data.gameState.playSettings.mPlayModeConfig.mPlayerColor.toInt()) {
                val message = getFormattedString(
                    R.string.dialog_resign_message,
                    if (color.toInt() == 1) {
                        getString2(R.string.black)
                    } else {
                        getString2(R.string.white)
                    })

                val dialog = DialogHelper.showGameEndDialog(activity, message,  data)
                dialog.setOnDismissListener({
                    showConfetti()
                })
                showConfetti()
            } else {
                val message = getString2(R.string.dialog_player_resign_message)
                DialogHelper.showGameEndDialog(activity, message, data)
            }
            return
        }
        val message = getFormattedString(
            R.string.dialog_resign_message,
            if (color.toInt() == 1) {
                getString2(R.string.black)
            } else {
                getString2(R.string.white)
            }
        )
        DialogHelper.showGameEndDialog(activity, message,  data)
    }

    /**
     * Shows nothing outside play mode. A score of exactly -2 picks the lose-by-time text for
     * color, exactly 0 picks a draw, and any other value picks a result string chosen by rule. The
     * comparison is exact, so -2.0001 is treated as a score.
     */
    override fun onGameOver(color: Byte, score: Float) {
        val data = data as GameController
        if (data.gameState.isPlayMode()) {
            val message = if (score == -2f) {
                getString2(if (color.toInt() == 1) R.string.black_lose_by_time else R.string.white_lose_by_time)
            } else {

                if (score == 0f) {
                    getString2(R.string.score_draw)
                } else {
                    // "japanese" and "stone-scoring" have their own formats; every other rule
                    // value falls to score_result_cn. The name shown is white when color is 1 and
                    // black otherwise, with the score as the second argument.
                    when (data.gameState.rule) {
                        "japanese" -> {
                            getFormattedString(R.string.score_result_jp,
                                if (color.toInt() == 1) getString2(R.string.white_simple) else
                                    getString2(R.string.black_simple),
                                score)
                        }
                        "stone-scoring" -> {
                            getFormattedString(R.string.score_result_ac,
                                if (color.toInt() == 1) getString2(R.string.white_simple) else
                                    getString2(R.string.black_simple),
                                score)
                        }
                        else -> {
                            getFormattedString(R.string.score_result_cn,
                                if (color.toInt() == 1) getString2(R.string.white_simple) else
                                    getString2(R.string.black_simple),
                                score)
                        }
                    }
                }
            }
            DialogHelper.showGameEndDialog(activity, message, data)
            // Confetti follows the dialog only when color differs from the user's color.
            if (color.toInt() != data.gameState.playSettings.mPlayModeConfig.mPlayerColor.toInt()) {
                showConfetti()
            }
        }
    }

    /**
     * Always null: this screen provides no nodes by index.
     */
    override fun getNode(index: Int): SgfNode2? {
        return null
    }

    override fun onCleared() {

    }

    /**
     * Operation 1 cancels branch auto-seek, sets the auto-play icon from the self-play config,
     * turns next into the immerse button and shows resign. Operation 0 restores those buttons and
     * hides resign. Other values only refresh the heat map, which runs last because it reads the
     * current mode.
     */
    override fun onModeChanged(operation: Int) {
        val data = data as GameController
        if (operation == 1) {
            data.branchEditor.cancelAutoSeek()
            autoPlaying = data.gameState.playSettings.mPlayModeConfig.isSelfPlayType
            btnAutoPlay.setImageResource(if (autoPlaying) R.drawable.icon_pause else R.drawable.icon_prompt)
            btnNext.setImageResource(R.drawable.icon_immerse)
            btnResign.visibility = View.VISIBLE
        } else if (operation == 0) {
            autoPlaying = false
            btnAutoPlay.setImageResource(R.drawable.icon_auto_play)
            btnNext.setImageResource(R.drawable.icon_next)
            btnResign.visibility = View.GONE
        }
        updateHeatMapVisibility()
    }

    /**
     * Delegates so both listener interfaces share the same button updates.
     */
    override fun onGameModeChanged(mode: Int) = onModeChanged(mode)

    override fun onTurnChanged(color: Byte) {
    }

    /** Review auto-play switched on or off (BoardListener). */
    override fun onAnalyseChanged(analysing: Boolean) = onAutoPlayChanged(analysing)

    /** A step in analysis mode (the session's idle state): the auto-play button follows onAnalyseChanged. */
    override fun cancel() {
    }

    /** The analysis time ran out: the toolbar has nothing to pause (review auto-play goes on). */
    override fun stop() {
    }

    /**
     * Changes only the button icon: pause while auto-play runs, auto_play otherwise.
     */
    override fun onAutoPlayChanged(isAuto: Boolean) {
        if (isAuto) {
            btnAutoPlay.setImageResource(R.drawable.icon_pause)
        } else {
            btnAutoPlay.setImageResource(R.drawable.icon_auto_play)
        }
    }



    override fun onMessage(content: String) {

    }

    override fun onNodeChanged(node: SgfNode2) {

    }

    override fun onReset() {

    }


}
