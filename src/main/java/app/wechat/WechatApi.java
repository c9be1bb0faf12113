package app.wechat;

import app.client.CommonUtilsKt;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The one WeChat SDK handle of the app, registered with the app id on first use. The SDK itself
 * reports whether WeChat is installed (isWXAppInstalled); without WeChat every request it is
 * handed fails there.
 */
public final class WechatApi {
    /** Same app id placeholder as the mini-program launch in NoticeBarHandler. */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static final IWXAPI api = createApi();

    private WechatApi() {
    }

    private static IWXAPI createApi() {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(CommonUtilsKt.getGlobalApp(), APP_ID, true);
        wxapi.registerApp(APP_ID);
        return wxapi;
    }

    public static IWXAPI getApi() {
        return api;
    }
}
