/*
 * Callback that takes a status code and a payload, and handles them according to which constructor
 * built it. In mode 0, code 0 with a WechatUserInfo that holds an openid launches a BindTask
 * coroutine in the current activity, and codes 1 or 2 show a bind-failure toast. In mode 1, code 0
 * launches a WechatPayFlow with the openid, the user info and the ActivationManager. Codes 1 or 2
 * report a TaggedState event, show a payment-failure toast and dismiss the progress dialog, and
 * code 3 shows a cancelable loading dialog. Nothing happens while GameHolder.currentGame returns
 * null.
 */
package app.ui;

import app.base.BaseActivity;
import app.prefs.MainThreadToast;
import app.state2.GameHolder;
import app.multi.TaggedState;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.login.wechat.WechatUserInfo;
import cn.garlavik.aq.response.PriceConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.io.Serializable;

public final class WechatBindCallback implements Function2 {
    // 0: bind a cdkey to the WeChat account, 1: pay with the given price config
    public final int mode;
    /**
     * Holds a Function2 in mode 0 and an ActivationManager in mode 1; argument holds the cdkey or
     * the PriceConfig to match.
     */
    public final Object handler;
    public final Serializable argument;

    /**
     * Builds the mode-0 callback for binding the given cdkey.
     */
    public WechatBindCallback(String cdkey, Function2 handler) {
        mode = 0;
        this.argument = cdkey;
        this.handler = handler;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (mode) {
            case 0:
                {
                    int code = ((Number) arg1).intValue();
                    // When no activity is current, even the failure toast is skipped and the
                    // callback returns Unit with no effect.
                    BaseActivity activity = GameHolder.currentGame();
                    if (activity != null) {
                        // Codes other than 0, 1 and 2 are ignored in this mode. So is code 0 whose
                        // payload is not a WechatUserInfo or has no openid.
                        if (code != 0) {
                            if (code == 1 || code == 2) {
                                MainThreadToast.showToastRes(R.string.bind_fail);
                            }
                        } else if (arg2 instanceof WechatUserInfo) {
                            String openid = ((WechatUserInfo) arg2).getOpenid();
                            if (openid != null) {
                                // The BindTask gets this callback, the openid and the raw payload,
                                // and runs inside the launched coroutine with that coroutine's
                                // continuation.
                                kotlinx.coroutines.BuildersKt.launch(activity, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (Function2<Object, Object, Object>) (scope, cont) -> new BindTask(this, openid, arg2).run(null, (kotlin.coroutines.Continuation) cont));
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    int code = ((Number) arg1).intValue();
                    BaseActivity activity = GameHolder.currentGame();
                    if (activity != null) {
                        // Codes outside 0 to 3 pass through with no effect.
                        switch (code) {
                            case 0:
                                if (arg2 instanceof WechatUserInfo) {
                                    WechatUserInfo info = (WechatUserInfo) arg2;
                                    String openid = info.getOpenid();
                                    if (openid != null) {
                                        // Only the mode-1 constructor stores an ActivationManager
                                        // here, so this cast holds only in that mode.
                                        ActivationManager callback = (ActivationManager) this.handler;
                                        kotlinx.coroutines.BuildersKt.launch(
                                                activity,
                                                kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                                                kotlinx.coroutines.CoroutineStart.DEFAULT,
                                                new WechatPayFlow(activity, openid, this, info, callback, null));
                                    }
                                }
                                break;
                            case 1:
                            case 2:
                                // The event is given "1003" and the reason "unpaid" before b.r is
                                // called with it and the further strings.
                                TaggedState event = new TaggedState(8);
                                event.second = "1003";
                                event.putParam("reason", "unpaid");
                                androidx.emoji2.text.flatbuffer.b.r(event, "type", "auto", "invitation", "");
                                MainThreadToast.showToastRes(R.string.fail_to_pay);
                                // On code 0 the progress dialog is not dismissed by this callback.
                                activity.dismissProgressDialog();
                                break;
                            case 3:
                                // Code 3 only shows the loading dialog and launches nothing.
                                activity.showCancelableLoadingDialog(R.string.authing);
                                break;
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Builds the mode-1 payment callback for the given price config.
     */
    public WechatBindCallback(ActivationManager handler, PriceConfig priceConfig) {
        mode = 1;
        this.handler = handler;
        this.argument = priceConfig;
    }

}
