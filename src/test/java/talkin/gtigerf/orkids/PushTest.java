/*
 * Exercises MyApplication's push handlers by calling the OneSignal entry points directly with a
 * built payload. The first test follows a delivered notification through three steps: which data
 * key the handler reads, the ExtenderCls service it starts, and the notification that service
 * posts. The second test opens a notification first with an action taken, then with a plain open,
 * and checks which of the two starts MainActivity.
 */
package talkin.gtigerf.orkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static talkin.gtigerf.orkids.AppHarness.app;
import static talkin.gtigerf.orkids.AppHarness.nextStarted;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** MyApplication's push handlers and ExtenderCls, through the push stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Only additionalData differs between calls. The id, title and body are fixed, and the title
     * is checked again on the posted notification.
     */
    private static OSNotificationPayload payload(JSONObject data) {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.notificationID = "n-1";
        payload.title = "Bonus";
        payload.body = "Double points today";
        payload.additionalData = data;
        return payload;
    }

    @Test
    public void deliveredPayloadShowsColouredNotificationAndReachesHandler() throws Exception {
        List<String> asked = new ArrayList<>();
        // The anonymous subclass records every key passed to optString(name, fallback), so the
        // test can assert that the key read is "customkey".
        JSONObject data = new JSONObject() {
            @Override
            public String optString(String name, String fallback) {
                asked.add(name);
                return super.optString(name, fallback);
            }
        };
        OneSignal.notificationReceived(app(), payload(data));
        assertEquals(List.of("customkey"), asked);

        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(ExtenderCls.class.getName(), start.getComponent().getClassName());
        // The service is driven by hand: the captured start intent is given to Robolectric, then
        // onStartCommand runs with flags 0 and start id 1.
        Robolectric.buildService(ExtenderCls.class, start).create().startCommand(0, 1);
        List<Notification> shown = shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        // 0xFFFF0000 is opaque red in ARGB.
        assertEquals(0xFFFF0000, shown.get(0).color);
        assertEquals("Bonus", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void openedWithActionStartsMainWithUrl() throws Exception {
        OSNotificationAction action = new OSNotificationAction();
        action.type = OSNotificationAction.ActionType.ActionTaken;
        action.actionID = "id1";
        // With ActionTaken, the openURL value from the payload data must arrive as an extra on the
        // MainActivity intent.
        OneSignal.notificationOpened(payload(new JSONObject().put("openURL", "https://example.org/offer")), action);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("https://example.org/offer", main.getStringExtra("openURL"));

        action.type = OSNotificationAction.ActionType.Opened;
        OneSignal.notificationOpened(payload(new JSONObject()), action);
        // A plain Opened with empty data starts no activity.
        assertNull(nextStarted());
    }
}
