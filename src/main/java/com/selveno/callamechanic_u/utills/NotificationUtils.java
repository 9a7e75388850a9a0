/*
 * One static helper that cancels every notification this app has posted, through the system
 * notification manager.
 */
package com.selveno.callamechanic_u.utills;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtils {

    // Removes the app's notifications from the status bar.
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
