package app.tasks;

import java.util.ArrayList;
import java.util.List;

import app.account.GameActionRunner;
import app.forecast.AppUtils;
import app.ui.AbConfigs;
import app.ui.PatchLoadTask;
import cn.garlavik.aq.module.common.ABConfig;
import cn.garlavik.aq.module.game.GameActivity;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.functions.Function1;

/**
 * Handles a non-empty query result (kind 1, the only one): the remote config list fetched at
 * the game screen's start replaces the loaded one, is cached for the next start, and, unless the
 * update dialog takes precedence, is applied (PatchLoadTask 0: the fetched patch entry), then the callback.
 */
public final class ListAction implements Function1 {

    public final int kind;
    public final Object target;
    public final Object payload;

    public ListAction(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object obj) {
        GameActivity activity = (GameActivity) target;
        GameActionRunner callback = (GameActionRunner) payload;
        List list = (List) obj;
        ArrayList<ABConfig> fetched = new ArrayList<>();
        for (Object item : list) {
            if (item instanceof ABConfig) {
                fetched.add((ABConfig) item);
            }
        }
        AbConfigs.configs.clear();
        AbConfigs.configs.addAll(fetched);
        AbConfigs.INSTANCE.setLoaded(true);
        // Read back by AbConfigs on the next start, before any query answers.
        AppUtils.saveSerializable("KEY_CONFIGS_V2", fetched);
        if (Intrinsics.areEqual(AbConfigs.getConfigValue("NEED_UPDATE"), "true")) {
            AbConfigs.showUpdateDialog(activity);
        } else {
            BuildersKt.launch(activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new PatchLoadTask(0, activity, callback).run(continuation));
        }
        return Unit.INSTANCE;
    }
}
