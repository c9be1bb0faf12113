/* Stand-in for the Bmob SDK (cn.bmob.v3) and its backend, which are not rebuilt: objects are kept in a local store on this machine. */
package cn.bmob.v3.update;

import cn.bmob.v3.BmobObject;

/** A published app version, a row of the store's AppVersion table. */
public class AppVersion extends BmobObject {
    private static final long serialVersionUID = 1L;

    private String channel;
    private String version;
    private Integer version_i;
    private String update_log;
    private String android_url;
    private Boolean isforce;

    /** The app channel (meta-data BMOB_CHANNEL) this version is for. */
    public String getChannel() {
        return channel;
    }

    /** The version name shown to the user. */
    public String getVersion() {
        return version;
    }

    /** The version code, compared with the installed one. */
    public Integer getVersion_i() {
        return version_i;
    }

    public String getUpdate_log() {
        return update_log;
    }

    /** Where the APK of this version is downloaded from. */
    public String getAndroid_url() {
        return android_url;
    }

    /** True when the user may not put the update off. */
    public Boolean getIsforce() {
        return isforce;
    }
}
