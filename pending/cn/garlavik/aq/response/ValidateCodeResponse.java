package cn.garlavik.aq.response;

import cn.garlavik.aq.lite.R;

import java.io.Serializable;

import app.prefs.ResourceUtils;

import z8.b;

public final class ValidateCodeResponse implements Serializable {
    @b("times")
    private int times = -1;
    @b("deviceId")
    private String deviceId = "";
    @b("phone")
    private String phone = "";
    @b("extra")
    private String extra = "";
    @b("date")
    private String date = "";
    @b("invited")
    private int invited;
    @b("award")
    private int award;
    @b("userid")
    private String userId;
    @b("openid")
    private String openId;

    public final String getDeviceId() { return deviceId; }

    public final String getDateText() {
        if (times == 0) return ResourceUtils.getStringById(R.string.forever);
        return date;
    }

    public final String getExtra() { return extra; }
    public final String getOpenId() { return openId; }
    public final String getPhone() { return phone; }

    @Override
    public final String toString() {
        return "ValidateCodeResponse(times=" + times + ", deviceId='" + deviceId + "', phone='" + phone + "', extra='" + extra + "', date='" + date + "', invited=" + invited + ", award=" + award + ", userId=" + userId + ", openId=" + openId + ")";
    }
}
