// Settings of one app update (APK address, version, notice and dialog look), filled in before the request is built.
package app.flow.error;

import android.app.Application;

import java.util.List;

public final class UpdateConfigBuilder {
    public Application application;
    public String activityClassName;
    public String apkUrl;
    public String apkName;
    public int versionCode;
    public String apkVersionName;
    public String downloadPath;
    public int smallIcon;
    public String updateLog;
    public String apkMd5;
    public List<Object> headers;
    public boolean showNotification;
    public boolean showDialog;
    public boolean showProgress;
    public int requestCode;
    public int themeColor;
    public int textColor;
    public int buttonColor;
    public boolean forceUpdate;
    public Object listener;
}
