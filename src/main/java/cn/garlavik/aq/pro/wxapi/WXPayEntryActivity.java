/*
 * Receives payment callbacks from the WeChat OpenSDK on creation and on relaunch, and passes each
 * intent to WechatApi.api for dispatch. A matching payment response is published on
 * WechatLogin.payResult before the activity finishes. Requests are only logged, and onReq does not
 * finish the activity.
 */
package cn.garlavik.aq.pro.wxapi;

import app.util.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.wechat.WechatApi;
import app.wechat.WechatLogin;

public final class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatApi.api.handleIntent(getIntent(), this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Stores the new intent so the getIntent() call that follows hands it, not the launch
        // intent, to the SDK.
        setIntent(intent);
        WechatApi.api.handleIntent(getIntent(), this);
    }

    @Override
    public final void onReq(BaseReq baseReq) {
        Log.e("WXPayEntryActivity", "onReq:" + baseReq.openId + " " + baseReq.transaction);
    }

    @Override
    public final void onResp(BaseResp baseResp) {
        Log.e("WXPayEntryActivity", "onResp:" + baseResp.errCode + " " + baseResp.errStr + " " + baseResp.getType());
        // The type code and the PayResp class must both match; any other response is logged and
        // dropped, and the activity still finishes.
        if (baseResp.getType() == 5) {
            if (baseResp instanceof PayResp) {
                WechatLogin.payResult.setValue(baseResp);
            }
        }
        finish();
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (getWindow().peekDecorView() != null) AppUtils.hideKeyboard(this);
    }
}
