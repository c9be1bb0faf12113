package ads;

import android.view.ViewGroup;

import app.analysis.binding.ActionLambda;
import app.multi.TaggedState;

import cn.garlavik.aq.module.splash.SplashActivity;

import com.zalbetia.togetherad.core.helper.AdHelperSplash;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref.BooleanRef;

/**
 * Launched by the splash screen in its own scope: shows the app-open ad in the splash's ad
 * container. The splash listener (TaggedState kind 13, the app_open splash kind) holds the action
 * that leaves the splash and the flag the splash's resume and pause actions share, so the splash
 * goes on when the ad is dismissed or no provider has one, or on the next resume if the user had
 * left it (for example by clicking the ad).
 */
public final class SplashAdTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ViewGroup adContainer;
    public final SplashActivity activity;
    public final BooleanRef isActivityActive;
    public final ActionLambda onAdClosed;

    public SplashAdTask(ViewGroup adContainer, SplashActivity activity, BooleanRef isActivityActive, ActionLambda onAdClosed, Continuation continuation) {
        super(2, continuation);
        this.adContainer = adContainer;
        this.activity = activity;
        this.isActivityActive = isActivityActive;
        this.onAdClosed = onAdClosed;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SplashAdTask(this.adContainer, this.activity, this.isActivityActive, this.onAdClosed, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SplashAdTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        AdHelperSplash.INSTANCE.show(this.activity, "app_open", this.adContainer, new TaggedState(13, this.onAdClosed, this.isActivityActive));
        return Unit.INSTANCE;
    }
}
