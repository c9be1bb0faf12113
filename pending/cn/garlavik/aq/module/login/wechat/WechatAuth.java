package cn.garlavik.aq.module.login.wechat;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

/**
 * Token response mapped by JSON key; Serializable so it can be stored in a Bundle or Intent.
 */
public final class WechatAuth implements Serializable {

    @Getter
    @SerializedName("access_token")
    private String accessToken;

    /**
     * No getter; this and the other unannotated fields are only filled by the JSON mapping.
     */
    @SerializedName("errcode")
    private int errcode;

    @SerializedName("errmsg")
    private String errmsg;

    @Getter
    @SerializedName("expires_in")
    private long expiresIn;

    @Getter
    @SerializedName("openid")
    private String openid;

    @Getter
    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("scope")
    private String scope;

    @SerializedName("unionid")
    private String unionid;

}
