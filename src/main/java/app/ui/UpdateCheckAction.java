/*
 * Checks a list of version records for an update and starts the update flow if one is found. It
 * picks the first record whose channel equals this app's channel, then compares that record's
 * version number with the installed versionCode. If the record is not newer, a "no update" toast
 * is shown when asked for. If it is newer and not the ignored version, an update config is filled
 * in and built into an UpdateRequest, which is checked before either a download service or an
 * update dialog is started. A record list with no matching channel does nothing.
 */
package app.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import cn.bmob.v3.update.AppVersion;
import cn.garlavik.aq.AhQGoApplication;
import cn.garlavik.aq.lite.R;

import com.azhon.appupdate.service.DownloadService;
import com.azhon.appupdate.view.UpdateDialogActivity;

import app.base.BaseActivity;
import app.callback.Handler1;
import app.client.CommonUtilsKt;
import app.flow.error.UpdateConfigBuilder;
import app.flow.error.UpdateRequest;
import app.multi.TaggedState;
import app.prefs.MainThreadToast;
import factory.RequestFactory;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class UpdateCheckAction implements Handler1 {

    /**
     * When false, a check that finds no newer version stays silent.
     */
    public final boolean showNoUpdateToast;

    /**
     * A remote version number equal to this one never prompts an update.
     */
    public final int ignoredVersionCode;

    public final BaseActivity activity;

    public UpdateCheckAction(boolean z, int i, BaseActivity baseActivity) {
        this.showNoUpdateToast = z;
        this.ignoredVersionCode = i;
        this.activity = baseActivity;
    }

    @Override // app.callback.Handler1
    public final Object invoke(Object obj) {
        try {
            List<AppVersion> it = (List) obj;
            Intrinsics.checkNotNullParameter(it, "it");
            Iterator<AppVersion> iterator = it.iterator();
            String str;
            AppVersion found;
            String channel;
            String appChannel;
            // Linear search: the loop ends with found set to the first record whose channel
            // matches, or null when the list runs out.
            do {
                boolean hasNext = iterator.hasNext();
                str = null;
                if (!hasNext) {
                    found = null;
                    break;
                }
                found = iterator.next();
                channel = found.getChannel();
                try {
                    AhQGoApplication app = AhQGoApplication.instance;
                    // The channel is read from the BMOB_CHANNEL metadata entry for every record; a
                    // failed lookup or a missing entry falls back to "Default".
                    appChannel = CommonUtilsKt.getGlobalApp().getPackageManager().getApplicationInfo(CommonUtilsKt.getGlobalApp().getPackageName(), 128).metaData.getString("BMOB_CHANNEL");
                } catch (Exception e) {
                    e.printStackTrace();
                    appChannel = null;
                }
                if (appChannel == null) {
                    appChannel = "Default";
                }
            } while (!Intrinsics.areEqual(channel, appChannel));
            AppVersion appVersion = found;
            if (appVersion != null) {
                String android_url = appVersion.getAndroid_url();
                if (android_url == null) {
                    android_url = "";
                }
                String update_log = appVersion.getUpdate_log();
                if (update_log == null) {
                    update_log = "";
                }
                String k = androidx.emoji2.text.flatbuffer.b.k("v", appVersion.getVersion());
                Integer version_i = appVersion.getVersion_i();
                // version_i must not be null here, since unboxing it throws a
                // NullPointerException.
                int intValue = version_i;
                int i;
                try {
                    AhQGoApplication app = AhQGoApplication.instance;
                    // If the installed versionCode cannot be read, 0 is used, so any record with a
                    // positive version number counts as newer.
                    i = CommonUtilsKt.getGlobalApp().getPackageManager().getPackageInfo(CommonUtilsKt.getGlobalApp().getPackageName(), 0).versionCode;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    i = 0;
                }
                // Example: remote 120 and installed 120 gives no prompt; remote 121 and installed
                // 120 goes on to the check against ignoredVersionCode.
                if (intValue <= i) {
                    if (this.showNoUpdateToast) {
                        MainThreadToast.showToastRes(R.string.toast_no_updated_version);
                    }
                } else if (version_i.intValue() != this.ignoredVersionCode) {
                    Activity activity = this.activity;
                    Intrinsics.checkNotNullParameter(activity, "activity");
                    // Every builder field is first set to a default and then overwritten further
                    // down; smallIcon, apkName, apkUrl, versionCode and the version name all get
                    // real values before the build.
                    UpdateConfigBuilder builder = new UpdateConfigBuilder();
                    Application application = activity.getApplication();
                    Intrinsics.checkNotNullExpressionValue(application, "getApplication(...)");
                    builder.application = application;
                    builder.activityClassName = activity.getClass().getName();
                    builder.apkUrl = "";
                    builder.apkName = "";
                    // Integer.MIN_VALUE is the unset marker that the check on remoteVersionCode
                    // below tests for.
                    builder.versionCode = Integer.MIN_VALUE;
                    builder.apkVersionName = "";
                    File externalCacheDir = application.getExternalCacheDir();
                    // str is null here, so the download path is null when there is no external
                    // cache directory.
                    builder.downloadPath = externalCacheDir != null ? externalCacheDir.getPath() : str;
                    builder.smallIcon = -1;
                    builder.updateLog = "";
                    builder.apkMd5 = "";
                    builder.headers = new ArrayList<>();
                    builder.showNotification = true;
                    builder.showDialog = true;
                    builder.showProgress = true;
                    builder.requestCode = 1011;
                    builder.themeColor = -1;
                    builder.textColor = -1;
                    builder.buttonColor = -1;
                    builder.smallIcon = R.mipmap.ic_launcher;
                    builder.apkName = "appupdate.apk";
                    builder.apkUrl = android_url;
                    builder.updateLog = update_log;
                    Intrinsics.checkNotNullParameter(k, "apkVersionName");
                    builder.apkVersionName = k;
                    builder.versionCode = version_i;
                    Boolean isforce = appVersion.getIsforce();
                    Intrinsics.checkNotNullExpressionValue(isforce, "getIsforce(...)");
                    builder.forceUpdate = isforce;
                    builder.listener = new TaggedState(9, activity, version_i, false);
                    // checkNotNull throws if the factory returns null, so the steps below always
                    // have a request.
                    UpdateRequest build = RequestFactory.build(builder);
                    Intrinsics.checkNotNull(build);
                    int i2 = build.remoteVersionCode;
                    Context context = build.context;
                    String name = build.apkName;
                    // Each failed check only logs an error and stops, so no download or dialog
                    // starts; checks run in order, and only the first problem is logged.
                    if (build.apkUrl.length() == 0) {
                        Log.e("AppUpdate.".concat("DownloadManager"), "apkUrl can not be empty!");
                    } else if (name.length() == 0) {
                        Log.e("AppUpdate.".concat("DownloadManager"), "apkName can not be empty!");
                    } else if (!StringsKt.endsWith(name, ".apk", false)) {
                        Log.e("AppUpdate.".concat("DownloadManager"), "apkName must endsWith .apk!");
                    } else if (build.smallIcon == -1) {
                        Log.e("AppUpdate.".concat("DownloadManager"), "smallIcon can not be empty!");
                    } else {
                        com.bumptech.glide.d_2.e = androidx.activity.result.c.i(context.getPackageName(), ".fileProvider");
                        // With no version number set, the download starts straight away with no
                        // dialog and no version comparison.
                        if (i2 == Integer.MIN_VALUE) {
                            context.startService(new Intent(context, DownloadService.class));
                        } else {
                            // An empty description is only logged; the version check still goes
                            // on.
                            if (build.apkDescription.length() == 0) {
                                Log.e("AppUpdate.".concat("DownloadManager"), "apkDescription can not be empty!");
                            }
                            long j = i2;
                            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                            // On API 28 and later the long version code is used; older systems
                            // only have the int versionCode.
                            long longVersionCode = Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
                            // Example: remote 121 against installed 120 opens the update dialog;
                            // 120 against 120 only logs the latest-version message.
                            if (j > longVersionCode) {
                                context.startActivity(new Intent(context, UpdateDialogActivity.class).setFlags(268435456));
                            } else {
                                String string = context.getResources().getString(R.string.app_update_latest_version);
                                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                                Log.d("AppUpdate.".concat("DownloadManager"), string);
                            }
                        }
                    }
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Any exception from the lookups or the update launch, including checked ones, reaches
            // the caller of invoke unwrapped.
            throw rethrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown unchanged and no
        // RuntimeException is ever returned.
        throw (T) thrown;
    }
}
