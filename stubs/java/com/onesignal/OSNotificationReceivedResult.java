/* Stand-in for the push SDK's received result (see NotificationExtenderService). */
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
