package app.account;

import cn.garlavik.aq.module.game.GameActivity;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 按动作编号在 {@link GameActivity} 上执行相应操作的回调。
 */
public final class GameActionRunner implements Function0 {

    /**
     * action selects the branch in invoke. Values 4 to 6 all call initApp, and any value above 8
     * launches coroutine 7.
     */
    public final int action;
    public final GameActivity activity;

    public GameActionRunner(GameActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (action) {
            case 0:
                GameActivity.setupActivity(activity);
                break;
            case 1:
                activity.finish();
                break;
            case 2:
                // prepareToLeave always runs before the activity finishes or moves to the back.
                activity.prepareToLeave();
                activity.finish();
                break;
            case 3:
                activity.prepareToLeave();
                activity.moveTaskToBack(true);
                break;
            case 4:
                GameActivity.initApp(activity);
                break;
            case 5:
                GameActivity.initApp(activity);
                break;
            case 6:
                GameActivity.initApp(activity);
                break;
            case 7:
                BuildersKt.launch(activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GameActionCoroutine(activity, null, 2));
                break;
            case 8:
                BuildersKt.launch(activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GameActionCoroutine(activity, null, 5));
                break;
            default:
                BuildersKt.launch(activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GameActionCoroutine(activity, null, 7));
                break;
        }
        return Unit.INSTANCE;
    }
}
