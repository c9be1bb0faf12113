/*
 * Holds a WeChat OAuth token response, which Gson fills by each @SerializedName key; getters exist
 * only for the access token, expiry, openid and refresh token.
 */
package cn.garlavik.aq.module.login.wechat;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;


public final class WechatAuth implements Serializable {

    @SerializedName("access_token")
    private String accessToken;

    /**
     * Stays 0 when the response has no errcode key.
     */
    @SerializedName("errcode")
    private int errcode;

    @SerializedName("errmsg")
    private String errmsg;

    @SerializedName("expires_in")
    private long expiresIn;

    @SerializedName("openid")
    private String openid;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("scope")
    private String scope;

    @SerializedName("unionid")
    private String unionid;

    public final String getAccessToken() { return accessToken; }
    public final long getExpiresIn() { return expiresIn; }
    public final String getOpenid() { return openid; }
    public final String getRefreshToken() { return refreshToken; }
}
