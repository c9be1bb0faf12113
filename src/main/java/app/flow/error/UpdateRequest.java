// One app update built from an UpdateConfigBuilder; the latest one built stays reachable as current.
package app.flow.error;

import android.content.Context;

import java.util.List;

public final class UpdateRequest {
    public static UpdateRequest current;

    public final Context context;
    public final String activityClassName;
    public final String apkUrl;
    public final String apkName;
    public final int remoteVersionCode;
    public final String apkVersionName;
    public final String downloadPath;
    public final int smallIcon;
    public final String apkDescription;
    public final String apkMd5;
    public final List<Object> headers;
    public final boolean showNotification;
    public final boolean showDialog;
    public final boolean showProgress;
    public final int requestCode;
    public final int themeColor;
    public final int textColor;
    public final int buttonColor;
    public final boolean forceUpdate;
    public final Object listener;

    /**
     * Copies each builder field once, so later changes to the builder's scalar fields don't reach
     * this request.
     */
    public UpdateRequest(UpdateConfigBuilder builder) {
        // The context held is the Application from the builder, not an activity.
        context = builder.application;
        activityClassName = builder.activityClassName;
        apkUrl = builder.apkUrl;
        apkName = builder.apkName;
        // Two fields take new names here: versionCode becomes remoteVersionCode and updateLog
        // becomes apkDescription.
        remoteVersionCode = builder.versionCode;
        apkVersionName = builder.apkVersionName;
        downloadPath = builder.downloadPath;
        smallIcon = builder.smallIcon;
        apkDescription = builder.updateLog;
        apkMd5 = builder.apkMd5;
        // The builder's list is kept by reference, not copied, so changes made to it later still
        // show in this request.
        headers = builder.headers;
        showNotification = builder.showNotification;
        showDialog = builder.showDialog;
        showProgress = builder.showProgress;
        requestCode = builder.requestCode;
        themeColor = builder.themeColor;
        textColor = builder.textColor;
        buttonColor = builder.buttonColor;
        forceUpdate = builder.forceUpdate;
        listener = builder.listener;
    }
}
