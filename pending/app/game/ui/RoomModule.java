package app.game.ui;

import app.base.ActivityModule;
import app.base.BaseActivity;
import callbacks.RoomCallbacks;
import app.tasks.TaskContinuation;
import app.observable.FooterObservableList;
import app.animation.CoroutineScopes;
import app.forecast.AppUtils;

import cn.garlavik.aq.core.GameData;

public final class RoomModule extends ActivityModule implements RoomCallbacks {

    public final FooterObservableList dataSource = AppUtils.emptyResultList();

    public vb.h scope;

    public RoomModule(GameData data, BaseActivity baseActivity) {
        super(baseActivity, data);
        tb.x.n(CoroutineScopes.getScope(), null, new TaskContinuation(this, null, 10), 3);
    }
}
