package cn.garlavik.aq.module.login.wechat;

import java.io.Serializable;
import java.util.List;

import json.JsonField;

import lombok.Getter;

/**
 * User profile mapped by JSON key; only headimgurl, nickname and openid have getters.
 */
public final class WechatUserInfo implements Serializable {

    @JsonField("city")
    private String city;

    @JsonField("country")
    private String country;

    @Getter
    @JsonField("headimgurl")
    private String headimgurl;

    @JsonField("language")
    private String language;

    @Getter
    @JsonField("nickname")
    private String nickname;

    @Getter
    @JsonField("openid")
    private String openid;

    /**
     * Stored as a raw number with no mapping to names here.
     */
    @JsonField("sex")
    private int sex;

    @JsonField("province")
    private String province;

    @JsonField("unionid")
    private String unionid;

    @JsonField("privilege")
    private List<String> privilege;

    /**
     * Prints all ten fields in a fixed order; unset fields print as null, and sex prints 0 when
     * absent.
     */
    @Override
    public final String toString() {
        return new StringBuilder("WechatUserInfo(openid=").append(openid)
                .append(", nickname=").append(nickname)
                .append(", sex=").append(sex)
                .append(", province=").append(province)
                .append(", city=").append(city)
                .append(", country=").append(country)
                .append(", headimgurl=").append(headimgurl)
                .append(", privilege=").append(privilege)
                .append(", unionid=").append(unionid)
                .append(", language=").append(language)
                .append(")").toString();
    }
}
