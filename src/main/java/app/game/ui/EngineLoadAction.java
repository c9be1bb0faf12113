/*
 * Coroutine body that sets up analysis for the current game. It shows a cancelable loading dialog,
 * picks the engine configuration that fits the game state, builds an AnalyseThread around it and
 * hands that thread to the GameController. invoke and create follow the Kotlin suspend-lambda
 * contract, so each run gets a fresh instance bound to the new continuation. The body never
 * suspends and returns Unit once the engine is attached.
 */
package app.game.ui;

import analyser.AnalyseThread;
import app.base.BaseActivity;
import app.listener.ActionHandler;
import app.tasks.DispatchAction;
import app.ui.CancelAction;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.core.IConfig;
import cn.garlavik.aq.lite.R;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class EngineLoadAction extends SuspendLambda implements Function1<Object, Object> {
    public final GameSettingsDialog presenter;

    public EngineLoadAction(GameSettingsDialog presenter, Continuation continuation) {
        super(1, continuation);
        this.presenter = presenter;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new EngineLoadAction(this.presenter, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is the continuation; a fresh copy runs with Unit as its start value.
        return ((EngineLoadAction) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any work starts.
        kotlin.ResultKt.throwOnFailure(obj);
        GameSettingsDialog presenter = this.presenter;
        BaseActivity context = presenter.activity;
        // Cancelling the dialog runs CancelAction with code 3 on the presenter.
        context.showCancelableLoadingDialog(R.string.loading).setOnCancelListener(new CancelAction(3, presenter));
        IConfig config;
        // An idle game uses the analysis-mode engine config; any other state uses the play-mode
        // one.
        if (((GameController) presenter.getData()).gameState.isIdle())
            config = ((GameController) presenter.getData()).gameState.config.mAnalyseModeConfig.mAnalyseEngineConfig;
        else
            config = ((GameController) presenter.getData()).gameState.config.mPlayModeConfig.mPlayEngineConfig;
        AnalyseThread engine = new AnalyseThread();
        engine.blackEngine = com.bumptech.glide.e_2.f(context, config, new ActionHandler(11, presenter));
        // Routes blackEngine's output into the thread's own parser.
        engine.blackEngine.outputParser = engine.parser;
        engine.addListener(new BoardClientListener(presenter));
        ((GameController) presenter.getData()).attachEngine(engine, new DispatchAction(11, presenter, config));
        return Unit.INSTANCE;
    }
}
