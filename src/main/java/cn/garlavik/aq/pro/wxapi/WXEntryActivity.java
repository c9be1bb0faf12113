/*
 * Receives callbacks from the WeChat OpenSDK when the activity is created and when it is
 * relaunched with a new intent, and hands each intent to WechatApi.api, which dispatches to onReq
 * or onResp. A login response is published on WechatLogin.authResult, and the activity finishes
 * after each callback.
 */
package cn.garlavik.aq.pro.wxapi;

import app.util.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.wechat.WechatApi;
import app.wechat.WechatLogin;

public final class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatApi.api.handleIntent(getIntent(), this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the getIntent() call below passes this new intent, not the
        // one that first started the activity, to the SDK.
        setIntent(intent);
        WechatApi.api.handleIntent(getIntent(), this);
    }

    @Override
    public final void onReq(BaseReq baseReq) {
        Log.e("WXEntryActivity", "onReq:" + baseReq.openId + " " + baseReq.transaction);
        finish();
    }

    @Override
    public final void onResp(BaseResp baseResp) {
        // Both the type code and the SendAuth.Resp class must match before the result is
        // published; any other response is dropped, but the activity still finishes.
        if (baseResp.getType() == 1) {
            if (baseResp instanceof SendAuth.Resp) {
                WechatLogin.authResult.setValue(baseResp);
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
