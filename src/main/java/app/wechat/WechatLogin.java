package app.wechat;

import android.os.Handler;
import android.os.Looper;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import cn.garlavik.aq.module.login.wechat.WechatAuth;
import cn.garlavik.aq.module.login.wechat.WechatUserInfo;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import java.io.IOException;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * WeChat sign-in. startAuth sends a SendAuth request; WXEntryActivity posts the answer to
 * authResult, the code is exchanged for a token and the user info is fetched. The callback gets
 * (state, data): 3 when the request starts, 0 with the WechatUserInfo on success, 1 on an error
 * and 2 when the user cancels or the request cannot be sent (the callers treat 1 and 2 alike).
 * Pay answers come through payResult (WXPayEntryActivity, PayResultObserver).
 */
public final class WechatLogin implements Observer<BaseResp> {
    public static final MutableLiveData<BaseResp> authResult = new MutableLiveData<>();
    public static final MutableLiveData<BaseResp> payResult = new MutableLiveData<>();

    /** Placeholder, as the app id in WechatApi. */
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    private static final OkHttpClient client = new OkHttpClient();

    public final Function2 callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String state;

    public WechatLogin(Function2 callback) {
        this.callback = callback;
    }

    public final void startAuth() {
        this.callback.invoke(3, Unit.INSTANCE);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        this.state = "login_" + System.currentTimeMillis();
        req.state = this.state;
        authResult.observeForever(this);
        if (!WechatApi.api.sendReq(req)) {
            authResult.removeObserver(this);
            this.callback.invoke(2, Unit.INSTANCE);
        }
    }

    @Override
    public void onChanged(BaseResp baseResp) {
        // The LiveData may still hold the answer of an earlier request; only ours is taken.
        if (!(baseResp instanceof SendAuth.Resp) || !this.state.equals(((SendAuth.Resp) baseResp).state)) {
            return;
        }
        authResult.removeObserver(this);
        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = resp.code;
            new Thread(() -> fetchUserInfo(code)).start();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            this.callback.invoke(2, resp);
        } else {
            this.callback.invoke(1, resp);
        }
    }

    /** Runs off the main thread; the callback is posted back to it. */
    private void fetchUserInfo(String code) {
        Gson gson = new Gson();
        try {
            WechatAuth auth = gson.fromJson(get("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + WechatApi.APP_ID
                    + "&secret=" + APP_SECRET + "&code=" + code + "&grant_type=authorization_code"), WechatAuth.class);
            if (auth == null || auth.getAccessToken() == null || auth.getOpenid() == null) {
                post(1, "access_token");
                return;
            }
            WechatUserInfo info = gson.fromJson(get("https://api.weixin.qq.com/sns/userinfo?access_token="
                    + auth.getAccessToken() + "&openid=" + auth.getOpenid()), WechatUserInfo.class);
            if (info == null || info.getOpenid() == null) {
                post(1, "userinfo");
                return;
            }
            post(0, info);
        } catch (IOException | RuntimeException e) {
            post(1, String.valueOf(e.getMessage()));
        }
    }

    private static String get(String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            return body.string();
        }
    }

    private void post(int code, Object data) {
        this.mainHandler.post(() -> this.callback.invoke(code, data));
    }
}
