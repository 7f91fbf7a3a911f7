/*
 * Intercepts each incoming push notification through the push library's extender hook, recolors
 * it, displays it itself, and logs the Android notification id it received.
 */
package talkin.gtigerf.orkids;

import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;

import java.math.BigInteger;

public class ExtenderCls extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {

        // Example of extending the notification
        NotificationExtenderService.OverrideSettings extender = new NotificationExtenderService.OverrideSettings();
        extender.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                // The hex literal is larger than Integer.MAX_VALUE, so it is parsed as a
                // BigInteger, and intValue keeps the low 32 bits, giving the negative int that
                // setColor takes as an ARGB value.
                return builder.setColor(new BigInteger("FFFF0000", 16).intValue());
            }
        };
        OSNotificationDisplayedResult displayedResult = displayNotification(extender);

        Log.d("OneSignalExample", "Notification displayed with id: " + displayedResult.androidNotificationId);

        // Returning true tells the service this notification was already handled, so the library
        // does not show a second default copy.
        return true;
    }

}
