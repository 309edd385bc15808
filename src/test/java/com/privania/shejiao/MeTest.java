/*
 * Robolectric tests of the me tab, run against the `backend.Store` user that each test sets up
 * before opening home. They cover the profile header, the entries that open activities or
 * fragments, personal info (avatar, height, weight, nickname), identity verification, the
 * emergency contact and the follow-up plan questionnaire. Each test changes `Store.User` fields or
 * files, drives the screens by clicks, then reads the same user back to confirm what the app
 * saved. Activities started by a click are only recorded by the shadow application, so `open` or
 * `follow` must take that intent and build the screen before it can be used.
 */
package com.privania.shejiao;

import static com.privania.shejiao.DiscoverTest.all;
import static com.privania.shejiao.DiscoverTest.api;
import static com.privania.shejiao.DiscoverTest.frag;
import static com.privania.shejiao.DiscoverTest.home;
import static com.privania.shejiao.DiscoverTest.row;
import static com.privania.shejiao.DiscoverTest.rows;
import static com.privania.shejiao.DiscoverTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.privania.shejiao.activity.H5Activity;
import com.privania.shejiao.activity.HomeActivity;
import com.privania.shejiao.fragment.WodeFragment;
import com.privania.shejiao.wodeactivity.GeRenActivity;
import com.privania.shejiao.wodeactivity.GeRenRenZhengActivity;
import com.privania.shejiao.wodeactivity.WenZhenJiluActivity;
import com.privania.shejiao.wodeactivity.WodeJiFenActivity;
import com.privania.shejiao.wodeactivity.XiuGaiNiActivity;
import com.privania.shejiao.wodefragment.AboutFragment;
import com.privania.shejiao.wodefragment.JinJiFragment;
import com.privania.shejiao.wodefragment.SheZhiFragment;
import com.privania.shejiao.wodefragment.WodeSuiFangFragment;
import com.privania.shejiao.wodefragment.WodeYiShengFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import backend.Store;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;
import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;

/** M: the me tab. */
public class MeTest extends AppTest {
    /** A 1x1 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /**
     * The shadow of this application records every `startActivity` call, which `open` and the
     * entry checks read back.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper's queued tasks, so posted work and fragment transactions from a click
     * finish before the test asserts on them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity asked for last, keeping its controller (to pause and resume it). */
    private static <T extends Activity> ActivityController<T> open(Class<T> cls) {
        // Takes the oldest recorded intent off the queue, so an older unread start from an earlier
        // click fails the class-name check instead of being built by mistake.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup();
    }

    /**
     * The id must be a `TextView` or subclass; `EditText` fields are read this way too.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Sets the picker dialog's columns and confirms. */
    private static void pick(int... values) {
        // Columns are matched to values by position in the dialog's view order. For example,
        // `pick(1, 7, 5)` on the height dialog sets three columns and yields "175cm". Every
        // `TextView` reading "确定" is clicked, which confirms the dialog.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> columns = all(dialog, NumberPicker.class);
        for (int i = 0; i < values.length; i++) {
            columns.get(i).setValue(values[i]);
        }
        for (TextView v : all(dialog, TextView.class)) {
            if (v.getText().toString().equals("确定")) {
                v.performClick();
            }
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void m1_meShowsProfileAndEntriesOpenTheirScreens() throws Exception {
        // The info is put on the user before home is opened, so the profile loaded by the me tab
        // already carries it.
        Store.User u = loggedIn();
        u.info.put("nickName", "小明");
        u.info.put("name", "王明");
        u.info.put("headPortrait", "http://127.0.0.1/files/me.png");
        u.integral = 120;
        HomeActivity home = home();
        View me = tap(home, R.id.ll_wode, WodeFragment.class);
        waitUntil("profile", () -> texts(me.findViewById(R.id.tv_name)).contains("小明"));
        // The point total from the profile reply is also cached in `SPUtils` under "integral".
        assertEquals(120, SPUtils.getInstance().getInt("integral"));
        // Reads the chat library's private user cache by reflection to check that the chat
        // identity uses `name` (not `nickName`) together with the portrait url.
        java.lang.reflect.Field cache = RongIM.class.getDeclaredField("userInfoCache");
        cache.setAccessible(true);
        UserInfo chat = ((Map<String, UserInfo>) cache.get(RongIM.getInstance())).get(u.id);
        assertEquals("王明 http://127.0.0.1/files/me.png", chat.getName() + " " + chat.getPortraitUri());

        // Each pair is a clickable id and the screen it leads to: activity classes are checked by
        // their started intent, fragment classes by being attached to home.
        Object[][] entries = {{R.id.iv_edit, GeRenActivity.class}, {R.id.ll_wenzhenjilu, WenZhenJiluActivity.class},
            {R.id.ll_wodejifen, WodeJiFenActivity.class}, {R.id.ll_wodeyisheng, WodeYiShengFragment.class},
            {R.id.ll_suifangjihua, WodeSuiFangFragment.class}, {R.id.rl_jinji, JinJiFragment.class},
            {R.id.rl_guanyu, AboutFragment.class}, {R.id.rl_shezhi, SheZhiFragment.class}};
        for (Object[] e : entries) {
            me.findViewById((int) e[0]).performClick();
            idle();
            // `isAssignableFrom` sorts the target: activities are only recorded, not built, so the
            // me view stays in front for the next entry.
            if (Activity.class.isAssignableFrom((Class<?>) e[1])) {
                assertEquals(((Class<?>) e[1]).getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
            } else {
                // Fragments are added over the me tab. Back must remove them, or the next entry's
                // click would land under an open fragment.
                Class<? extends Fragment> cls = (Class<? extends Fragment>) e[1];
                assertNotNull(cls.getSimpleName(), frag(home, cls));
                home.onBackPressed();
                idle();
                assertNull(frag(home, cls));
            }
        }
    }

    @Test
    public void m2_personalInfoAvatarPickersAndNickname() throws Exception {
        Store.User u = loggedIn();
        u.info.put("nickName", "小明");
        u.info.put("name", "王芳");
        // By the resident ID layout, digits 7–14 give the birth date 19491231 and the 17th digit 2
        // is even. The screen is expected to show "1949-12-31" and "女" from this.
        u.info.put("idCard", "11010519491231002X");
        u.info.put("height", 160);
        tap(home(), R.id.ll_wode, WodeFragment.class).findViewById(R.id.iv_edit).performClick();
        GeRenActivity g = open(GeRenActivity.class).get();
        waitUntil("profile", () -> text(g, R.id.et_xingming).equals("王芳"));
        assertEquals("小明 女 1949-12-31 160cm 已认证 " + u.phone, text(g, R.id.et_name) + " " + text(g, R.id.et_xingbie) + " "
                + text(g, R.id.et_cushengriqi) + " " + text(g, R.id.et_shengao) + " " + text(g, R.id.tv_renzheng) + " " + text(g, R.id.et_phone));

        // 头像：相册（结果 2000），再拍照（结果 3000）；上传后保存返回的地址
        File photo = new File(g.getCacheDir(), "photo.png");
        // A real file is needed because the picker result only passes its path and the upload
        // reads the bytes from it.
        Files.write(photo.toPath(), PNG);
        // Round 0 goes through the album button and round 1 through the camera button. Both must
        // end in an upload that changes `headPortrait`.
        for (int i = 0; i < 2; i++) {
            g.findViewById(R.id.iv_touiang).performClick();
            ShadowDialog.getLatestDialog().findViewById(i == 0 ? R.id.tv_album : R.id.tv_pictures).performClick();
            Intent picking = shadowOf(g).getNextStartedActivityForResult().intent;
            assertEquals(PhotoPickerActivity.class.getName(), picking.getComponent().getClassName());
            assertEquals(i == 1, picking.getBooleanExtra(PhotoPicker.EXTRA_OPEN_CAMERA, false));
            // The album answers with a list of selected paths; the camera answers with a single
            // path under the "CAMEAR_PATH" key.
            Intent answer = i == 0
                    ? new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(List.of(photo.getPath())))
                    : new Intent().putExtra("CAMEAR_PATH", photo.getPath());
            // The previous url is kept so the wait below can tell when this round's save has
            // happened, including in the second round, where a url is already set.
            Object before = u.info.get("headPortrait");
            shadowOf(g).receiveResult(picking, i == 0 ? 2000 : 3000, answer);
            waitUntil("avatar saved", () -> !u.info.get("headPortrait").equals(before));
            String src = (String) u.info.get("headPortrait");
            // The stored file is found by the last segment of the saved url and must hold exactly
            // the bytes written above.
            assertArrayEquals(PNG, Store.files.get(src.substring(src.lastIndexOf('/') + 1)));
        }

        g.findViewById(R.id.ll_shengao).performClick();
        // Height columns 1, 7, 5 give "175cm"; weight columns 0, 6, 8 give "68kg". Both are then
        // saved as the numbers 175 and 68.
        pick(1, 7, 5);
        g.findViewById(R.id.ll_tizhong).performClick();
        pick(0, 6, 8);
        waitUntil("height and weight", () -> text(g, R.id.et_shengao).equals("175cm") && text(g, R.id.et_tizhong).equals("68kg"));
        assertEquals(List.of(175, 68), List.of(u.info.get("height"), u.info.get("weight")));

        // Empties the recorded-start queue so that `follow` below gets the nickname screen and not
        // a picker opened earlier.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // 前面打开的选图页面
        }
        g.findViewById(R.id.et_name).performClick();
        XiuGaiNiActivity nick = follow(XiuGaiNiActivity.class);
        // Submitting with the field still empty must be refused with a toast and nothing saved.
        nick.findViewById(R.id.tv_fabu).performClick();
        waitToast("请输入昵称");
        ((EditText) nick.findViewById(R.id.et_name)).setText("大明");
        nick.findViewById(R.id.tv_fabu).performClick();
        // The screen finishing marks the nickname save as done.
        waitUntil("nickname saved", nick::isFinishing);
        assertEquals("大明", u.info.get("nickName"));
    }

    @Test
    public void m3_identityVerificationChecksIdNumberThenShowsBirthdayAndSex() throws Exception {
        // This user has no name or ID number, so the sex row leads to verification rather than a
        // picker.
        Store.User u = loggedIn();
        tap(home(), R.id.ll_wode, WodeFragment.class).findViewById(R.id.iv_edit).performClick();
        ActivityController<GeRenActivity> geren = open(GeRenActivity.class);
        View sexRow = geren.get().findViewById(R.id.rl_xingbie);
        // 未认证时（isPerfect 为 true）点性别一行打开认证
        waitUntil("verification", () -> {
            // The row's reaction depends on the profile loaded in the background, so the click is
            // repeated until a start is recorded.
            sexRow.performClick();
            // Peek leaves the intent queued, so `follow` can still take it.
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        // Paused as when another screen covers it, so that `resume` below takes the return path.
        geren.pause();
        GeRenRenZhengActivity rz = follow(GeRenRenZhengActivity.class);
        // Each row gives a name, an ID number and the toast expected. The third number differs
        // from the accepted one only in its last (check) digit, and the fourth carries 19900230, a
        // day that does not exist.
        String[][] refused = {{"", "", "请输入姓名"}, {"李雷", "", "请输入身份证号"},
            {"李雷", "110105199003071238", "请输入正确的身份证号"}, {"李雷", "110105199002301231", "请输入正确的身份证号"}};
        for (String[] c : refused) {
            // Cleared so the latest toast can only come from this click.
            ShadowToast.reset();
            ((EditText) rz.findViewById(R.id.et_xingming)).setText(c[0]);
            ((EditText) rz.findViewById(R.id.et_card)).setText(c[1]);
            rz.findViewById(R.id.tv_tijiao).performClick();
            assertEquals(c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) rz.findViewById(R.id.et_card)).setText("110105199003071239");
        rz.findViewById(R.id.tv_tijiao).performClick();
        waitUntil("verified", rz::isFinishing);
        assertEquals("李雷 110105199003071239", u.info.get("name") + " " + u.info.get("idCard"));

        geren.resume();
        GeRenActivity g = geren.get();
        // From 110105199003071239, digits 7–14 give 1990-03-07, and the 17th digit 3 is odd,
        // giving "男".
        waitUntil("birthday and sex", () -> text(g, R.id.et_cushengriqi).equals("1990-03-07"));
        assertEquals("男 李雷 已认证", text(g, R.id.et_xingbie) + " " + text(g, R.id.et_xingming) + " " + text(g, R.id.tv_renzheng));
    }

    @Test
    public void m4_emergencyContactPrefilledAndSavedWithChecks() throws Exception {
        Store.User u = loggedIn();
        // The contact is stored before the fragment opens, so its fields are filled from the
        // profile.
        u.info.put("contactsName", "张三");
        u.info.put("contactsPhone", "13800000000");
        HomeActivity home = home();
        tap(home, R.id.ll_wode, WodeFragment.class);
        View jinji = tap(home, R.id.rl_jinji, JinJiFragment.class);
        EditText name = jinji.findViewById(R.id.et_name);
        EditText phone = jinji.findViewById(R.id.et_phone);
        waitUntil("prefilled", () -> (name.getText() + " " + phone.getText()).equals("张三 13800000000"));
        // The name is checked first, then the phone; each empty field stops the save with its own
        // toast.
        name.setText("");
        jinji.findViewById(R.id.tv_queding).performClick();
        waitToast("请输入姓名");
        name.setText("李四");
        phone.setText("");
        jinji.findViewById(R.id.tv_queding).performClick();
        waitToast("请输入手机号");
        phone.setText("13900001111");
        jinji.findViewById(R.id.tv_queding).performClick();
        waitToast("添加成功");
        assertEquals("李四 13900001111", u.info.get("contactsName") + " " + u.info.get("contactsPhone"));
        // A successful save also removes the fragment from home.
        assertNull(frag(home, JinJiFragment.class));
    }

    @Test
    public void m5_followUpPlanFormSubmittedCompletesPlan() throws Exception {
        loggedIn();
        HomeActivity home = home();
        tap(home, R.id.ll_wode, WodeFragment.class);
        View root = tap(home, R.id.ll_suifangjihua, WodeSuiFangFragment.class);
        // The first of the plan list's rows shows its title and time.
        View first = row(rows(root, 3), 0);
        assertEquals("[五月血压随访, 2024-05-20 09:00]", texts(first).toString());
        first.performClick();
        H5Activity h5 = follow(H5Activity.class);
        android.webkit.WebView page = all(h5.findViewById(R.id.vb_view), android.webkit.WebView.class).get(0);
        // The questionnaire url is built from the server address with the query `id=2&type=1`.
        assertEquals(System.getProperty("shejiao.server") + "/chronic-disease/page/questionnaire?id=2&type=1",
                shadowOf(page).getLastLoadedUrl());

        // 页面的 getData()：没答完时返回 null，答完返回 JSON 字符串（evaluateJavascript 再编码一层）
        String answers = "{\"id\":\"2\",\"answers\":[{\"name\":\"q1\",\"answer\":\"偶尔头晕\"}]}";
        // The literal "null" must be refused and keep the page open; the Gson-encoded string must
        // submit and finish it.
        for (String value : new String[] {"null", new Gson().toJson(answers)}) {
            h5.findViewById(R.id.tv_next).performClick();
            idle();
            assertEquals("javascript:getData()", shadowOf(page).getLastEvaluatedJavascript());
            // The reply to `getData()` is passed to the callback the activity gave
            // `evaluateJavascript`.
            shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(value);
            waitToast(value.equals("null") ? "请完成问卷后提交" : "提交成功");
        }
        assertTrue(h5.isFinishing());
        // After submitting, plan 1 is listed with `status` 1.
        String plans = api("/patient/follow/pageList", "{}");
        assertTrue(plans, plans.matches(".*\"id\":\"1\",\"title\":\"五月血压随访\"[^}]*\"status\":1.*"));
    }
}
