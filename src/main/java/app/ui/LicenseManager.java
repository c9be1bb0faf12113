/*
 * Keeps a license record in a LICENSE file under the app files directory, encrypted with
 * NativeStrings and made of four "|"-separated fields: hardware, Android ID, cdkey and expiry.
 * readLicense decrypts and splits it, getCdkey picks the third field and isCdkeyValid checks its
 * length, while saveLicense writes the record and plain-text cdkey backups. Class initialisation
 * first moves a legacy REGISTRATION_CODE file into this format.
 */
package app.ui;

import android.text.TextUtils;

import cn.garlavik.aq.AhQGoApplication;
import cn.garlavik.aq.lite.R;

import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.client.CommonUtilsKt;
import app.game2.Defaults;
import app.permission.StoragePermissions;
import app.prefs.DeviceUtil;
import app.prefs.ResourceUtils;
import app.security.NativeStrings;

public final class LicenseManager {
    /**
     * Static and unset before the initialiser, so the isEmpty check always passes on first class
     * load.
     */
    public static String registrationCode;

    static {
        if (TextUtils.isEmpty(registrationCode)) {
            AhQGoApplication application = AhQGoApplication.instance;
            File file = new File(CommonUtilsKt.getGlobalApp().getFilesDir(), "REGISTRATION_CODE");
            try {
                if (file.exists()) {
                    // A read failure is swallowed and leaves the code null, which the next step
                    // treats as empty.
                    registrationCode = kotlin.io.FilesKt.readText(file, kotlin.text.Charsets.UTF_8);
                }
            } catch (Exception unused) {
                // An unreadable registration code is ignored.
            }
        }
        String str2 = registrationCode;
        if (str2 == null) {
            str2 = "";
        }
        // Convert a stored registration code into a permanent license.
        if (str2.length() > 0 && !kotlin.text.StringsKt.contains(str2, "aEy1", false)) {
            AhQGoApplication application3 = AhQGoApplication.instance;
            File file2 = new File(CommonUtilsKt.getGlobalApp().getFilesDir(), "REGISTRATION_CODE");
            // The legacy file is deleted before the license is written, so a failing saveLicense
            // leaves no file to retry from.
            if (file2.exists() && file2.isFile()) {
                file2.delete();
            }
            // The expiry field is the localised "forever" string, so migrated codes never expire
            // by this record.
            saveLicense(str2, ResourceUtils.getStringById(R.string.forever));
        }
    }

    public static String getCdkey() {
        List<String> readLicense = readLicense();
        // A record with fewer than three fields, including the empty list for a missing file,
        // yields an empty cdkey.
        if (readLicense.size() < 3) {
            return "";
        }
        return readLicense.get(2);
    }

    public static boolean isCdkeyValid() {
        int length = getCdkey().length();
        // Valid means 8 to 16 characters, e.g. 8 passes, 16 passes, 17 and an empty key fail.
        if (8 <= length && length < 17) {
            return true;
        }
        return false;
    }

    public static void saveLicense(String cdkey, String expiry) {
        AhQGoApplication application = AhQGoApplication.instance;
        // A "|" inside the cdkey or expiry would add fields and shift positions when read back.
        // This write is not caught, so its failure propagates to the caller before any backup is
        // attempted.
        kotlin.io.FilesKt.writeText(new File(CommonUtilsKt.getGlobalApp().getFilesDir(), "LICENSE"), NativeStrings.encrypt(DeviceUtil.getHardware() + "|" + ((String) DeviceUtil.androidId.getValue()) + "|" + cdkey + "|" + expiry), kotlin.text.Charsets.UTF_8);
        // Backups to the first two locations happen only for apps targeting API 29 or lower with
        // storage permission granted.
        if (CommonUtilsKt.getGlobalApp().getApplicationInfo().targetSdkVersion <= 29 && XXPermissions.isGranted(CommonUtilsKt.getGlobalApp(), new String[][]{StoragePermissions.storagePermissions})) {
            // Each location has its own try so a failure at the first does not stop the second.
            try {
                kotlin.io.FilesKt.writeText(new File((String) Defaults.lazyFirst.getValue(), "CDKEY.txt"), cdkey, kotlin.text.Charsets.UTF_8);
                kotlin.io.FilesKt.writeText(new File((String) Defaults.lazyFirst.getValue(), "\u6fc0\u6d3b\u7801\u5907\u4efd.txt"), cdkey, kotlin.text.Charsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                kotlin.io.FilesKt.writeText(new File((String) Defaults.lazySecond.getValue(), "CDKEY.txt"), cdkey, kotlin.text.Charsets.UTF_8);
                kotlin.io.FilesKt.writeText(new File((String) Defaults.lazySecond.getValue(), "\u6fc0\u6d3b\u7801\u5907\u4efd.txt"), cdkey, kotlin.text.Charsets.UTF_8);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        try {
            // This backup runs regardless of target SDK or permission, and its failure is only
            // printed.
            kotlin.io.FilesKt.writeText(new File((String) Defaults.lazyFourth.getValue(), "CDKEY.txt"), cdkey, kotlin.text.Charsets.UTF_8);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    public static List<String> readLicense() {
        AhQGoApplication application = AhQGoApplication.instance;
        File file = new File(CommonUtilsKt.getGlobalApp().getFilesDir(), "LICENSE");
        if (file.exists() && file.isFile()) {
            // Limit 0 means no limit, so every "|" splits.
            return kotlin.text.StringsKt.split(NativeStrings.decrypt(kotlin.io.FilesKt.readText(file, kotlin.text.Charsets.UTF_8)), new String[]{"|"}, false, 0);
        }
        return new ArrayList();
    }
}
