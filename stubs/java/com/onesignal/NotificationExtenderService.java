/*
 * Stand-in for the push SDK's extender service (see OneSignal). Started with a payload, it calls
 * onNotificationProcessing; displayNotification posts a real notification through
 * NotificationManagerCompat with the extender applied and gives back its id.
 */
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

public abstract class NotificationExtenderService extends Service {
    private static final String CHANNEL = "push";
    private static int lastId;
    private OSNotificationReceivedResult current;

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        current = new OSNotificationReceivedResult();
        current.payload = OSNotificationPayload.fromIntent(intent);
        // The return value is ignored here, and nothing appears unless the subclass calls
        // displayNotification; in the OneSignal SDK, returning false lets the SDK show the
        // notification itself, and returning true stops that.
        onNotificationProcessing(current);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    protected OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(current.payload.title)
                .setContentText(current.payload.body);
        if (overrideSettings != null && overrideSettings.extender != null) {
            builder.extend(overrideSettings.extender);
        }
        OSNotificationDisplayedResult result = new OSNotificationDisplayedResult();
        result.androidNotificationId = ++lastId;
        NotificationManagerCompat.from(this).notify(result.androidNotificationId, builder.build());
        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
