/* Stand-in for the push SDK's notification action (see OneSignal). */
package com.onesignal;

public class OSNotificationAction {
    public ActionType type;
    public String actionID;

    public enum ActionType {
        Opened, ActionTaken
    }
}
