package app.guess

// A tap on a bookmarked guess problem (kind 3): ActionHandler kind 13 opens it in the guess screen.
import app.listener.ActionHandler
import cn.garlavik.aq.module.guess.GuessCollectActivity
import cn.garlavik.aq.module.guess.ProPredictGame

class GuessItemAction(val activity: GuessCollectActivity, val kind: Int) : (ProPredictGame) -> Unit {

    override fun invoke(game: ProPredictGame) {
        ActionHandler(kind = 13, target = activity).invoke(null, null, game)
    }
}
