package app.wechat;

import androidx.lifecycle.Observer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import kotlin.jvm.functions.Function1;

/**
 * Waits on WechatLogin.payResult for the answer to one pay request (WXPayEntryActivity posts it),
 * stops observing, clears it and hands the PayResp to the action.
 */
public final class PayResultObserver implements Observer<BaseResp> {
    public final Function1 action;

    public PayResultObserver(Function1 action) {
        this.action = action;
    }

    @Override
    public void onChanged(BaseResp baseResp) {
        if (baseResp instanceof PayResp) {
            WechatLogin.payResult.removeObserver(this);
            // The answer is used up: a later request's observer, which LiveData hands the value
            // held on registering, must not take it for its own.
            WechatLogin.payResult.setValue(null);
            this.action.invoke(baseResp);
        }
    }
}
