/*
 * Finds the launcher activity declared for this package the same way a home screen would, with a
 * `MAIN`/`LAUNCHER` intent. It then builds that activity with Robolectric through create, start
 * and resume. Other tests call `launch` as their way into the app, and the printed texts show what
 * the first screen displayed.
 */
package com.privania.shejiao;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app's start: the manifest's launcher activity, through YiYuanApp, in its host. */
public class Start extends AppTest {

    /** Starts what the launcher starts and prints the visible screen's texts. */
    public static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // The resolved name comes from the manifest, so the class is loaded by name and narrowed
        // to `Activity`.
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, main).setup().get();
        System.out.println("[app] " + RuntimeEnvironment.getApplication().getClass().getSimpleName()
                + " / " + cls.getSimpleName() + ": " + texts(a.getWindow().getDecorView()));
        return a;
    }

    @Test
    public void start() throws Exception {
        // Checks that the manifest's application class is the one Robolectric created.
        assertTrue(RuntimeEnvironment.getApplication() instanceof YiYuanApp);
        launch();
    }
}
