// Clicks of the duel screen's file bar: 0 settings, 1 queue for HawkEye, 2 share, 3 save.
package app.board2

import app.review.GameMenuAction
import app.ui.DialogHelper
import cn.garlavik.aq.core.GameController

class FileBarClickListener(val owner: FilePanel, val kind: Int) : (Any) -> Unit {
    override fun invoke(p: Any) {
        when (kind) {
            1 -> {
                val state = (owner.data as GameController).gameState
                DialogHelper.showHawkEyeTaskDialog(owner.activity, state.blackPlayer, state.whitePlayer)
            }
            else -> GameMenuAction(owner, kind).invoke(p)
        }
    }
}
