/*
 * Record kept through the Bmob SDK as a BmobObject. It holds a cdkey alongside a
 * deviceFingerprint, expiry, openId and phone, each exposed as a String by plain getters and
 * setters.
 */
package cn.garlavik.aq.module.game.segments;

import prokey.GoProKeyCompanion;

import cn.bmob.v3.BmobObject;

public final class GoProKey extends BmobObject {

    public static final GoProKeyCompanion Companion = new GoProKeyCompanion();

    /**
     * Fixed, so serialized instances keep matching this class.
     */
    private static final long serialVersionUID = 42;

    private String cdkey;

    private String deviceFingerprint;

    /**
     * Stored as text, so any ordering or comparison of expiry values depends on the string's
     * format.
     */
    private String expiry;

    private String openId;

    private String phone;

    public final String getCdkey() {
        return this.cdkey;
    }

    public final String getDeviceFingerprint() {
        return this.deviceFingerprint;
    }

    public final String getExpiry() {
        return this.expiry;
    }

    public final String getOpenId() {
        return this.openId;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final void setCdkey(String str) {
        this.cdkey = str;
    }

    public final void setDeviceFingerprint(String str) {
        this.deviceFingerprint = str;
    }

    public final void setExpiry(String str) {
        this.expiry = str;
    }

    public final void setOpenId(String str) {
        this.openId = str;
    }

    public final void setPhone(String str) {
        this.phone = str;
    }
}
