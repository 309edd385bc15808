/*
 * Drives the start, consent, login, registration, password-recovery, logout and account-settings
 * screens under Robolectric against the backend replacement, checking stored SPUtils values,
 * started intents, toasts and the records in Store. Each test starts from cleared preferences and
 * granted permissions. It reaches a screen through Start.launch and follow, fills fields with type
 * and taps views. It then waits with waitUntil or waitToast for replies that arrive off the main
 * thread. Static fields of library classes are read by reflection through stat.
 */
package com.privania.shejiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SPUtils;
import com.privania.shejiao.activity.FindPassActivity;
import com.privania.shejiao.activity.HomeActivity;
import com.privania.shejiao.activity.LoginActivity;
import com.privania.shejiao.activity.RegisterActivity;
import com.privania.shejiao.activity.XieYiActivity;
import com.privania.shejiao.base.MainFrgament;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.wodefragment.AboutFragment;
import com.privania.shejiao.wodefragment.SheZhiFragment;
import com.privania.shejiao.wodefragment.SheZhiZhangHaoGengHuanBangDingFrgament;
import com.privania.shejiao.wodefragment.SheZhiZhangHaoGengHuanFrgament;
import com.privania.shejiao.wodefragment.SheZhiZhangHaoZhaohuiFragment;
import com.privania.shejiao.wodefragment.ShezhiXiaoXiFragment;
import com.privania.shejiao.wodefragment.ShezhiZhangHaoFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Store;

/** A: start and account. */
public class AccountTest extends AppTest {
    /**
     * Meets the password rule that passwordRuleNeedsEightCharsWithUpperLowerDigitAndSpecial
     * checks, so it is accepted wherever a valid password is needed.
     */
    static final String PASS = "Aa123456!";

    /** SPUtils keeps its preferences across tests of this sandbox: start each test without a login. */
    @Before
    public void freshStart() {
        // Clearing removes token, userid and the consent key yinsi1, so each test decides for
        // itself whether consent or a login exists.
        sp().clear();
        // Grants the permissions in LoginActivity.YINSIGROUP so checks for them pass in every
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LoginActivity.YINSIGROUP);
    }

    @Test
    public void a1_consentAgreeOrDisagreeThenLaterStartsSkipToLoginOrHome() throws Exception {
        Activity consent = Start.launch();
        // Refusing consent finishes the screen, starts nothing and leaves yinsi1 empty;
        // SPUtils.getString returns an empty string for a missing key.
        consent.findViewById(R.id.tv_noagree).performClick();
        assertTrue(consent.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("", sp().getString("yinsi1"));

        consent = Start.launch();
        // Agreeing stores yinsi1 as xieyi and moves on to login.
        consent.findViewById(R.id.tv_agree).performClick();
        assertTrue(consent.isFinishing());
        assertEquals("xieyi", sp().getString("yinsi1"));
        follow(LoginActivity.class);

        // With consent stored, each later launch finishes at once: it goes to login while no token
        // is stored and to home once loggedIn has stored one.
        assertTrue(Start.launch().isFinishing());
        follow(LoginActivity.class);
        loggedIn();
        assertTrue(Start.launch().isFinishing());
        follow(HomeActivity.class);
    }

    @Test
    public void a2_loginOpensUserAgreementAndPrivacyPages() throws Exception {
        LoginActivity login = login();
        String[][] pages = {{"用户协议", "yonghu.html"}, {"隐私政策", "yinsi.html"}};
        int[] links = {R.id.tv_yonghu, R.id.tv_yinsi};
        // Each link is checked in turn: the page title, the asset URL it loaded, that the asset
        // has content, and that back finishes the page.
        for (int i = 0; i < 2; i++) {
            login.findViewById(links[i]).performClick();
            XieYiActivity page = follow(XieYiActivity.class);
            assertEquals(pages[i][0], text(page.findViewById(R.id.tv_title)));
            // getView gives the inner view, which is cast to android.webkit.WebView so its shadow
            // can report the last loaded URL.
            com.tencent.smtt.sdk.WebView web = page.findViewById(R.id.vb_view);
            assertEquals("file:///android_asset/" + pages[i][1],
                    shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
            assertTrue(page.getAssets().open(pages[i][1]).available() > 0);
            page.findViewById(R.id.iv_back).performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void a3_registerWithSmsCode() throws Exception {
        login().findViewById(R.id.tv_zhuce).performClick();
        RegisterActivity reg = follow(RegisterActivity.class);
        String phone = newPhone();
        type(reg, R.id.et_phone, phone);
        // smsCountdown asks for a code, and the code the backend recorded for this phone in
        // Store.smsCodes is then typed in.
        smsCountdown(reg, R.id.tv_getcode);
        type(reg, R.id.et_code, Store.smsCodes.get(phone));
        type(reg, R.id.et_password, PASS);
        reg.findViewById(R.id.tv_zhuce).performClick();
        // The register screen finishing signals success, and the stored password confirms the
        // backend created the user.
        waitUntil("registered", reg::isFinishing);
        assertEquals(PASS, Store.byPhone(phone).password);
    }

    @Test
    public void a4_loginStoresTokenOpensHomeSetsAliasesAndConnectsChat() throws Exception {
        Store.User u = Store.newUser(newPhone(), PASS);
        LoginActivity login = login();
        type(login, R.id.et_phone, u.phone);
        type(login, R.id.et_password, PASS);
        // Tapping iv_xuanze is required; without it login is refused with the agreement toast, as
        // emptyFieldsAreRefusedWithTheirMessages checks.
        login.findViewById(R.id.iv_xuanze).performClick();
        login.findViewById(R.id.tv_login).performClick();
        waitUntil("login", login::isFinishing);
        assertEquals(u.token, sp().getString("token"));
        assertEquals(u.id, sp().getString("userid"));
        assertEquals(u.phone, sp().getString("phone"));
        // Only the token, id and phone are kept; the password itself must not reach preferences.
        assertFalse(sp().contains("password"));
        follow(HomeActivity.class);
        // The chat connection and the push aliases are set after home opens, so each one is polled
        // rather than asserted at once.
        waitUntil("chat connected", () -> u.id.equals(stat(io.rong.imkit.RongIM.class, "connectedUserId")));
        assertEquals("chat:" + u.id, sp().getString("chatToken"));
        waitUntil("JPush alias", () -> u.id.equals(stat(cn.jpush.android.api.JPushInterface.class, "alias")));
        assertEquals(u.id, stat(com.umeng.message.PushAgent.class, "alias"));
    }

    @Test
    public void a5_recoverPasswordInTwoPanelsWithSmsCode() throws Exception {
        Store.User u = Store.newUser(newPhone(), PASS);
        login().findViewById(R.id.tv_forget).performClick();
        FindPassActivity find = follow(FindPassActivity.class);
        type(find, R.id.et_phone, u.phone);
        find.findViewById(R.id.tv_xiayibu).performClick();
        assertEquals(View.GONE, find.findViewById(R.id.cl_zhaohui1).getVisibility());
        assertEquals(View.VISIBLE, find.findViewById(R.id.cl_zhaohui2).getVisibility());
        smsCountdown(find, R.id.tv_getcode);
        type(find, R.id.et_pass1, "Bb654321@");
        type(find, R.id.et_pass2, "Bb654321@");
        type(find, R.id.et_code, Store.smsCodes.get(u.phone));
        find.findViewById(R.id.tv_queding).performClick();
        waitUntil("password reset", find::isFinishing);
        assertEquals("Bb654321@", u.password);
    }

    @Test
    public void a6_reply304ClearsLoginAndOpensLoginInNewTask() throws Exception {
        loggedIn();
        // The backend does not know this token and answers with the 304 reply; the app must clear
        // the token, finish home and start login.
        sp().put("token", "unknown");
        Start.launch();
        HomeActivity home = follow(HomeActivity.class);
        waitUntil("login cleared", () -> sp().getString("token").isEmpty());
        assertTrue(home.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // A bit test, since other flags may be set on the intent as well.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // a handler that fails on the reply doesn't keep the expired login
        sp().put("token", "unknown");
        // The listener throws on success, so clearing the token cannot depend on the listener
        // returning normally.
        IRequest.get(home, RequestPathConfig.FINDPATIENTINFO).execute1(new RequestListener() {
            @Override
            public void onSuccess(String data) {
                throw new IllegalStateException(data);
            }

            @Override
            public void onError(String error) {
            }
        });
        waitUntil("login cleared again", () -> sp().getString("token").isEmpty());
    }

    @Test
    public void a7_logoutFromSettings() throws Exception {
        Store.User u = loggedIn();
        // A stored chat token makes home connect to chat, so logout has a connection to undo.
        sp().put("chatToken", "chat:" + u.id);
        HomeActivity home = settings();
        waitUntil("chat connected", () -> u.id.equals(stat(io.rong.imkit.RongIM.class, "connectedUserId")));
        shown(home, SheZhiFragment.class).findViewById(R.id.tv_out).performClick();
        // These are checked without waiting, so logout must clear both values during the click
        // itself.
        assertEquals("", sp().getString("token"));
        assertEquals("", sp().getString("chatToken"));
        assertNull(stat(io.rong.imkit.RongIM.class, "connectedUserId"));
        assertTrue(home.isFinishing());
        follow(LoginActivity.class);
    }

    @Test
    public void a8_resetPasswordAndChangeBoundPhone() throws Exception {
        Store.User u = loggedIn();
        HomeActivity home = settings();
        // Screens inside settings are fragments on HomeActivity, so each step waits with shown for
        // the next fragment's view.
        shown(home, SheZhiFragment.class).findViewById(R.id.rl_zhanghao).performClick();
        View account = shown(home, ShezhiZhangHaoFragment.class);
        account.findViewById(R.id.rl_zhaohuimima).performClick();
        View reset = shown(home, SheZhiZhangHaoZhaohuiFragment.class);
        type(reset, R.id.et_phone, u.phone);
        smsCountdown(reset, R.id.tv_getcode);
        type(reset, R.id.et_code, Store.smsCodes.get(u.phone));
        type(reset, R.id.et_pass, "Cc112233#");
        reset.findViewById(R.id.tv_queding).performClick();
        // A successful reset removes its fragment; find returns null once it has left the fragment
        // manager.
        waitUntil("reset screen closed", () -> find(home, SheZhiZhangHaoZhaohuiFragment.class) == null);
        assertEquals("Cc112233#", u.password);

        account.findViewById(R.id.rl_genghuanhaoma).performClick();
        View old = shown(home, SheZhiZhangHaoGengHuanFrgament.class);
        // The hint masks the bound phone in the middle, for example 13900001234 shows as
        // 139****1234.
        assertEquals("已绑定手机号：" + u.phone.substring(0, 3) + "****" + u.phone.substring(7)
                + "\n请先输入旧手机号验证", text(old.findViewById(R.id.tv_tishi)));
        type(old, R.id.et_phone, u.phone);
        smsCountdown(old, R.id.tv_getcode);
        type(old, R.id.et_code, Store.smsCodes.get(u.phone));
        old.findViewById(R.id.tv_next).performClick();
        View bind = shown(home, SheZhiZhangHaoGengHuanBangDingFrgament.class);
        String phone = newPhone();
        type(bind, R.id.et_phone, phone);
        smsCountdown(bind, R.id.tv_getcode);
        type(bind, R.id.et_code, Store.smsCodes.get(phone));
        type(bind, R.id.et_pass, "Cc112233#");
        bind.findViewById(R.id.tv_wancheng).performClick();
        // u.phone is the Store record, which changes only when the backend accepts the new
        // binding.
        waitUntil("phone changed", () -> phone.equals(u.phone));
    }

    @Test
    public void changePhoneChecksTheOldNumbersCodeBeforeTheNextStep() throws Exception {
        Store.User u = loggedIn();
        HomeActivity home = settings();
        shown(home, SheZhiFragment.class).findViewById(R.id.rl_zhanghao).performClick();
        shown(home, ShezhiZhangHaoFragment.class).findViewById(R.id.rl_genghuanhaoma).performClick();
        View old = shown(home, SheZhiZhangHaoGengHuanFrgament.class);
        type(old, R.id.et_phone, u.phone);
        // A code typed before any was requested is refused first.
        type(old, R.id.et_code, "000000");
        old.findViewById(R.id.tv_next).performClick();
        waitToast("请先获取验证码");
        smsCountdown(old, R.id.tv_getcode);
        // Picks whichever of 000000 and 111111 differs from the real code, so the second try is
        // surely wrong.
        type(old, R.id.et_code, Store.smsCodes.get(u.phone).equals("000000") ? "111111" : "000000");
        old.findViewById(R.id.tv_next).performClick();
        waitToast("验证码错误");
        // Neither failure may move on to the binding fragment.
        assertNull(find(home, SheZhiZhangHaoGengHuanBangDingFrgament.class));
    }

    @Test
    public void a9_notificationSettingsAndAboutOpenAndGoBack() throws Exception {
        loggedIn();
        HomeActivity home = settings();
        shown(home, SheZhiFragment.class).findViewById(R.id.rl_xiaoxi).performClick();
        View notes = shown(home, ShezhiXiaoXiFragment.class);
        assertTrue(texts(notes).contains("接收消息通知"));
        notes.findViewById(R.id.iv_back).performClick();
        // Back removes the fragment, and waiting for find to return null confirms it is gone.
        waitUntil("back to settings", () -> find(home, ShezhiXiaoXiFragment.class) == null);
        shown(home, SheZhiFragment.class).findViewById(R.id.iv_back).performClick();
        waitUntil("back to me", () -> find(home, SheZhiFragment.class) == null);

        shown(home, MainFrgament.class).findViewById(R.id.rl_guanyu).performClick();
        View about = shown(home, AboutFragment.class);
        assertTrue(texts(about).contains("版本 1.0"));
        about.findViewById(R.id.iv_back).performClick();
        waitUntil("back to me", () -> find(home, AboutFragment.class) == null);
        // Backing out of fragments must leave the activity open.
        assertFalse(home.isFinishing());
    }

    @Test
    public void passwordRuleNeedsEightCharsWithUpperLowerDigitAndSpecial() throws Exception {
        LoginActivity login = login();
        login.findViewById(R.id.iv_xuanze).performClick();
        type(login, R.id.et_phone, newPhone());
        // Each candidate breaks one part of the rule: seven characters, no upper case, no lower
        // case, no digit, no special character.
        for (String weak : new String[] {"Aa1!aaa", "aa123456!", "AA123456!", "Aabcdefg!", "Aa1234567"}) {
            type(login, R.id.et_password, weak);
            refused(login, R.id.tv_login, "密码超过8为且包含特殊字符大小写字母！");
        }
        type(login, R.id.et_password, PASS);
        login.findViewById(R.id.tv_login).performClick();
        // A valid password passes the local check and reaches the backend, which refuses a phone
        // that has no account.
        waitToast("该手机号未注册");

        // the reset screen leaves the rule to the backend, which refuses with the same message
        Store.User u = loggedIn();
        HomeActivity home = settings();
        shown(home, SheZhiFragment.class).findViewById(R.id.rl_zhanghao).performClick();
        shown(home, ShezhiZhangHaoFragment.class).findViewById(R.id.rl_zhaohuimima).performClick();
        View reset = shown(home, SheZhiZhangHaoZhaohuiFragment.class);
        type(reset, R.id.et_phone, u.phone);
        // No code was requested here, yet the reply is the password message; the stored password
        // stays PASS.
        type(reset, R.id.et_code, "123456");
        type(reset, R.id.et_pass, "weakpass");
        reset.findViewById(R.id.tv_queding).performClick();
        waitToast("密码超过8为且包含特殊字符大小写字母！");
        assertEquals(PASS, u.password);
    }

    @Test
    public void emptyFieldsAreRefusedWithTheirMessages() throws Exception {
        LoginActivity login = login();
        // Before iv_xuanze is tapped, the agreement toast comes ahead of any field check.
        refused(login, R.id.tv_login, "请同意《用户协议》和《隐私政策》");
        login.findViewById(R.id.iv_xuanze).performClick();
        type(login, R.id.et_phone, "");
        type(login, R.id.et_password, "");
        refused(login, R.id.tv_login, "请输入手机号");
        type(login, R.id.et_phone, newPhone());
        refused(login, R.id.tv_login, "请输入密码");

        login.findViewById(R.id.tv_zhuce).performClick();
        RegisterActivity reg = follow(RegisterActivity.class);
        // Both the get-code button and the register button refuse an empty phone.
        refused(reg, R.id.tv_getcode, "请输入手机号");
        refused(reg, R.id.tv_zhuce, "请输入手机号");
        type(reg, R.id.et_phone, newPhone());
        refused(reg, R.id.tv_zhuce, "请输入密码");
        // A seven-character password passes the emptiness checks, so the toasts show the order of
        // checks: phone, password, code, then the password rule.
        type(reg, R.id.et_password, "Aa1!aaa");
        refused(reg, R.id.tv_zhuce, "请输入验证码");
        type(reg, R.id.et_code, "123456");
        refused(reg, R.id.tv_zhuce, "密码超过8为且包含特殊字符大小写字母！");

        // The login activity is still alive after follow, so its forget link can start the next
        // screen.
        login.findViewById(R.id.tv_forget).performClick();
        FindPassActivity find = follow(FindPassActivity.class);
        refused(find, R.id.tv_xiayibu, "请输入手机号");
        assertEquals(View.VISIBLE, find.findViewById(R.id.cl_zhaohui1).getVisibility());
        type(find, R.id.et_phone, newPhone());
        // The first panel needs only a phone; the second panel checks password, repeat, match and
        // code in that order.
        find.findViewById(R.id.tv_xiayibu).performClick();
        refused(find, R.id.tv_queding, "请输入密码");
        type(find, R.id.et_pass1, PASS);
        refused(find, R.id.tv_queding, "请再次输入密码");
        type(find, R.id.et_pass2, "Aa123456?");
        refused(find, R.id.tv_queding, "两次输入密码不一致");
        type(find, R.id.et_pass2, PASS);
        refused(find, R.id.tv_queding, "请输入验证码");
    }

    @Test
    public void wrongOrMissingSmsCodeIsRefusedByTheBackend() throws Exception {
        login().findViewById(R.id.tv_zhuce).performClick();
        RegisterActivity reg = follow(RegisterActivity.class);
        String phone = newPhone();
        type(reg, R.id.et_phone, phone);
        type(reg, R.id.et_password, PASS);
        // A code typed before any was sent.
        type(reg, R.id.et_code, "000000");
        reg.findViewById(R.id.tv_zhuce).performClick();
        waitToast("请先获取验证码");
        smsCountdown(reg, R.id.tv_getcode);
        String code = Store.smsCodes.get(phone);
        type(reg, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        reg.findViewById(R.id.tv_zhuce).performClick();
        waitToast("验证码错误");
        assertFalse(reg.isFinishing());
        // Neither failure may create a user.
        assertNull(Store.byPhone(phone));
    }

    // --- helpers ---

    static SPUtils sp() {
        return SPUtils.getInstance();
    }

    /** The login screen, reached from the launcher with the consent stored. */
    static LoginActivity login() throws Exception {
        // Stores consent first so the launcher goes straight to login instead of the consent
        // screen.
        sp().put("yinsi1", "xieyi");
        Start.launch();
        return follow(LoginActivity.class);
    }

    /** Home, the Me tab, then settings; the user is logged in already. */
    static HomeActivity settings() throws Exception {
        // Expects a stored token so the launcher opens home. ll_wode switches to the Me tab, and
        // idling lets it show before rl_shezhi is tapped on the same MainFrgament view.
        Start.launch();
        HomeActivity home = follow(HomeActivity.class);
        View main = shown(home, MainFrgament.class);
        main.findViewById(R.id.ll_wode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_shezhi).performClick();
        return home;
    }

    /**
     * Idles first so pending fragment transactions are applied. It matches the exact class rather
     * than subclasses and returns null when none is found.
     */
    static Fragment find(FragmentActivity a, Class<? extends Fragment> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == cls) {
                return f;
            }
        }
        return null;
    }

    /** The view of a fragment the app started, once it is shown. */
    static View shown(FragmentActivity a, Class<? extends Fragment> cls) {
        // Waits for both the fragment and its view, since a fragment can be added before its view
        // exists.
        waitUntil(cls.getSimpleName(), () -> find(a, cls) != null && find(a, cls).getView() != null);
        return find(a, cls).getView();
    }

    /** Asks for an SMS code and waits for the countdown, then lets it run out. */
    static void smsCountdown(Object screen, int id) {
        // The button is disabled while counting and labelled with the seconds left. Idling 61
        // seconds of looper time lets the countdown end, after which the button is enabled again
        // with its reset label.
        TextView button = view(screen, id);
        button.performClick();
        waitUntil("countdown", () -> !button.isEnabled());
        assertTrue(text(button), text(button).matches("\\d+s 重新获取"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(button.isEnabled());
        assertEquals("重新获取验证码!", text(button));
    }

    /** Taps and expects this toast at once: refused before any request. */
    static void refused(Object screen, int id, String toast) {
        // Resetting first stops an earlier toast from passing the check. The assert does not wait,
        // so the toast must appear during the click, before any request.
        ShadowToast.reset();
        view(screen, id).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    static void type(Object screen, int id, String s) {
        ((TextView) view(screen, id)).setText(s);
    }

    /**
     * A screen is either an Activity or a fragment's root View. Both are searched by id, and the
     * result is cast to the type the caller expects.
     */
    static <T extends View> T view(Object screen, int id) {
        return screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** A package-visible static field of a stand-in, as its tests read it. */
    static Object stat(Class<?> cls, String name) {
        // setAccessible lets a non-public field be read; a missing field fails the test as an
        // AssertionError.
        try {
            java.lang.reflect.Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
