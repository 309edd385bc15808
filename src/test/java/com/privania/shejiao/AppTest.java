package com.privania.shejiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Store;

/** Base of the app's tests: the backend replacement, the login and waiting for replies. */
@RunWith(AppRunner.class)
public abstract class AppTest {
    private static int phones = 0;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Listens on the port of shejiao.server, the address the app calls; without the property
        // this throws.
        Backend.start(URI.create(System.getProperty("shejiao.server")).getPort());
    }

    /** Runs the main looper until the condition holds; replies arrive on OkHttp's threads. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // Ten seconds in nanoseconds.
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            // Runs main-thread work posted by OkHttp's threads, so replies are delivered before
            // the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // A short pause gives the network threads time to post their replies.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for a toast with this text. */
    public static void waitToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A phone number no other test uses. */
    public static synchronized String newPhone() {
        // Microseconds plus a counter, kept to eight digits: 12345678901 µs with counter 1 gives
        // 13945678902. The counter separates calls within the same microsecond.
        return String.format("139%08d", (System.nanoTime() / 1000 + ++phones) % 100_000_000L);
    }

    /** A user of the backend replacement, logged in as the app stores a login. */
    public static Store.User loggedIn() {
        Store.User u = Store.newUser(newPhone(), "Aa123456!");
        SPUtils.getInstance().put("yinsi1", "xieyi");
        SPUtils.getInstance().put("token", Store.login(u));
        SPUtils.getInstance().put("userid", u.id);
        return u;
    }

    /** Starts the activity that the app asked for last, as the system would. */
    public static <T extends Activity> T follow(Class<T> cls) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // setup() runs create, start and resume, so the views exist.
        T a = Robolectric.buildActivity(cls, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** All texts shown under a view, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A hidden view hides its whole subtree, even children marked visible.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
