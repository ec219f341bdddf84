/*
 * Cancels a shown notification by id through ContextManager's context, so callers need no Context
 * of their own.
 */
package com.app.antmechanic.util;

import android.app.NotificationManager;
import android.content.Context;

import com.yn.framework.system.ContextManager;

public class NotificationUtil {

    public static void cancelNotification(int id) {
        NotificationManager manager = (NotificationManager) ContextManager.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }
}
