/*
 * Resource and string helpers that resolve through the global app context, plus an activity
 * liveness check and a file name sanitizer. getString and sanitizeFileName only forward to
 * getFormattedString and sanitize.
 */
package app.prefs;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import app.client.CommonUtilsKt;

import cn.garlavik.aq.AhQGoApplication;

import java.util.Arrays;
import java.util.regex.Pattern;

public abstract class ResourceUtils {
    /**
     * Compiled once and shared by every sanitize call.
     */
    public static final Pattern replacedChars = Pattern.compile("");

    /**
     * True only if the activity is neither finishing nor destroyed; any throwable, including a
     * null activity, is printed and reported as alive.
     */
    public static final boolean isActivityAlive(Activity activity) {
        try {
            return !activity.isFinishing() && !activity.isDestroyed();
        } catch (Throwable th) {
            th.printStackTrace();
            return true;
        }
    }

    public static final String sanitize(String name) {
        if (name == null) {
            return "";
        }
        // Every match of replacedChars becomes "_"; a null name returns an empty string.
        String objReplaceAll = replacedChars.matcher(name).replaceAll("_");
        return objReplaceAll;
    }

    public static final int getColor(int i) {
        AhQGoApplication app = AhQGoApplication.instance;
        // Resolved against the application context, so an activity's theme does not apply.
        return ContextCompat.getColor(CommonUtilsKt.getGlobalApp(), i);
    }

    public static final String getStringById(int i) {
        AhQGoApplication app = AhQGoApplication.instance;
        String string = CommonUtilsKt.getGlobalApp().getString(i);
        return string;
    }

    public static final String getFormattedString(int resID, Object... args) {
        AhQGoApplication app = AhQGoApplication.instance;
        // Arrays.copyOf hands getString a copy of the varargs array.
        String string = CommonUtilsKt.getGlobalApp().getString(resID, Arrays.copyOf(args, args.length));
        return string;
    }

    public static final String formatRgb(int i) {
        // Masking with 16777215 keeps the low 24 bits and drops alpha: 0xFF336699 becomes
        // 0x336699, which is 3368601.
        return String.format("", Arrays.copyOf(new Object[]{Integer.valueOf(i & 16777215)}, 1));
    }

    public static final String getString(int resID, Object... args) {
        return getFormattedString(resID, args);
    }

    public static final String sanitizeFileName(String name) {
        return sanitize(name);
    }
}
