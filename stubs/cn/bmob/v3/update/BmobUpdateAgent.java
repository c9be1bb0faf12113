/* Stand-in for the Bmob SDK (cn.bmob.v3) and its backend, which are not rebuilt: objects are kept in a local store on this machine. */
package cn.bmob.v3.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.encry.digest.DigestUtils;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.BmobDialogButtonListener;
import cn.bmob.v3.listener.BmobUpdateListener;
import cn.bmob.v3.listener.FindListener;

/**
 * Update check against the store's AppVersion table: the newest row for this app's channel whose
 * version code is above the installed one is offered in a dialog whose "update" button opens its
 * download address.
 */
public final class BmobUpdateAgent {
    private static final String TAG = "BmobUpdateAgent";
    private static final String PREFS = "bmob_update";
    private static final String KEY_DECLINED = "declined_version_code";

    private static final int STATUS_FOUND = 0;
    private static final int STATUS_NONE = 1;
    private static final int STATUS_FAILED = 2;
    private static final int BUTTON_UPDATE = 6;
    private static final int BUTTON_LATER = 7;

    private static BmobUpdateListener updateListener;
    private static BmobDialogButtonListener dialogListener;

    private BmobUpdateAgent() {
    }

    /** Gets the outcome of the next checks; null stops reporting. */
    public static void setUpdateListener(BmobUpdateListener listener) {
        updateListener = listener;
    }

    /** Gets the button chosen in the update dialog; null stops reporting. */
    public static void setDialogListener(BmobDialogButtonListener listener) {
        dialogListener = listener;
    }

    /** Checks for a newer version; one the user put off ("later") is not offered again. */
    public static void update(Context context) {
        check(context, false);
    }

    /** Checks for a newer version and offers it even if the user put it off before. */
    public static void forceUpdate(Context context) {
        check(context, true);
    }

    private static void check(final Context context, final boolean offerDeclined) {
        new BmobQuery<AppVersion>().findObjects(new FindListener<AppVersion>() {
            @Override
            public void done(List<AppVersion> versions, BmobException e) {
                if (e != null) {
                    Log.w(TAG, "update check failed: " + e);
                    report(STATUS_FAILED, null);
                    return;
                }
                AppVersion newest = newestFor(context, versions);
                if (newest == null) {
                    report(STATUS_NONE, null);
                    return;
                }
                String url = newest.getAndroid_url() == null ? "" : newest.getAndroid_url();
                report(STATUS_FOUND, new UpdateResponse(DigestUtils.md5Hex(url)));
                int declined = prefs(context).getInt(KEY_DECLINED, -1);
                if (offerDeclined || declined != newest.getVersion_i()) {
                    offer(context, newest);
                }
            }
        });
    }

    private static void report(int status, UpdateResponse response) {
        BmobUpdateListener listener = updateListener;
        if (listener != null) {
            listener.onUpdateReturned(status, response);
        }
    }

    private static AppVersion newestFor(Context context, List<AppVersion> versions) {
        long installed = installedVersionCode(context);
        String channel = appChannel(context);
        AppVersion newest = null;
        for (AppVersion version : versions) {
            Integer code = version.getVersion_i();
            String wanted = version.getChannel();
            boolean forThisApp = wanted == null || wanted.isEmpty() || wanted.equals(channel);
            if (code != null && code > installed && forThisApp
                    && (newest == null || code > newest.getVersion_i())) {
                newest = version;
            }
        }
        return newest;
    }

    private static void offer(final Context context, final AppVersion version) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            Log.i(TAG, "version " + version.getVersion() + " found, no activity to offer it in");
            return;
        }
        boolean forced = Boolean.TRUE.equals(version.getIsforce());
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + (version.getVersion() == null ? "" : version.getVersion()))
                .setMessage(version.getUpdate_log() == null ? "" : version.getUpdate_log())
                .setCancelable(!forced)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    openDownload(context, version.getAndroid_url());
                    press(BUTTON_UPDATE);
                });
        if (!forced) {
            builder.setNegativeButton("以后再说", (dialog, which) -> {
                prefs(context).edit().putInt(KEY_DECLINED, version.getVersion_i()).apply();
                press(BUTTON_LATER);
            });
        }
        builder.show();
    }

    private static void press(int button) {
        BmobDialogButtonListener listener = dialogListener;
        if (listener != null) {
            listener.onClick(button);
        }
    }

    private static void openDownload(Context context, String url) {
        if (url == null || url.isEmpty()) {
            Log.w(TAG, "the new version has no download address");
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "nothing can open " + url);
        }
    }

    private static long installedVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static String appChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta == null ? null : meta.getString("BMOB_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
