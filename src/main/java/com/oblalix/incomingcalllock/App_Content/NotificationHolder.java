package com.oblalix.incomingcalllock.App_Content;

import android.app.Notification;

// Utility class to hold notification object
public class NotificationHolder {

    // Shared notification instance
    public static Notification notification;
}
