/*
 * Foreground service used for game play. On creation it makes sure a notification channel exists
 * on Android 8.0 and later, then builds a notification titled with the app's name and promotes
 * itself to the foreground. Binding returns the one GameBinder instance, which has no methods, so
 * a bound client gets only a handle to the running service. START_STICKY asks for a restart after
 * the process is killed, and the notification is removed when the service is destroyed.
 */
package cn.garlavik.aq.module.game;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.client.CommonUtilsKt;

import cn.garlavik.aq.lite.R;

public final class GameService extends Service {

    public final GameBinder binder = new GameBinder();

    @Override
    public void onCreate() {
        super.onCreate();

        // Channels exist only from API 26; on older versions the compat builder ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creates the notification channel
            NotificationChannel channel = new NotificationChannel("cn.garlavik.aq",
                    "Game Service", NotificationManager.IMPORTANCE_NONE);
            // The channel id must match the one given to the builder below, or on API 26+ the
            // notification has no channel to post to; a missing manager just skips creation.
            Object systemService = getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationManager notificationManager = systemService instanceof NotificationManager
                    ? (NotificationManager) systemService : null;
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        // Set up the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "cn.garlavik.aq");
        builder.setContentTitle(getString(R.string.app_running, CommonUtilsKt.getAppName()));
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setTicker(getString(R.string.app_running, CommonUtilsKt.getAppName()));
        Notification notification = builder.build();

        // Issue the notification, starting the foreground service.
        startForeground(1, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the foreground notification.
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // The system may recreate the service after killing it, calling this again with a null
        // intent.
        return START_STICKY;
    }

    /**
     * Empty; it only lets clients hold a reference to the bound service.
     */
    public final class GameBinder extends Binder {
    }
}
