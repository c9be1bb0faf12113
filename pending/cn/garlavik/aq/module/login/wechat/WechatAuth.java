package cn.garlavik.aq.module.login.wechat;

import java.io.Serializable;

import json.JsonField;

import lombok.Getter;

/**
 * Token response mapped by JSON key; Serializable so it can be stored in a Bundle or Intent.
 */
public final class WechatAuth implements Serializable {

    @Getter
    @JsonField("access_token")
    private String accessToken;

    /**
     * No getter; this and the other unannotated fields are only filled by the JSON mapping.
     */
    @JsonField("errcode")
    private int errcode;

    @JsonField("errmsg")
    private String errmsg;

    @Getter
    @JsonField("expires_in")
    private long expiresIn;

    @Getter
    @JsonField("openid")
    private String openid;

    @Getter
    @JsonField("refresh_token")
    private String refreshToken;

    @JsonField("scope")
    private String scope;

    @JsonField("unionid")
    private String unionid;

}
