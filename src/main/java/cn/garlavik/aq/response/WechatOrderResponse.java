/*
 * Holds an order reply's trade_no, appid, mch_id, nonce_str and prepay_id, each mapped by Gson
 * from the JSON key of that name. None of these fields has an initializer, so a missing key leaves
 * its getter returning null.
 */
package cn.garlavik.aq.response;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public final class WechatOrderResponse implements Serializable {
    @SerializedName("trade_no")
    private String tradeNo;
    @SerializedName("appid")
    private String appId;
    @SerializedName("mch_id")
    private String mchId;
    @SerializedName("nonce_str")
    private String nonceStr;
    @SerializedName("prepay_id")
    private String prepayId;

    public final String getAppId() { return appId; }
    public final String getMchId() { return mchId; }
    public final String getNonceStr() { return nonceStr; }
    public final String getPrepayId() { return prepayId; }
    public final String getTradeNo() { return tradeNo; }

    @Override
    public final String toString() {
        return "WechatOrderResponse(tradeNo=" + tradeNo + ", appId=" + appId + ", mchId=" + mchId + ", nonceStr=" + nonceStr + ", prepayId=" + prepayId + ")";
    }
}
