/*
 * Handles two two-argument callbacks chosen by classId. Branch 0 takes a picked folder and
 * launches a BindTask coroutine with the folder, the activity, the refresh action and a
 * SettingsPresenter. Branch 1 replaces an edited engine in a copy of the engine list and saves the
 * list through a ResourceLoadCoroutine. It then re-points the running game at the edited engine
 * and calls the refresh action when the active engine no longer matches or is not ready.
 */
package app.ui;

import androidx.documentfile.provider.DocumentFile;
import app.base.BaseActivity;
import app.callback.Handler2;
import app.callback.Runnable0;
import app.client.CommonUtilsKt;
import app.observable.ObservableList;
import app.presenter.SettingsPresenter;
import cn.garlavik.aq.core.GameConfig;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.core.GameSession;
import cn.garlavik.aq.module.common.Engine;
import listeners.WinrateCallbacks;
import java.util.Iterator;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;

public final class EngineActionCallback implements Handler2 {
    /**
     * Set by the constructor: 1 when built with a GameController, 0 when built with a
     * SettingsPresenter.
     */
    public final int classId;
    public final BaseActivity context;
    /**
     * Either the GameController or the SettingsPresenter; invoke casts it according to classId.
     */
    public final Object target;
    /**
     * Called whenever the game must reload its engine; branch 0 passes it on to BindTask.
     */
    public final Runnable0 refreshAction;

    public EngineActionCallback(BaseActivity baseActivity, GameController controller, Runnable0 runnable0) {
        this.classId = 1;
        this.context = baseActivity;
        this.target = controller;
        this.refreshAction = runnable0;
    }

    public EngineActionCallback(BaseActivity baseActivity, SettingsPresenter presenter, Runnable0 runnable0) {
        this.classId = 0;
        this.context = baseActivity;
        this.refreshAction = runnable0;
        this.target = presenter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.classId;
        Unit unit = Unit.INSTANCE;
        Object obj3 = this.target;
        switch (i) {
            // The Integer argument is unboxed but not otherwise used. Only the folder reaches the
            // coroutine.
            case 0:
                SettingsPresenter presenter = (SettingsPresenter) obj3;
                ((Integer) obj).intValue();
                DocumentFile folder = (DocumentFile) obj2;
                Intrinsics.checkNotNullParameter(folder, "folder");
                BaseActivity baseActivity = this.context;
                Runnable0 runnable0 = this.refreshAction;
                BuildersKt.launch(baseActivity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BindTask(folder, baseActivity, runnable0, presenter, null, 4));
                break;
            default:
                // Edit branch. The first argument is the engine as saved, and the second is its
                // replacement.
                GameController controller = (GameController) obj3;
                Engine editEngine = (Engine) obj;
                Engine editedEngine = (Engine) obj2;
                Intrinsics.checkNotNullParameter(editEngine, "editEngine");
                Intrinsics.checkNotNullParameter(editedEngine, "editedEngine");
                EngineManager engineManager = EngineManager.INSTANCE;
                BaseActivity activity = this.context;
                Intrinsics.checkNotNullParameter(activity, "activity");
                ObservableList it = CommonUtilsKt.newEmptyBuffer();
                it.addAll(EngineManager.engines);
                // editEngine must already be in EngineManager.engines, because its index there is
                // where the edited engine is placed. For example, engines [A, B, C] with B edited
                // to B2 gives [A, B2, C].
                it.set(it.indexOf(editEngine), editedEngine);
                BuildersKt.launch(activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResourceLoadCoroutine(it, null, 1));
                GameSession gameState = controller.gameState;
                boolean isIdle = gameState.isIdle();
                Runnable0 refreshAction = this.refreshAction;
                // When idle, the analysis config takes the edited engine's config. Refresh is
                // skipped only if the active config already equals it and the engine is ready.
                if (isIdle) {
                    gameState.config.mAnalyseModeConfig.mAnalyseEngineConfig = editedEngine.getConfig();
                    if (Intrinsics.areEqual((Object) gameState.getEngineConfig(), (Object) gameState.config.mAnalyseModeConfig.mAnalyseEngineConfig)) {
                        if (gameState.isEngineReady()) {
                            return unit;
                        }
                    }
                    refreshAction.invoke();
                } else if (gameState.isThinking()) {
                    GameConfig.PlayModeConfig playModeConfig = gameState.config.mPlayModeConfig;
                    playModeConfig.mPlayMode = 1;
                    playModeConfig.mPlayEngineConfig = editedEngine.getConfig();
                    gameState.config.mPlayModeConfig.mCustomEngine = editedEngine;
                    Iterator it2 = gameState.history.iterator();
                    Intrinsics.checkNotNullExpressionValue(it2, "iterator(...)");
                    while (it2.hasNext()) {
                        Object next = it2.next();
                        Intrinsics.checkNotNullExpressionValue(next, "next(...)");
                        WinrateCallbacks aiEventCallback = (WinrateCallbacks) next;
                        aiEventCallback.onEngineChanged();
                    }
                    if (Intrinsics.areEqual((Object) gameState.getEngineConfig(), (Object) gameState.config.mPlayModeConfig.mPlayEngineConfig)) {
                        if (gameState.isEngineReady()) {
                            return unit;
                        }
                    }
                    refreshAction.invoke();
                }
                // For states that are neither idle nor thinking, only the list save happens.
                return unit;
        }
        return unit;
    }
}
