/*
 * Holds a WeChat user profile that Gson fills from the key in each @SerializedName. Getters expose
 * only headimgurl, nickname and openid, while toString prints every field.
 */
package cn.garlavik.aq.module.login.wechat;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;


public final class WechatUserInfo implements Serializable {

    @SerializedName("city")
    private String city;

    @SerializedName("country")
    private String country;

    @SerializedName("headimgurl")
    private String headimgurl;

    @SerializedName("language")
    private String language;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("openid")
    private String openid;

    /**
     * An int, so it reads 0 when the key is missing.
     */
    @SerializedName("sex")
    private int sex;

    @SerializedName("province")
    private String province;

    @SerializedName("unionid")
    private String unionid;

    @SerializedName("privilege")
    private List<String> privilege;

    /**
     * Fields are appended in a fixed order that differs from the declaration order. A null String
     * prints as "null", and privilege is printed by the list's own toString, for example [] when
     * it is empty.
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

    public final String getHeadimgurl() { return headimgurl; }
    public final String getNickname() { return nickname; }
    public final String getOpenid() { return openid; }
}
