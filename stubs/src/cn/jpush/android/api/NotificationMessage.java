// Stand-in for JPush's NotificationMessage (cn.jpush.android.api), which no registry serves: a notification.
package cn.jpush.android.api;

public class NotificationMessage {
}
