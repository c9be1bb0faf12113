/*
 * Handles two kinds of callback, chosen by variant. Variants 0 to 4 react to an engine being
 * picked: the engine goes into a shared ObjectRef, the adapter is refreshed and the spinner moves
 * to the engine's index in the list. Variant 5 comes from the first constructor and handles a
 * payment response: on success it stores the buyer and trade number in preferences and extras and
 * starts a PaymentSyncTask on the current game, otherwise it records an unpaid event, then it
 * shows a toast.
 */
package app.ui;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.module.login.wechat.WechatUserInfo;
import cn.garlavik.aq.response.WechatOrderResponse;

import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.Serializable;
import java.util.ArrayList;

import app.base.BaseActivity;
import app.multi.TaggedState;
import app.prefs.MainThreadToast;
import app.prefs.PreferenceUtil;
import app.state2.GameHolder;

public final class PayResultAction implements kotlin.jvm.functions.Function1 {
    /**
     * 5 marks the payment variant; the second constructor accepts any caller-supplied number, and
     * a value other than 0 to 4 also takes the payment branch.
     */
    public final int variant;
    /**
     * An ObjectRef for the engine variants, or the order response for the payment variant.
     */
    public final Serializable holder;
    /**
     * The ArrayAdapter for engine variants, or the user id string for payment.
     */
    public final Object first;
    /**
     * The Spinner for engine variants, or the user info for payment.
     */
    public final Object second;
    /**
     * The engine list for engine variants, or the ActivationManager for payment.
     */
    public final Object third;

    public PayResultAction(WechatOrderResponse wechatOrderResponse, WechatBindCallback wechatBindCallback, String str, Object obj, ActivationManager activationManager) {
        this.variant = 5;
        this.holder = wechatOrderResponse;
        this.first = str;
        this.second = obj;
        this.third = activationManager;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (variant) {
            // All five engine cases are identical: if the engine is not in the list indexOf gives
            // -1, which is passed on to setSelection.
            case 0:
                ((kotlin.jvm.internal.Ref.ObjectRef) this.holder).element = (Engine) obj;
                ((ArrayAdapter) this.first).notifyDataSetChanged();
                ((Spinner) this.second).setSelection(((ArrayList) this.third).indexOf((Engine) obj));
                break;
            case 1:
                ((kotlin.jvm.internal.Ref.ObjectRef) this.holder).element = (Engine) obj;
                ((ArrayAdapter) this.first).notifyDataSetChanged();
                ((Spinner) this.second).setSelection(((ArrayList) this.third).indexOf((Engine) obj));
                break;
            case 2:
                ((kotlin.jvm.internal.Ref.ObjectRef) this.holder).element = (Engine) obj;
                ((ArrayAdapter) this.first).notifyDataSetChanged();
                ((Spinner) this.second).setSelection(((ArrayList) this.third).indexOf((Engine) obj));
                break;
            case 3:
                ((kotlin.jvm.internal.Ref.ObjectRef) this.holder).element = (Engine) obj;
                ((ArrayAdapter) this.first).notifyDataSetChanged();
                ((Spinner) this.second).setSelection(((ArrayList) this.third).indexOf((Engine) obj));
                break;
            case 4:
                ((kotlin.jvm.internal.Ref.ObjectRef) this.holder).element = (Engine) obj;
                ((ArrayAdapter) this.first).notifyDataSetChanged();
                ((Spinner) this.second).setSelection(((ArrayList) this.third).indexOf((Engine) obj));
                break;
            default:
                WechatOrderResponse wechatOrderResponse = (WechatOrderResponse) this.holder;
                String str2 = (String) this.first;
                ActivationManager activationManager = (ActivationManager) this.third;
                // errCode 0 is success; any other code, including cancel, takes the failure
                // branch.
                int i = ((PayResp) obj).errCode;
                if (i == 0) {
                    String str = wechatOrderResponse.getTradeNo();
                    // Without a trade number nothing is saved or synced, yet the success toast
                    // still shows.
                    if (str != null) {
                        PreferenceUtil.putString("KEY_USER_ID", str2);
                        WechatUserInfo wechatUserInfo = (WechatUserInfo) this.second;
                        String str3 = wechatUserInfo.getNickname();
                        // A missing nickname is stored as an empty string both in preferences and
                        // in the extras.
                        if (str3 == null) {
                            str3 = "";
                        }
                        PreferenceUtil.putString("KEY_USER_NAME", str3);
                        PreferenceUtil.putString("KEY_TRADE_NO", str);
                        ExtraParams extraParams = ExtraParams.INSTANCE;
                        String str4 = wechatUserInfo.getNickname();
                        if (str4 == null) {
                            str4 = "";
                        }
                        extraParams.put("WeChatName", str4);
                        BaseActivity currentGame = GameHolder.currentGame();
                        // With no current game the sync task is not launched, though the
                        // preferences have already been written.
                        if (currentGame != null) {
                            kotlinx.coroutines.BuildersKt.launch(currentGame, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PaymentSyncTask(currentGame, true, str, activationManager, null));
                        }
                    }
                    MainThreadToast.showToastRes(R.string.success_to_pay);
                } else {
                    // The event carries code "1003" and reason "unpaid", and is then passed to b.r
                    // with type, auto and invitation parameters.
                    TaggedState taggedState = new TaggedState(8);
                    taggedState.second = "1003";
                    taggedState.putParam("reason", "unpaid");
                    androidx.emoji2.text.flatbuffer.b.r(taggedState, "type", "auto", "invitation", "");
                    MainThreadToast.showToastRes(R.string.fail_to_pay);
                }
                return kotlin.Unit.INSTANCE;
        }
        return kotlin.Unit.INSTANCE;
    }

    public PayResultAction(kotlin.jvm.internal.Ref.ObjectRef objectRef, ArrayAdapter arrayAdapter, Spinner spinner, ArrayList arrayList, int i) {
        this.variant = i;
        this.holder = objectRef;
        this.first = arrayAdapter;
        this.second = spinner;
        this.third = arrayList;
    }
}
