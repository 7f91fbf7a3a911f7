/* Stand-in for the push SDK's open result (see OneSignal). */
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
