/*
 * Holds the reply to a manual activation, parsed by Gson from JSON. A field whose key is missing
 * keeps its initializer value, so times falls back to -1.
 */
package cn.garlavik.aq.response;

import cn.garlavik.aq.lite.R;

import java.io.Serializable;

import app.prefs.ResourceUtils;

import com.google.gson.annotations.SerializedName;

public final class ManualActivateResponse implements Serializable {
    @SerializedName("times")
    private int times = -1;
    @SerializedName("deviceId")
    private String deviceId = "";
    @SerializedName("phone")
    private String phone = "";
    @SerializedName("extra")
    private String extra = "";
    @SerializedName("date")
    private String date = "";
    @SerializedName("invited")
    private int invited;
    @SerializedName("award")
    private int award;
    @SerializedName("openid")
    private String openId;

    /**
     * A times value of 0 marks a permanent activation and returns localized text looked up through
     * ResourceUtils. Any other value, including the default -1, returns the date string as sent.
     */
    public final String getDateText() {
        if (times == 0) {
            return ResourceUtils.getStringById(R.string.forever);
        }
        return date;
    }

    public final String getExtra() { return extra; }
    public final String getOpenId() { return openId; }
    public final String getPhone() { return phone; }

    @Override
    public final String toString() {
        return "ManualActivateResponse(times=" + times + ", deviceId='" + deviceId + "', phone='" + phone + "', extra='" + extra + "', date='" + date + "', invited=" + invited + ", award=" + award + ", openId=" + openId + ")";
    }
}
