package guess.ui;

import cn.garlavik.aq.module.guess.ProPredictGame;

/** Takes a fetched pro game to guess on. */
public interface ClickHandler {
    void invoke(ProPredictGame game);
}
