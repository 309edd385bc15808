/*
 * Checks the app's background parts. The manifest must route JPush's message and service intents
 * to the app's receiver and service. A failed alias operation must set the alias again from the
 * stored user id, and opening a notification must clear the badge. The installed default crash
 * handler must log to external storage and kill the process, and the alarm receiver must be
 * declared.
 */
package com.privania.shejiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import com.blankj.utilcode.util.SPUtils;
import com.privania.shejiao.push.JPushService;
import com.privania.shejiao.push.JpushBrorecver;
import com.privania.shejiao.utils.AlarmReceiver;
import com.privania.shejiao.utils.AppCrashHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/** P: the parts that run in the background. */
public class BackgroundTest extends AppTest {

    /** What the JPush stand-in recorded (its package-visible alias and badge number). */
    private static Object jpush(String field) {
        try {
            Field f = JPushInterface.class.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Joins the names of the resolved components without a separator, so comparing with one class
     * name also fails when a second component matches.
     */
    private static String names(List<ResolveInfo> found) {
        StringBuilder b = new StringBuilder();
        for (ResolveInfo r : found) {
            b.append(r.activityInfo != null ? r.activityInfo.name : r.serviceInfo.name);
        }
        return b.toString();
    }

    @Test
    public void p1_pushRegisteredFailedAliasSetAgainOpenedNotificationClearsBadge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        Intent receive = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(app.getPackageName());
        assertEquals(JpushBrorecver.class.getName(), names(pm.queryBroadcastReceivers(receive, 0)));
        Intent service = new Intent("cn.jiguang.user.service.action").setPackage(app.getPackageName());
        assertEquals(JPushService.class.getName(), names(pm.queryIntentServices(service, 0)));

        SPUtils.getInstance().put("userid", "u7788");
        JPushMessage failed = new JPushMessage();
        failed.setErrorCode(6002);
        new JpushBrorecver().onAliasOperatorResult(app, failed);
        // Polled, because the alias may be set after onAliasOperatorResult returns.
        waitUntil("alias set again", () -> "u7788".equals(jpush("alias")));
        // logged out: no user id to set again
        SPUtils.getInstance().remove("userid");
        new JpushBrorecver().onAliasOperatorResult(app, failed);
        // With no user id nothing should change, so a short pause replaces a condition to wait on.
        Thread.sleep(200);
        assertEquals("u7788", jpush("alias"));

        // The badge is raised to 3 first so that the reset to 0 can be seen.
        JPushInterface.setBadgeNumber(app, 3);
        new JpushBrorecver().onNotifyMessageOpened(app, new NotificationMessage());
        assertEquals(0, jpush("badgeNumber"));
    }

    @Test
    public void p2_crashHandlerInstalledWritesCrashToLogFile() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof AppCrashHandler);
        File log = new File(Environment.getExternalStorageDirectory() + "/shejiao/qiubnite_log.txt");
        // Deleting first makes sure the text read below comes from this crash.
        log.delete();
        Thread t = new Thread(() -> {
            throw new IllegalStateException("测试崩溃");
        });
        // The exception reaches the default handler on the new thread; join returns after the
        // handler has run, so the log can be read at once.
        t.start();
        t.join();
        String written = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(written, written.contains("java.lang.IllegalStateException: 测试崩溃"));
        // 之后结束进程：宿主里只记下，测试的 JVM 不退出
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void p3_alarmReceiverRegistered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getReceiverInfo throws NameNotFoundException when the receiver is not declared, which
        // fails the test.
        assertEquals(AlarmReceiver.class.getName(),
                app.getPackageManager().getReceiverInfo(new ComponentName(app, AlarmReceiver.class), 0).name);
    }
}
