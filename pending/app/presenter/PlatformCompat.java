/*
 * Static wrappers over Android platform calls. They look up or create the notification channel
 * under a fixed id, register broadcast receivers with a flags argument, and set or clear the
 * color-space and config fields of BitmapFactory.Options.
 */
package app.presenter;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

import com.android.billingclient.api.zzm;

public abstract class PlatformCompat {
    public static NotificationChannel getChannel(NotificationManager mgr) {
        return mgr.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel createChannel(String appName) {
        // Importance 4 is NotificationManager.IMPORTANCE_HIGH, and appName becomes the channel's
        // visible name.
        return new NotificationChannel("com.google.android.gms.availability", appName, 4);
    }

    /**
     * Only senders holding the named permission can deliver to this receiver. The null scheduler
     * runs onReceive on the main thread, and exported is passed as the registration flags.
     */
    public static void registerReceiverWithPermission(final Context context, final BroadcastReceiver receiver, final IntentFilter filter, final int exported) {
        context.registerReceiver(receiver, filter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null, exported);
    }

    /**
     * Registers r with the flags n and no permission, so any sender the flags allow can reach it.
     */
    public static void registerReceiver(Context context, final zzm r, final IntentFilter filter, final int n) {
        context.registerReceiver(r, filter, n);
    }

    /**
     * A null preferred color space lets the decoder choose one.
     */
    public static void clearPreferredColorSpace(final BitmapFactory.Options options) {
        options.inPreferredColorSpace = null;
    }

    public static void setPreferredColorSpace(final BitmapFactory.Options options, final ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static void clearOutColorSpace(final BitmapFactory.Options options) {
        options.outColorSpace = null;
    }

    /**
     * Clearing outConfig and outColorSpace drops values a previous decode wrote into these
     * options.
     */
    public static void clearOutConfig(final BitmapFactory.Options options) {
        options.outConfig = null;
    }
}
