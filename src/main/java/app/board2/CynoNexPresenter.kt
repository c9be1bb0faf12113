/*
 * Presents a game played between two engines. A play button toggles autoplay, and autoPlaying is
 * the shared flag that every method reads or writes. checkNetworkAndLoad checks connectivity first
 * and then calls loadEngines. loadEngines builds an AnalyseThread with a black and a white engine,
 * each with its own BoardRefreshHandler, and attaches it to the game. The attach callback uses
 * autoPlaying to decide whether self play stays stopped, and onDestroyed stops the engine.
 */
package app.board2

import android.content.Context
import android.net.ConnectivityManager
import android.widget.ImageView
import analyser.AnalyseThread
import app.base.ActivityModule
import cn.garlavik.aq.core.GameController
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.cynonex.CynoNexActivity
import cn.garlavik.aq.module.cynonex.CynoNexConfig

/**
 * 双引擎对弈 Presenter
 */
class CynoNexPresenter(activity: CynoNexActivity, @JvmField val game: GameController, @JvmField val config: CynoNexConfig) : ActivityModule(activity, game) {
    lateinit var btnPlay: ImageView // 播放按钮
    @JvmField
    var autoPlaying:Boolean = false // 是否处于自动播放状态

    init {
        // 点击播放或暂停
        btnPlay = activity.findViewById(R.id.play)
        // Each click reads autoPlaying and either stops or starts autoplay.
        com.bumptech.glide.e_2.c(btnPlay, {
            if (autoPlaying) {
                stopAutoPlay()
            } else {
                startAutoPlay()
            }
        }, 7)
    }

    override fun onDestroyed() {
        game.stopEngine()
    }

    /**
     * 检查网络连接然后加载引擎
     */
    fun checkNetworkAndLoad() {
        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = manager.activeNetworkInfo
        // A null networkInfo counts as disconnected. The dialog cannot be dismissed, so one
        // callback must go back and the other must retry through loadEngines.
        if (networkInfo == null || !networkInfo.isConnected) {
            // 网络未连接
            val alertDialog = activity.showTitledDialog(R.string.dialog_remote_connect_suspend_message,
                    R.string.dialog_reload, { activity.onBackPressed() }, { loadEngines() })
            alertDialog.setCancelable(false)
            alertDialog.setCanceledOnTouchOutside(false)
            return
        }
        loadEngines()
    }

    /**
     * 加载黑白双方引擎
     */
    fun loadEngines() {
        val progressDialog = activity.showCancelableLoadingDialog(R.string.loading)
        // Cancelling the loading dialog leaves the screen.
        progressDialog.setOnCancelListener { activity.onBackPressed() }
        // A missing engine gives a null config, which is still passed to the factory.
        val blackConfig = config.blackEngine?.config
        val whiteConfig = config.whiteEngine?.config
        val engineThread = AnalyseThread()
        val boardRefreshBlackHandler = BoardRefreshHandler(this, 0)
        engineThread.blackEngine = com.bumptech.glide.e_2.f(activity, blackConfig, boardRefreshBlackHandler)
        // Both engines share the thread's single parser.
        engineThread.blackEngine!!.outputParser = engineThread.parser
        val boardRefreshWhiteHandler = BoardRefreshHandler(this, 1)
        engineThread.whiteEngine = com.bumptech.glide.e_2.f(activity, whiteConfig, boardRefreshWhiteHandler)
        engineThread.whiteEngine!!.outputParser = engineThread.parser
        engineThread.addListener(EngineConfigListener(this, blackConfig, engineThread, whiteConfig))
        engineThread.lastColor = -1
        // The loading dialog is dismissed whether attaching succeeds or fails.
        // Once the engines have their settings, the position (handicap stones and moves) is laid
        // on them again, as the game screen does after attaching; they play only once play is on.
        game.attachEngine(engineThread) {
            progressDialog.dismiss()
            game.goToNode(game.gameState.currentNode)
            if (!autoPlaying) game.engineController.stopSelfPlay(true)
        }
    }

    /**
     * 停止自动对弈
     */
    fun stopAutoPlay() {
        // The guard makes repeated stop calls no-ops, so the icon and stopSelfPlay run only once
        // per autoplay session.
        if (!autoPlaying) {
            return
        }
        autoPlaying = false
        btnPlay.setImageResource(R.drawable.icon_auto_play)
        game.engineController.stopSelfPlay(true)
    }

    /**
     * 开始自动对弈
     */
    fun startAutoPlay() {
        // When the engines are not ready, this reloads them instead. If the attach callback runs
        // only after autoPlaying is set just below, it sees true and does not stop self play.
        if (!game.gameState.isEngineReady()) {
            loadEngines()
        } else {
            // The side to move's time starts again from the press, as after each move.
            game.engineController.updateThinking(false)
        }
        autoPlaying = true
        btnPlay.setImageResource(R.drawable.icon_pause)
    }
}
