/*
 * A long press shows a toast with the app's channel, read from the application meta-data under the
 * key BMOB_CHANNEL.
 */
package app.about;

import android.content.pm.ApplicationInfo;
import android.view.View;

import app.client.CommonUtilsKt;

import app.prefs.MainThreadToast;
import app.prefs.ToastRunnable;

// Shows the distribution channel from the manifest meta-data
public final class ChannelLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View view) {
        String channel;
        // Any failure, including a missing meta-data bundle that makes metaData null, is printed
        // and treated as no channel.
        try {
            ApplicationInfo applicationInfo = CommonUtilsKt.getGlobalApp().getPackageManager().getApplicationInfo(CommonUtilsKt.getGlobalApp().getPackageName(), 128);
            channel = applicationInfo.metaData.getString("BMOB_CHANNEL");
        } catch (Exception exception) {
            exception.printStackTrace();
            channel = null;
        }

        // A missing key or a failed lookup shows "Default"; the toast is posted through the main
        // handler.
        final String channelString = channel == null ? "Default" : channel;
        MainThreadToast.mainHandler.post(new ToastRunnable(channelString, false));
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
