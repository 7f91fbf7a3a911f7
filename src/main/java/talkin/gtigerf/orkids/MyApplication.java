/*
 * Starts the push notification library once, when the app process starts, and registers handlers
 * for received and opened notifications. Only an opened notification whose action button was
 * pressed brings MainActivity to the front. Also exposes a helper that reads a string resource
 * used in the login token.
 */
package talkin.gtigerf.orkids;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        // Initialization runs after super.onCreate. Notifications that arrive while the app is in
        // front go to the tray rather than a dialog, and the device is unsubscribed when
        // notifications are disabled.
        super.onCreate();
        // OneSignal Initialization
        OneSignal.startInit(this)
                .setNotificationReceivedHandler(new NotificationReceivedHandler())
                .setNotificationOpenedHandler(new NotificationOpenedHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();


    }

    /**
     * Reads R.string.tl_1 from the given context's resources. LoginActivity mixes it into the md5
     * token.
     */
    public static String getStringResource(Context ctx) {
        return ctx.getResources().getString(R.string.tl_1);
    }
    // This fires when a notification is opened.
    private class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType actionType = result.action.type;
            JSONObject data = result.notification.payload.additionalData;
            // Stays null when the payload has no additional data or no openURL key.
            String openURL = null;


            if (data != null) {
                String customKey = data.optString("customkey", null);
                openURL = data.optString("openURL", null);

            }

            // Only ActionTaken, a press on an action button, opens MainActivity here. A plain tap
            // on the notification body starts nothing in this handler.
            if (actionType == OSNotificationAction.ActionType.ActionTaken) {
                if (result.action.actionID.equals("id1")){
                }
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // NEW_TASK is needed because the start comes from the Application context.
                // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a
                // new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                // The extra is null when the payload carried no openURL.
                intent.putExtra("openURL", openURL);
                startActivity(intent);
            }
        }

    }
    // This fires when a notification is received.
    private class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
        @Override
        public void notificationReceived(OSNotification notification) {
            JSONObject data = notification.payload.additionalData;
            String notificationID = notification.payload.notificationID;
            if (data != null) {
                String customKey = data.optString("customkey", null);
            }
        }
    }


}
