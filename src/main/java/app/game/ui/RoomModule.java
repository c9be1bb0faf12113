package app.game.ui;

import app.base.ActivityModule;
import app.base.BaseActivity;
import callbacks.RoomCallbacks;
import app.tasks.TaskContinuation;
import app.observable.FooterObservableList;
import app.animation.CoroutineScopes;
import app.forecast.AppUtils;

import cn.garlavik.aq.core.GameController;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.channels.ReceiveChannel;

public final class RoomModule extends ActivityModule implements RoomCallbacks {

    public final FooterObservableList dataSource = AppUtils.emptyResultList();

    public ReceiveChannel scope;

    public RoomModule(GameController data, BaseActivity baseActivity) {
        super(baseActivity, data);
        BuildersKt.launch(CoroutineScopes.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TaskContinuation(this, null, 10));
    }
}
