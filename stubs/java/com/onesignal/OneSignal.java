/*
 * Stand-in for the push SDK (a push service's client: not served, and the service cannot be had).
 * startInit(...).init() keeps the app's handlers. For the service's side, notificationReceived
 * delivers a payload (to the app's NotificationExtenderService and the received handler) and
 * notificationOpened reports that the user opened a notification with an action.
 */
package com.onesignal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;


public class OneSignal {
    private static NotificationReceivedHandler receivedHandler;
    private static NotificationOpenedHandler openedHandler;

    public enum OSInFocusDisplayOption {
        Notification
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        private NotificationReceivedHandler receivedHandler;
        private NotificationOpenedHandler openedHandler;

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            receivedHandler = handler;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        /** Nothing to do without the service. */
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
            OneSignal.receivedHandler = receivedHandler;
            OneSignal.openedHandler = openedHandler;
        }
    }

    /** Delivers a payload: starts the app's extender service with it and calls the received handler. */
    public static void notificationReceived(Context context, OSNotificationPayload payload) throws PackageManager.NameNotFoundException {
        ServiceInfo[] services = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
        for (ServiceInfo service : services == null ? new ServiceInfo[0] : services) {
            try {
                if (NotificationExtenderService.class.isAssignableFrom(Class.forName(service.name))) {
                    context.startService(payload.toIntent()
                            .setComponent(new ComponentName(context, service.name)));
                }
            } catch (ClassNotFoundException ignored) {
            }
        }
        if (receivedHandler != null) {
            OSNotification notification = new OSNotification();
            notification.payload = payload;
            receivedHandler.notificationReceived(notification);
        }
    }

    /** Reports that the user opened a notification with an action. */
    public static void notificationOpened(OSNotificationPayload payload, OSNotificationAction action) {
        if (openedHandler != null) {
            OSNotificationOpenResult result = new OSNotificationOpenResult();
            result.notification = new OSNotification();
            result.notification.payload = payload;
            result.action = action;
            openedHandler.notificationOpened(result);
        }
    }
}
