package cn.garlavik.aq.response;

import java.io.Serializable;

import z8.b;

public final class WechatOrderResponse implements Serializable {
    @b("trade_no")
    private String tradeNo;
    @b("appid")
    private String appId;
    @b("mch_id")
    private String mchId;
    @b("nonce_str")
    private String nonceStr;
    @b("prepay_id")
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
