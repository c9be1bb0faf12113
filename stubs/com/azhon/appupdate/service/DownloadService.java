/* Stand-in for AppUpdate (com.azhon.appupdate), which no registry here serves: only what the app calls. */
package com.azhon.appupdate.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/**
 * Downloads the APK named by the start intent ({@link #EXTRA_APK_URL}, {@link #EXTRA_APK_NAME})
 * with the platform DownloadManager and opens the installer when it is done; with no URL, or when
 * the download fails, it says so and stops.
 */
public class DownloadService extends Service {
    public static final String EXTRA_APK_URL = "apk_url";
    public static final String EXTRA_APK_NAME = "apk_name";
    private static final String TAG = "AppUpdate.DownloadService";

    private DownloadManager downloadManager;
    private BroadcastReceiver receiver;
    private long downloadId = -1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent != null ? intent.getStringExtra(EXTRA_APK_URL) : null;
        String name = intent != null ? intent.getStringExtra(EXTRA_APK_NAME) : null;
        if (TextUtils.isEmpty(name)) {
            name = "appupdate.apk";
        }
        if (TextUtils.isEmpty(url)) {
            fail("没有可下载的安装包地址");
            return START_NOT_STICKY;
        }
        if (downloadId != -1) {
            return START_NOT_STICKY;
        }
        // This stub hands the download to the platform DownloadManager and its notification,
        // unlike AppUpdate, which downloads with its own HTTP downloader and shows its own
        // progress notification.
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            fail("系统下载服务不可用");
            return START_NOT_STICKY;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(name)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, name);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent broadcast) {
                if (broadcast.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                    finishDownload();
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        downloadId = downloadManager.enqueue(request);
        Toast.makeText(this, "开始下载新版本", Toast.LENGTH_SHORT).show();
        return START_NOT_STICKY;
    }

    private void finishDownload() {
        int status = DownloadManager.STATUS_FAILED;
        try (Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId))) {
            if (cursor != null && cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        }
        Uri apk = status == DownloadManager.STATUS_SUCCESSFUL ? downloadManager.getUriForDownloadedFile(downloadId) : null;
        if (apk == null) {
            fail("下载失败");
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(apk, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(install);
        stopSelf();
    }

    private void fail(String message) {
        Log.e(TAG, message);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }
}
