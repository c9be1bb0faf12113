/*
 * Offers an already downloaded update before asking the Bmob update service for a new one.
 * Invoking it scans GameMenubarSegment.basePath for an .apk file with this app's package name and
 * a higher version code, then opens the system installer for it. On Android O and later it first
 * asks for install permission if the app lacks it. Only when no such file is found does it
 * register a one-shot update listener and dialog listener with BmobUpdateAgent and call
 * forceUpdate. After a check, the update listener deletes the cached download if it cannot be
 * parsed as a package.
 */
package cn.garlavik.aq.module.game.segments

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import androidx.core.content.FileProvider
import cn.bmob.v3.listener.BmobDialogButtonListener
import cn.bmob.v3.update.BmobUpdateAgent
import cn.garlavik.aq.AhQGoApplication
import cn.garlavik.aq.lite.R
import java.io.File
import java.util.Locale

/**
 * 执行自动更新检测
 */
internal class CheckUpdateAction(private val segment: GameMenubarSegment) : () -> Unit {
    /**
     * existLocalApk records whether a newer local package was found; it is set before the
     * permission check, so a missing install permission also skips the online check.
     */
    override fun invoke() {
        // 检查本地apk安装包
        var existLocalApk = false
        val updateDir = File(GameMenubarSegment.basePath)
        // listFiles returns null when the path is not a readable directory, and then the scan is
        // skipped entirely.
        val files = updateDir.listFiles()
        if (files != null) {
            for (file in files) {
                // The extension test is case-insensitive, so "Update.APK" is also checked.
                if (file.isFile && file.name.lowercase(Locale.getDefault()).endsWith(".apk")) {
                    // getPackageArchiveInfo returns null for files the package manager cannot
                    // parse, and those are ignored.
                    val info = segment.mActivity.packageManager.getPackageArchiveInfo(
                        file.absolutePath, PackageManager.GET_ACTIVITIES
                    )
                    if (info != null) {
                        var packageName = ""
                        try {
                            packageName = AhQGoApplication.app.packageManager
                                .getPackageInfo(
                                    AhQGoApplication.app.packageName, 0
                                ).packageName
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Files built for a different package are never offered, even when their
                        // version is higher.
                        if (packageName == info.packageName) {
                            // If the lookup below throws, versionCode stays 0, so any archive with
                            // a positive version code counts as newer.
                            var versionCode = 0
                            try {
                                versionCode = AhQGoApplication.app.packageManager
                                    .getPackageInfo(
                                        AhQGoApplication.app.packageName, 0
                                    ).versionCode
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // Only strictly newer archives qualify: installed 12 and file 12 is
                            // skipped, while file 13 is offered.
                            if (versionCode < info.versionCode) {
                                existLocalApk = true
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    if (!segment.mActivity.packageManager.canRequestPackageInstalls()) {
                                        segment.mActivity.showConfirmDialog(
                                            segment.mActivity.getString(R.string.install_apk_fail_title),
                                            segment.mActivity.getString(R.string.install_apk_fail_message),
                                            segment.mActivity.getString(R.string.allow_auto_install),
                                            InstallPermissionListener(segment),
                                        )
                                        // Stops the scan after showing the permission dialog, and
                                        // no installer is opened in this call.
                                        break
                                    }
                                }
                                try {
                                    val apkUri: Uri
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        var packageName = ""
                                        try {
                                            packageName = AhQGoApplication.app.packageManager
                                                .getPackageInfo(AhQGoApplication.app.packageName, 0).packageName
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        apkUri = FileProvider.getUriForFile(
                                            segment.mActivity, packageName, file
                                        )
                                    } else {
                                        apkUri = Uri.fromFile(file)
                                    }
                                    val openIntent = Intent(Intent.ACTION_VIEW)
                                    openIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    // The read grant lets the installer open the content URI.
                                    openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    openIntent.setDataAndType(
                                        apkUri,
                                        "application/vnd.android.package-archive"
                                    )
                                    segment.mActivity.startActivity(openIntent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // Only the first qualifying file is opened. Any later newer files
                                // in the directory are not examined.
                                break
                            }
                        }
                    }
                }
            }
        }
        if (!existLocalApk) {
            // 检查自动更新
            BmobUpdateAgent.setUpdateListener { i, response ->
                if (i != 0) {
                    Toast.makeText(
                        segment.mActivity,
                        R.string.no_updated_version,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // 清理apk文件
                if (response != null && !TextUtils.isEmpty(response.path_md5)) {
                    val updateDir = File(GameMenubarSegment.basePath)
                    val file = File(updateDir, response.path_md5 + ".apk")
                    if (file.exists() && file.isFile) {
                        val info = segment.mActivity.packageManager.getPackageArchiveInfo(
                            file.absolutePath, PackageManager.GET_ACTIVITIES
                        )
                        if (info == null) {
                            file.delete()
                        }
                    }
                }
                // Clearing the listener makes it fire once per invocation, so listeners from
                // earlier clicks do not pile up.
                BmobUpdateAgent.setUpdateListener(null)
            }
            BmobUpdateAgent.setDialogListener(object : BmobDialogButtonListener {
                override fun onClick(status: Int) {
                    // Only status 6 shows the update toast. Every other button status just clears
                    // the listener.
                    if (status == 6) {
                        Toast.makeText(segment.mActivity, R.string.update_toast, Toast.LENGTH_SHORT)
                            .show()
                    }
                    BmobUpdateAgent.setDialogListener(null)
                }
            })
            // Both listeners must be registered before this call, because forceUpdate reports its
            // result through them.
            BmobUpdateAgent.forceUpdate(segment.mActivity)
        }
    }
}
