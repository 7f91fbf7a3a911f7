/* Stand-in for the push SDK's payload (see OneSignal). */
package com.onesignal;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps four of the SDK payload's many fields, passed to the extender service as Intent extras.
 */
public class OSNotificationPayload {
    public String notificationID;
    public String title;
    public String body;
    public JSONObject additionalData;

    Intent toIntent() {
        return new Intent().putExtra("id", notificationID).putExtra("title", title).putExtra("body", body)
                .putExtra("additionalData", additionalData == null ? null : additionalData.toString());
    }

    static OSNotificationPayload fromIntent(Intent intent) {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.notificationID = intent.getStringExtra("id");
        payload.title = intent.getStringExtra("title");
        payload.body = intent.getStringExtra("body");
        try {
            String data = intent.getStringExtra("additionalData");
            payload.additionalData = data == null ? null : new JSONObject(data);
        } catch (JSONException e) {
            payload.additionalData = null;
        }
        return payload;
    }
}
