/*
 * Holds an activation code together with its validity, filled by Gson from JSON.
 */
package cn.garlavik.aq.response;

import cn.garlavik.aq.lite.R;

import java.io.Serializable;

import app.prefs.ResourceUtils;

import com.google.gson.annotations.SerializedName;

public final class WechatActivateResponse implements Serializable {
    @SerializedName("activeCode")
    private String activeCode = "";
    @SerializedName("times")
    private int times = -1;
    @SerializedName("date")
    private String date = "";

    public final String getActiveCode() { return activeCode; }

    /**
     * A times of 0 yields localized text from ResourceUtils. Otherwise, including -1 when the key
     * is missing, the raw date string is returned.
     */
    public final String getDateText() {
        if (times == 0) return ResourceUtils.getStringById(R.string.forever);
        return date;
    }

    @Override
    public final String toString() {
        return "WechatActivateResponse(activeCode='" + activeCode + "', times=" + times + ", date='" + date + "')";
    }
}
