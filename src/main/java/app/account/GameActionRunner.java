/*
 * A Function0 callback runs one fixed operation on a GameActivity, chosen by the action given at
 * construction. invoke switches on that action and either acts on the activity directly or
 * launches a GameStartupCoroutine in the activity's coroutine scope. Every branch returns Unit.
 */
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
     * action selects the branch in invoke. Values 4 to 6 all call fetchRemoteNotice, and any value
     * above 8 launches startup task 7.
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
                // saveGameState always runs before the activity finishes or moves to the back.
                activity.saveGameState();
                activity.finish();
                break;
            case 3:
                activity.saveGameState();
                // moveTaskToBack(true) sends the whole task to the back even when this activity is
                // not its root, so the game keeps running after its state is saved.
                activity.moveTaskToBack(true);
                break;
            case 4:
                GameActivity.fetchRemoteNotice(activity);
                break;
            case 5:
                GameActivity.fetchRemoteNotice(activity);
                break;
            case 6:
                GameActivity.fetchRemoteNotice(activity);
                break;
            case 7:
                // BuildersKt.launch takes the activity itself as the CoroutineScope. Only the
                // first constructor argument (2, 5 or 7) differs between the three launch
                // branches.
                BuildersKt.launch(activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new GameStartupCoroutine(activity, 2, 0).run(continuation));
                break;
            case 8:
                BuildersKt.launch(activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new GameStartupCoroutine(activity, 5, 0).run(continuation));
                break;
            // Negative actions also land here; for example, action -1 starts GameStartupCoroutine
            // with 7.
            default:
                BuildersKt.launch(activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new GameStartupCoroutine(activity, 7, 0).run(continuation));
                break;
        }
        return Unit.INSTANCE;
    }
}
