/*
 * Shares one file through the system chooser. shareFile turns the file into a content URI from API
 * 24 on, with the app's package name as the FileProvider authority, or into a file URI below that.
 * It then sends the URI in an ACTION_SEND intent with the title as extra text, inside a chooser
 * titled with the app name. A black TextPaint is also built once when the class loads and kept in
 * a shared static field.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextPaint;

import androidx.core.content.FileProvider;

import app.client.CommonUtilsKt;
import kotlin.text.StringsKt;
import cn.garlavik.aq.AhQGoApplication;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public abstract class FileShare {

    public static final TextPaint textPaint;

    static {
        TextPaint paint = new TextPaint(1);
        paint.setColor(Color.BLACK);
        textPaint = paint;
    }

    public static void shareFile(Context context, String title, File file) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(title, "title");

        if ((file == null) || file.isDirectory()) {
            return;
        }

        try {
            Uri uri;

            // From API 24, handing a file URI to another app can throw, which is why the
            // FileProvider path is used. If getUriForFile throws, the outer catch prints the trace
            // and no chooser appears.
            if (Build.VERSION.SDK_INT >= 24) {
                String packageName;
                try {
                    AhQGoApplication application2 = AhQGoApplication.instance;
                    packageName =
                            CommonUtilsKt.getGlobalApp().getPackageManager().getPackageInfo(CommonUtilsKt.getGlobalApp().getPackageName(), 0).packageName;
                    Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    packageName = "";
                }
                uri = FileProvider.getUriForFile(context, packageName, file);
            } else {
                uri = Uri.fromFile(file);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(1);
            String filePath = file.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(filePath, "getAbsolutePath(...)");
            if (StringsKt.endsWith(filePath, ".gif", false)) {
                intent.setType("image/gif");
            } else {
                intent.setType("*/*");
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, title);
            context.startActivity(Intent.createChooser(intent, CommonUtilsKt.getAppName()));
            // The file is only marked for removal at VM exit, so it stays readable while the
            // receiving app loads it.
            file.deleteOnExit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
