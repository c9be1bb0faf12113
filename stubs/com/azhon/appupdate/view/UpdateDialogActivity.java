/* Stand-in for AppUpdate (com.azhon.appupdate), which no registry here serves: only what the app calls. */
package com.azhon.appupdate.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.azhon.appupdate.service.DownloadService;

import app.flow.error.UpdateRequest;

/**
 * Checks the version info of its start intent (or of the app's last built update) against the
 * installed version and, when it is newer, offers the update (its log in a dialog); accepting
 * starts {@link DownloadService}.
 */
public class UpdateDialogActivity extends Activity {
    public static final String EXTRA_VERSION_CODE = "version_code";
    public static final String EXTRA_VERSION_NAME = "version_name";
    public static final String EXTRA_UPDATE_LOG = "update_log";
    public static final String EXTRA_FORCE = "force_update";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent started = getIntent();
        // As the library's dialog reads its DownloadManager, this one reads the update the app built
        // last (app.flow.error.UpdateRequest.current) when its start intent carries no version info.
        UpdateRequest request = UpdateRequest.current;
        final Intent intent = started.hasExtra(EXTRA_VERSION_CODE) || request == null ? started : new Intent(started)
                    .putExtra(EXTRA_VERSION_CODE, (long) request.remoteVersionCode)
                    .putExtra(EXTRA_VERSION_NAME, request.apkVersionName)
                    .putExtra(EXTRA_UPDATE_LOG, request.apkDescription)
                    .putExtra(EXTRA_FORCE, request.forceUpdate)
                    .putExtra(DownloadService.EXTRA_APK_URL, request.apkUrl)
                    .putExtra(DownloadService.EXTRA_APK_NAME, request.apkName);
        long remote = intent.getLongExtra(EXTRA_VERSION_CODE, Long.MIN_VALUE);
        String url = intent.getStringExtra(DownloadService.EXTRA_APK_URL);
        if (remote == Long.MIN_VALUE || TextUtils.isEmpty(url)) {
            report("没有可用的更新信息");
            return;
        }
        if (remote <= installedVersion()) {
            report("当前已是最新版本");
            return;
        }
        String versionName = intent.getStringExtra(EXTRA_VERSION_NAME);
        String log = intent.getStringExtra(EXTRA_UPDATE_LOG);
        boolean force = intent.getBooleanExtra(EXTRA_FORCE, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("发现新版本" + (versionName != null ? " " + versionName : ""))
                .setMessage(log != null ? log : "")
                .setCancelable(!force)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    startService(new Intent(this, DownloadService.class)
                            .putExtra(DownloadService.EXTRA_APK_URL, url)
                            .putExtra(DownloadService.EXTRA_APK_NAME,
                                    intent.getStringExtra(DownloadService.EXTRA_APK_NAME)));
                    finish();
                });
        if (!force) {
            builder.setNegativeButton("以后再说", (dialog, which) -> finish());
        }
        builder.setOnCancelListener(dialog -> finish());
        builder.show();
    }

    private long installedVersion() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void report(String message) {
        Log.d("AppUpdate.UpdateDialogActivity", message);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        finish();
    }
}
