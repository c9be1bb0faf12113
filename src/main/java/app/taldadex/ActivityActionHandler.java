/*
 * A Handler1 whose id selects one of four actions on a TaldaDexActivity. Ids 0 and 1 close the
 * activity when given an image or a text view. Id 2 lets the user pick a gzip or zip file, and any
 * other id launches a CoroutineTask for a file path. Id 2 builds an id-3 handler and passes it
 * along as the result callback, so the chosen path comes back into this class's default branch.
 */
package app.taldadex;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garlavik.aq.module.weight.TaldaDexActivity;

import app.ui.ActivityResultAction;
import app.ui.StoragePaths;
import app.prefs.PreferenceUtil;
import app.client.CommonUtilsKt;
import app.permission.StoragePermissions;
import app.tasks.DispatchAction;
import app.action.CoroutineTask;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import app.callback.Handler1;
import kotlin.Unit;

import java.io.File;

public final class ActivityActionHandler implements Handler1 {
    public final int id;
    public final TaldaDexActivity activity;

    public ActivityActionHandler(TaldaDexActivity taldaDexActivity, int i) {
        this.id = i;
        this.activity = taldaDexActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.id;
        Unit unit = Unit.INSTANCE;
        TaldaDexActivity taldaDexActivity = this.activity;
        switch (i) {
            case 0:
                ImageView imageView = (ImageView) obj;
                int i2 = TaldaDexActivity.DEFAULT_ENGINE;
                Intrinsics.checkNotNullParameter(imageView, "it");
                taldaDexActivity.finish();
                return unit;
            case 1:
                TextView textView = (TextView) obj;
                int i3 = TaldaDexActivity.DEFAULT_ENGINE;
                Intrinsics.checkNotNullParameter(textView, "it");
                taldaDexActivity.finish();
                return unit;
            case 2:
                TextView textView2 = (TextView) obj;
                int i4 = TaldaDexActivity.DEFAULT_ENGINE;
                Intrinsics.checkNotNullParameter(textView2, "it");
                // The id-3 handler takes the default branch, which expects a String file path.
                ActivityActionHandler activityActionHandler = new ActivityActionHandler(taldaDexActivity, 3);
                // The storage-permission route runs only when KEY_FILE_PICKER is 0 and the app
                // targets SDK 29 or lower. With the default preference of 1, the document picker
                // always opens.
                if (PreferenceUtil.getInt("KEY_FILE_PICKER", 1) != 0 || CommonUtilsKt.getGlobalApp().getApplicationInfo().targetSdkVersion > 29) {
                    // The wildcard type combined with EXTRA_MIME_TYPES limits the system picker to
                    // gzip and zip documents that can be opened as streams.
                    Intent putExtra = new Intent("android.intent.action.OPEN_DOCUMENT").addCategory("android.intent.category.OPENABLE").setType("*/*").putExtra("android.intent.extra.MIME_TYPES", new String[]{"application/gzip", "application/zip"});
                    // EXTRA_INITIAL_URI exists only from API 26. The start folder is the last
                    // loaded path, or StoragePaths.getDirPath(3) when no path is stored.
                    if (Build.VERSION.SDK_INT >= 26) {
                        putExtra.putExtra("android.provider.extra.INITIAL_URI", Uri.fromFile(new File(PreferenceUtil.getString("KEY_LAST_LOAD_SGF_PATH", StoragePaths.getDirPath(3)))));
                    }
                    Intrinsics.checkNotNullExpressionValue(putExtra, "apply(...)");
                    AppUtils.startActivityForResult(taldaDexActivity, putExtra, new ActivityResultAction(1, taldaDexActivity, activityActionHandler));
                } else {
                    StoragePermissions.requestStorageSimple(taldaDexActivity, new DispatchAction(4, taldaDexActivity, activityActionHandler));
                }
                return unit;
            default:
                String str = (String) obj;
                int i5 = TaldaDexActivity.DEFAULT_ENGINE;
                Intrinsics.checkNotNullParameter(str, "filePath");
                // Launches a CoroutineTask carrying the path in the activity's coroutine scope,
                // using the empty context and the default start mode.
                BuildersKt.launch(taldaDexActivity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineTask(str, taldaDexActivity, null, 10));
                return unit;
        }
    }
}
