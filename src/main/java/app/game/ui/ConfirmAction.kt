// Toolbar actions of GameScreen run after their confirm dialog: 0 and 1 take moves back, 4 passes, 5 resigns.
package app.game.ui

import app.forecast.AppUtils
import cn.garlavik.aq.core.GameController

class ConfirmAction(private val fragment: GameScreen, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val controller = fragment.data as GameController
        when (kind) {
            0, 1 -> controller.refreshBoard(controller.isGameFinished())
            4 -> controller.canPlaceStone(AppUtils.invalidPoint())
            else -> controller.playStone(controller.gameState.config.mPlayModeConfig.mPlayerColor)
        }
    }
}
