/* Stand-in for the push SDK's displayed result (see NotificationExtenderService). */
package com.onesignal;

public class OSNotificationDisplayedResult {
    public int androidNotificationId;
}
