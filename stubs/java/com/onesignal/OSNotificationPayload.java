/* Stand-in for the push SDK's payload (see OneSignal): a is the notification id. */
package com.onesignal;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class OSNotificationPayload {
    public String a;
    public String title;
    public String body;
    public JSONObject additionalData;

    Intent toIntent() {
        return new Intent().putExtra("id", a).putExtra("title", title).putExtra("body", body)
                .putExtra("additionalData", additionalData == null ? null : additionalData.toString());
    }

    static OSNotificationPayload fromIntent(Intent intent) {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.a = intent.getStringExtra("id");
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
