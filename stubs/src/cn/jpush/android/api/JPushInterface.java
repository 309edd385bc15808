// Stand-in for JPush (cn.jpush.android.api), which no registry serves: records the alias and badge, answers through the app's receiver.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {
    static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    // Read by tests (package-visible): the last alias set and the last badge number.
    static volatile String alias;
    static volatile int badgeNumber;

    /**
     * Records the alias, then hands the result (errorCode 0) to every JPushMessageReceiver the
     * app's manifest registers for RECEIVE_MESSAGE, on the main thread.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        Context app = context.getApplicationContext();
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            String name = info.activityInfo.name;
            new Handler(Looper.getMainLooper()).post(() -> {
                JPushMessage message = new JPushMessage();
                message.setAlias(alias);
                message.setSequence(sequence);
                message.setErrorCode(0);
                try {
                    ((JPushMessageReceiver) Class.forName(name).getDeclaredConstructor().newInstance()).onAliasOperatorResult(app, message);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(name, e);
                }
            });
        }
    }

    public static void setBadgeNumber(Context context, int number) {
        // Only records the number, unlike JPush, which also sets the badge on the launcher icon.
        badgeNumber = number;
    }

    /** No push service here, so no registration id. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
