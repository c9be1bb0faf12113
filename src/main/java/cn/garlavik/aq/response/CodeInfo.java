/*
 * Holds an activation code record that Gson parses from JSON. isActive decides whether the code is
 * still usable from its status, its day count and its activation timestamp.
 */
package cn.garlavik.aq.response;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.google.gson.annotations.SerializedName;

public final class CodeInfo implements Serializable {
    @SerializedName("code")
    private String code = "";
    /**
     * The JSON key expiry fills times, which isActive reads as a number of days.
     */
    @SerializedName("expiry")
    private int times = -1;
    @SerializedName("device_fingerprint")
    private String deviceId;
    @SerializedName("status")
    private int status;
    @SerializedName("phone")
    private String phone = "";
    @SerializedName("extra")
    private String extra = "";
    @SerializedName("active_time")
    private String activeTime = "";
    @SerializedName("open_id")
    private String openid;
    @SerializedName("userid")
    private String userid;

    public final String getCode() { return code; }
    public final String getDeviceId() { return deviceId; }
    public final int getTimes() { return times; }

    /**
     * Status must be 0, and a day count of 0 means no expiry. Otherwise the code stays active
     * while the activation time plus times days lies in the future. For example, times 30 adds 30
     * × 86400000 = 2592000000 ms. The long literal keeps this product from overflowing int.
     */
    public final boolean isActive() {
        try {
            if (status != 0) return false;
            if (times == 0) return true;
            final Date parse = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(activeTime);
            if (((parse != null) ? parse.getTime() : 0L) + times * 86400000L > System.currentTimeMillis()) return true;
            return false;
        } catch (Exception e) {
            // An activation time that cannot be parsed counts as active
            return true;
        }
    }

    @Override
    public final String toString() {
        return "CodeInfo(code='" + code + "', times=" + times + ", deviceId='" + deviceId + "', status=" + status + ", phone='" + phone + "', extra='" + extra + "', activeTime='" + activeTime + "', openid=" + openid + ", userid=" + userid + ")";
    }
}
