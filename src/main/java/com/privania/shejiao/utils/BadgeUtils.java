/*
 * Has one static method; it needs a non-null Context, since getSystemService is called on it
 * directly.
 */
package com.privania.shejiao.utils;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 清除角标：取消本应用的全部通知。
 */
public class BadgeUtils {

    public static void removeBadge(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }
}
