/*
 * Handles login callbacks keyed by an int state. State 0 with a WechatUserInfo that has an openid
 * stores the id and nickname, records the nickname in ExtraParams as WeChatName, and launches an
 * ActivateTask in the current activity's scope. States 1 and 2 dismiss the progress dialog, and
 * state 3 shows a cancelable loading dialog. Nothing happens when GameHolder has no current
 * activity or for any other state.
 */
package app.ui;

import app.base.BaseActivity;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.login.wechat.WechatUserInfo;
import app.prefs.PreferenceUtil;
import app.state2.GameHolder;

public final class WechatLoginHandler implements kotlin.jvm.functions.Function2 {

    public final ActivationManager activationManager;

    public WechatLoginHandler(ActivationManager activationManager) {
        this.activationManager = activationManager;
    }

    @Override
    public final Object invoke(Object state, Object data) {
        int intValue = ((Number) state).intValue();
        // data must be non-null for every state, including the states that ignore it.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        BaseActivity currentGame = GameHolder.currentGame();
        if (currentGame != null) {
            switch (intValue) {
                case 0:
                    if (data instanceof WechatUserInfo) {
                        WechatUserInfo wechatUserInfo = (WechatUserInfo) data;
                        String openid = wechatUserInfo.getOpenid();
                        // Without an openid nothing is stored and activation does not start.
                        if (openid != null) {
                            PreferenceUtil.putString("KEY_USER_ID", openid);
                            String nickname = wechatUserInfo.getNickname();
                            // A missing nickname is stored as an empty string, both here and in
                            // ExtraParams.
                            if (nickname == null) {
                                nickname = "";
                            }
                            PreferenceUtil.putString("KEY_USER_NAME", nickname);
                            ExtraParams extraParams = ExtraParams.INSTANCE;
                            String nickname2 = wechatUserInfo.getNickname();
                            if (nickname2 == null) {
                                nickname2 = "";
                            }
                            extraParams.put("WeChatName", nickname2);
                            // The activation runs in the current activity's coroutine scope, with
                            // the openid and that activity.
                            kotlinx.coroutines.BuildersKt.launch(currentGame, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ActivateTask(this.activationManager, openid, currentGame, null));
                            break;
                        }
                    }
                    break;
                case 1:
                case 2:
                    currentGame.dismissProgressDialog();
                    break;
                case 3:
                    currentGame.showCancelableLoadingDialog(R.string.authing);
                    break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
