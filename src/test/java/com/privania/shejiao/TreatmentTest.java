/*
 * Tests for the treatment screen reached from home: daily sign-in, points history paging and tabs,
 * the sign-in reminder popup, points for watching videos, and medication reminders (list, delete,
 * add, edit, checks). `open` walks from the launcher through home to this screen and returns its
 * controller. Tests pause and resume that controller around the add/edit screen, so the list
 * reloads afterwards. State is seeded on the `Store` user through `Records.points` or API `call`s.
 * Results are read back from `u.integral` or from API replies. Dialog helpers depend on the picker
 * layout's child order, and `waitAnimated` advances the clock for screens whose refresh layout
 * animates before loading.
 */
package com.privania.shejiao;

import static android.os.Looper.getMainLooper;
import static com.privania.shejiao.BloodPressureTest.call;
import static com.privania.shejiao.BloodPressureTest.fragment;
import static com.privania.shejiao.BloodPressureTest.row;
import static com.privania.shejiao.BloodPressureTest.shown;
import static com.privania.shejiao.BloodPressureTest.tap;
import static com.privania.shejiao.BloodPressureTest.text;
import static com.privania.shejiao.BloodPressureTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.haibin.calendarview.CalendarLayout;
import com.privania.shejiao.activity.HomeActivity;
import com.privania.shejiao.homeactivity.ZhiLiaoActivity;
import com.privania.shejiao.homeactivity.zhiliaotixingfragment.AddFuYaoTiXingActivity;
import com.privania.shejiao.homeactivity.zhiliaotixingfragment.FuYaoFragment;
import com.privania.shejiao.homeactivity.zhiliaotixingfragment.RiChangFragment;
import com.privania.shejiao.wodeactivity.WodeJiFenActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Records;
import backend.Store;

/** T: treatment and sign-in (ZhiLiaoActivity), from the home tab's entry. */
public class TreatmentTest extends AppTest {

    /** The treatment screen opened from home; the controller pauses / resumes it around other screens. */
    private static ActivityController<ZhiLiaoActivity> open() throws Exception {
        // Launch lands on home, whose treatment entry is clicked; the started intent is then built
        // here by hand, because Robolectric only records it.
        Start.launch();
        follow(HomeActivity.class).findViewById(R.id.ll_zhiliao).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZhiLiaoActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ZhiLiaoActivity> c = Robolectric.buildActivity(ZhiLiaoActivity.class, next).setup();
        // Lets the first tab's fragment attach, so `list` and `shown` find it.
        shadowOf(getMainLooper()).idle();
        return c;
    }

    private static RecyclerView list(ZhiLiaoActivity z, Class<? extends Fragment> cls) {
        // Works only once the fragment's view exists, which `open`'s idle or a tab tap plus idle
        // ensures.
        return fragment(z, cls).getView().findViewById(R.id.lv_list);
    }

    /** Medication tab, then its add button. */
    private static AddFuYaoTiXingActivity openAdd(ZhiLiaoActivity z) {
        tap(z, R.id.ll_fuyao);
        shadowOf(getMainLooper()).idle();
        // The add button sits in the medication fragment, so the tab must be shown and idled
        // first.
        fragment(z, FuYaoFragment.class).getView().findViewById(R.id.tv_fuyaoadd).performClick();
        return follow(AddFuYaoTiXingActivity.class);
    }

    /** Waits while the clock runs (the refresh layout animates before it loads). */
    private static void waitAnimated(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            // Plain `idle` does not move the clock, so a delayed animation would never end. Each
            // poll therefore advances it by 100 ms.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Sets the picker dialog's shown fields in order and taps 确定 (bar: 取消, title, 确定). */
    private static void pick(int... values) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog's content root has the button bar as child 0 (with 确定 at index 2) and the
        // picker row as child 1. For example, `pick(8, 30)` sets hour 8 and minute 30, shown as
        // "08:30", and `pick(2030, 1, 10)` gives 2030-01-10.
        ViewGroup root = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(i)).setValue(values[i]);
        }
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
    }

    /** Row i of the reminder's time list, as the ListView gets it from its adapter. */
    private static View timeRow(AddFuYaoTiXingActivity add, int i) {
        ListView lv = add.findViewById(R.id.ll_shijian);
        // A row built with no view to reuse reflects the adapter's data at call time; clicks on
        // its views go to the adapter's listeners.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static List<String> times(AddFuYaoTiXingActivity add) {
        List<String> out = new ArrayList<>();
        // The count is read each time, so the list reflects rows added or deleted just before.
        for (int i = 0; i < ((ListView) add.findViewById(R.id.ll_shijian)).getCount(); i++) {
            out.add(text(timeRow(add, i), R.id.tv_shijian1));
        }
        return out;
    }

    private static String points(RecyclerView list, int i) {
        // Joins the record's name and its change, e.g. "签到 +10".
        return text(row(list, i), R.id.tv_name) + " " + text(row(list, i), R.id.tv_jifencaozuo);
    }

    private static void submit(AddFuYaoTiXingActivity add, String toast) {
        // The toast is asserted right after the tap, so the checks being tested must run before
        // any request is sent.
        tap(add, R.id.tv_queding);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void t1_signInShowsStateStreakPointsAndCalendarExpandsShrinks() throws Exception {
        Store.User u = loggedIn();
        // Seeds a 15-point record, so the header shows "15" before sign-in.
        Records.points(u, 3, 1, 15);
        ZhiLiaoActivity z = open().get();
        assertTrue(z.findViewById(R.id.ll_zuorenwu).isSelected());
        assertTrue(shown(z, RiChangFragment.class));
        waitUntil("points", () -> text(z, R.id.tv_jifen).equals("15"));
        View sign = z.findViewById(R.id.tv_lijiqiandao);
        assertTrue(sign.isEnabled());
        assertEquals("0", text(z, R.id.tv_lainxuday));
        sign.performClick();
        waitToast("签到成功");
        waitUntil("signed", () -> text(z, R.id.tv_lainxuday).equals("1"));
        assertFalse(sign.isEnabled());
        assertTrue(sign.isSelected());
        // Sign-in adds 10 to the seeded 15, giving 25.
        assertEquals(25, u.integral);

        View calendar = z.findViewById(R.id.calendarView);
        CalendarLayout layout = z.findViewById(R.id.calendarLayout);
        // Collapsed, the calendar shows one week; expanded, it must show at least three more weeks
        // of seven day cells, and collapsing returns to the first count.
        int week = texts(calendar).size();
        tap(z, R.id.rl_zhankaianniu);
        assertTrue(layout.isExpand());
        assertTrue(texts(calendar).size() >= week + 7 * 3);
        tap(z, R.id.rl_zhankaianniu);
        assertFalse(layout.isExpand());
        assertEquals(week, texts(calendar).size());
    }

    @Test
    public void signInOnceADayEarnsTenPointsInHistory() throws Exception {
        Store.User u = loggedIn();
        ZhiLiaoActivity z = open().get();
        // Two taps before any reply: the server answers the second with "already signed", and only
        // 10 points are added.
        tap(z, R.id.tv_lijiqiandao, R.id.tv_lijiqiandao);
        waitUntil("two answers", () -> ShadowToast.shownToastCount() >= 2);
        assertTrue(ShadowToast.showedToast("签到成功"));
        assertTrue(ShadowToast.showedToast("今天已经签到过了"));
        assertEquals(10, u.integral);
        tap(z, R.id.ll_right);
        RecyclerView list = follow(WodeJiFenActivity.class).findViewById(R.id.rw_view);
        // The history list starts empty and fills after the refresh animation, so the clock must
        // run.
        waitAnimated("record", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("签到 +10", points(list, 0));
    }

    @Test
    public void pointsTabsSwitchedBeforeTheReplyKeepIncomeAndSpendingApart() throws Exception {
        Store.User u = loggedIn();
        // One income and one spending record, so each tab holds exactly one row.
        Records.points(u, 1, 1, 10);
        Records.points(u, 3, 2, 5);
        tap(open().get(), R.id.ll_right);
        WodeJiFenActivity j = follow(WodeJiFenActivity.class);
        RecyclerView list = j.findViewById(R.id.rw_view);
        waitAnimated("income", () -> list.getAdapter().getItemCount() == 1);
        // income asked for again, then spending, before either reply: the income reply is late
        tap(j, R.id.ll_shouru, R.id.ll_xiaohao);
        waitUntil("spending", () -> points(list, 0).equals("添加医生 -5"));
        // Gives the late income reply time to come back, then delivers it. The list still holding
        // a single row shows it was not added to the spending rows.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void t2_reminderPopupConfirmSendsOneCancelSendsTwo() throws Exception {
        Store.User u = loggedIn();
        ZhiLiaoActivity z = open().get();
        // Each step is a popup button and the `signReminder` value the server must hold
        // afterwards: confirm stores "1", cancel stores "2".
        int[][] steps = {{R.id.tv_queding, 1}, {R.id.tv_quxiao, 2}};
        for (int[] s : steps) {
            ShadowToast.reset();
            tap(z, R.id.tv_qiandao);
            Dialog d = ShadowDialog.getLatestDialog();
            d.findViewById(s[0]).performClick();
            // The button dismisses the popup at once, before the server replies.
            assertFalse(d.isShowing());
            waitToast("成功");
            assertTrue(call(u, "/patient/member/info/findSignView").contains("\"signReminder\":\"" + s[1] + "\""));
        }
    }

    /** Taps the row's watch button; returns the video popup's dialog. */
    private static Dialog watch(RecyclerView list, int i) {
        // Each tap opens a new popup, so the returned dialog is the latest one.
        row(list, i).findViewById(R.id.tv_quguanlan).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void t3_watchingForItsSecondsEarnsPointsOnceClosingEarlySaysCountdown() throws Exception {
        Store.User u = loggedIn();
        RecyclerView list = list(open().get(), RiChangFragment.class);
        waitUntil("videos", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("20积分", text(row(list, 0), R.id.tv_jifen));

        Dialog d = watch(list, 0);
        // The first video counts down from 30 s; advancing 31 s lets it reach zero and claim 20
        // points.
        assertEquals("30s", text(d.getWindow().getDecorView(), R.id.tv_daojishi));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitToast("获取积分成功！");
        assertEquals(20, u.integral);
        d.findViewById(R.id.tv_close).performClick();
        // Closing after the countdown shows no further toast, so the success toast is still the
        // latest.
        assertEquals("获取积分成功！", ShadowToast.getTextOfLatestToast());

        // the same video again: its points are given once
        d = watch(list, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        // The same video a second time runs its countdown but gets the "already claimed today"
        // toast.
        waitToast("今天已领取过该视频的积分");
        d.findViewById(R.id.tv_close).performClick();

        // another video (a new popup), closed early, then watched to the end
        d = watch(list, 1);
        // Closing after 10 of 45 seconds shows the countdown warning at once and closes the popup.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        d.findViewById(R.id.tv_close).performClick();
        assertEquals("倒计时未完成，无法获取积分！", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
        d = watch(list, 1);
        // A new popup restarts at the full 45 s; finishing it adds 20, for 40 in all.
        assertEquals("45s", text(d.getWindow().getDecorView(), R.id.tv_daojishi));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(46));
        waitToast("获取积分成功！");
        assertEquals(40, u.integral);
    }

    @Test
    public void t4_reminderListDeleteAndEdit() throws Exception {
        Store.User u = loggedIn();
        // Times are comma-joined; the list row repeats the name and dose after each time.
        call(u, "/patient/treatment/record/add", "name", "阿司匹林", "dose", "1",
                "medicationTime", "08:00,12:30", "medicationType", "1");
        call(u, "/patient/treatment/record/add", "name", "硝苯地平", "dose", "2",
                "medicationTime", "20:00", "medicationType", "1");
        ZhiLiaoActivity z = open().get();
        tap(z, R.id.ll_fuyao);
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(z, FuYaoFragment.class));
        RecyclerView list = list(z, FuYaoFragment.class);
        waitUntil("reminders", () -> list.getAdapter().getItemCount() == 2);
        // Row texts are "提醒", then for each time: the time, the name and the dose.
        assertEquals(List.of("提醒", "08:00", "阿司匹林", "1", "12:30", "阿司匹林", "1"), texts(row(list, 0)));
        assertEquals(List.of("提醒", "20:00", "硝苯地平", "2"), texts(row(list, 1)));

        row(list, 0).findViewById(R.id.lv_youce).performClick();
        row(list, 0).findViewById(R.id.ll_shanchu).performClick();
        waitUntil("deleted", () -> list.getAdapter().getItemCount() == 1);
        // The delete reaches the server, not only the list.
        assertFalse(call(u, "/patient/treatment/record/findByMemberId").contains("阿司匹林"));
        assertEquals("硝苯地平", texts(row(list, 0)).get(2));

        row(list, 0).findViewById(R.id.lv_youce).performClick();
        row(list, 0).findViewById(R.id.ll_bianji).performClick();
        AddFuYaoTiXingActivity edit = follow(AddFuYaoTiXingActivity.class);
        // The same activity serves add and edit; the title tells which mode it is in.
        assertEquals("编辑服药提醒", text(edit, R.id.tv_title));
        waitUntil("loaded", () -> text(edit, R.id.et_yaopin).equals("硝苯地平"));
        assertEquals(List.of("20:00"), times(edit));
    }

    @Test
    public void twoDeletesInFlightRemoveTheRowsTapped() throws Exception {
        Store.User u = loggedIn();
        for (String name : new String[] {"阿司匹林", "硝苯地平", "维生素"}) {
            call(u, "/patient/treatment/record/add", "name", name, "dose", "1", "medicationTime", "08:00", "medicationType", "1");
        }
        ZhiLiaoActivity z = open().get();
        tap(z, R.id.ll_fuyao);
        RecyclerView list = list(z, FuYaoFragment.class);
        waitUntil("reminders", () -> list.getAdapter().getItemCount() == 3);
        // Both taps happen before the first delete's reply, so row 1 is still "硝苯地平". Removing the
        // rows tapped leaves "维生素".
        row(list, 0).findViewById(R.id.ll_shanchu).performClick();
        row(list, 1).findViewById(R.id.ll_shanchu).performClick();
        waitUntil("deleted", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("维生素", texts(row(list, 0)).get(2));
    }

    @Test
    public void t5_addReminderThenEditShowsWhatWasSaved() throws Exception {
        Store.User u = loggedIn();
        ActivityController<ZhiLiaoActivity> zc = open();
        AddFuYaoTiXingActivity add = openAdd(zc.get());
        // Paused while the add screen is in front; `resume` later lets the list reload and show
        // the new reminder.
        zc.pause();
        assertEquals("添加服药提醒", text(add, R.id.tv_title));
        type(add, R.id.et_yaopin, "阿司匹林");
        // Taps include two on `iv_jiahaoci`, giving a count of 2 in `tv_ci`.
        tap(add, R.id.iv_jiahao, R.id.iv_jiahao, R.id.iv_jiahaoci, R.id.iv_jiahaoci, R.id.tv_wanshang, R.id.tv_meitian);
        assertEquals("2", text(add, R.id.tv_ci));
        timeRow(add, 0).findViewById(R.id.tv_shijian1).performClick();
        pick(8, 30);
        // Two more time rows make three. Rows 0 and 1 get 08:30 and 20:00, and the unset row 2 is
        // deleted, leaving the two times.
        tap(add, R.id.addfuyaoshijian, R.id.addfuyaoshijian);
        timeRow(add, 1).findViewById(R.id.tv_shijian1).performClick();
        pick(20, 0);
        timeRow(add, 2).findViewById(R.id.shanchu1).performClick();
        assertEquals(List.of("08:30", "20:00"), times(add));
        tap(add, R.id.tv_queding);
        waitToast("已保存");
        assertTrue(add.isFinishing());

        zc.resume();
        RecyclerView list = list(zc.get(), FuYaoFragment.class);
        waitUntil("new reminder", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(List.of("提醒", "08:30", "阿司匹林", "2", "20:00", "阿司匹林", "2"), texts(row(list, 0)));

        row(list, 0).findViewById(R.id.lv_youce).performClick();
        row(list, 0).findViewById(R.id.ll_bianji).performClick();
        zc.pause();
        AddFuYaoTiXingActivity edit = follow(AddFuYaoTiXingActivity.class);
        waitUntil("loaded", () -> text(edit, R.id.et_yaopin).equals("阿司匹林"));
        // Edit mode restores the count, the `tv_wanshang` choice and both times from the saved
        // record.
        assertEquals("2", text(edit, R.id.tv_ci));
        assertTrue(edit.findViewById(R.id.tv_wanshang).isSelected());
        assertEquals(List.of("08:30", "20:00"), times(edit));
        // One tap on `iv_jianhaoci` takes the count from 2 to 1, and `tv_zidingyi` asks for dates.
        // The saved record then has count 1, `medicationType` 2 and the picked start and end
        // dates.
        tap(edit, R.id.iv_jianhaoci, R.id.tv_zaoshang, R.id.tv_zidingyi, R.id.ll_riqixuanze1);
        pick(2030, 1, 10);
        tap(edit, R.id.ll_riqixuanze2);
        pick(2030, 1, 20);
        tap(edit, R.id.tv_queding);
        waitToast("已保存");
        String saved = call(u, "/patient/treatment/record/findByMemberId");
        assertTrue(saved, saved.contains("\"count\":1,\"label\":1,\"medicationTime\":\"08:30,20:00\",\"medicationType\":2,"
                + "\"medicationAppointDateStart\":\"2030-01-10\",\"medicationAppointDateEnd\":\"2030-01-20\""));
    }

    @Test
    public void midnightPickedIsSavedAndUnpickedRowsAreNot() throws Exception {
        Store.User u = loggedIn();
        AddFuYaoTiXingActivity add = openAdd(open().get());
        type(add, R.id.et_yaopin, "阿司匹林");
        // Three time rows are made, but only rows 0 (00:00) and 2 (07:00) are set. The saved times
        // keep midnight and leave out the unset row 1.
        tap(add, R.id.iv_jiahao, R.id.tv_meitian, R.id.addfuyaoshijian, R.id.addfuyaoshijian);
        timeRow(add, 0).findViewById(R.id.tv_shijian1).performClick();
        pick(0, 0);
        timeRow(add, 2).findViewById(R.id.tv_shijian1).performClick();
        pick(7, 0);
        tap(add, R.id.tv_queding);
        waitToast("已保存");
        String saved = call(u, "/patient/treatment/record/findByMemberId");
        assertTrue(saved, saved.contains("\"medicationTime\":\"00:00,07:00\""));
    }

    @Test
    public void reminderChecksInOrderAndEndAfterStart() throws Exception {
        loggedIn();
        AddFuYaoTiXingActivity add = openAdd(open().get());
        // Each submit shows the first failing check, in the order name, dose, time, date choice,
        // start date, end date.
        submit(add, "请输入药物名称！");
        type(add, R.id.et_yaopin, "阿司匹林");
        // The dose ends at "0", which the dose check refuses until `iv_jiahao` raises it again.
        tap(add, R.id.iv_jiahao, R.id.iv_jianhao, R.id.iv_jianhao);
        assertEquals("0", text(add, R.id.tv_count));
        submit(add, "请输入服药剂量！");
        tap(add, R.id.iv_jiahao);
        submit(add, "请添加服药时间！");
        timeRow(add, 0).findViewById(R.id.tv_shijian1).performClick();
        pick(7, 15);
        submit(add, "请选择服药日期！");
        tap(add, R.id.tv_zidingyi);
        submit(add, "请选择服药开始日期！");
        tap(add, R.id.ll_riqixuanze1);
        pick(2030, 3, 10);
        submit(add, "请选择服药结束日期！");
        tap(add, R.id.ll_riqixuanze2);
        // An end date equal to the start is refused, and the end label is reset to "请选择", so the
        // next submit still asks for an end date.
        pick(2030, 3, 10);
        assertEquals("结束时间不能小于开始时间！", ShadowToast.getTextOfLatestToast());
        assertEquals("请选择", text(add, R.id.tv_riqixuanze2));
        submit(add, "请选择服药结束日期！");
        assertFalse(add.isFinishing());
    }

    @Test
    public void t6_pointsHistoryFromMeTabIncomeAndSpendingPaged() throws Exception {
        Store.User u = loggedIn();
        // 31 income records of 10 points and one spending record of 5 give 31 × 10 − 5 = 305.
        for (int i = 0; i < 31; i++) {
            Records.points(u, 1, 1, 10);
        }
        Records.points(u, 3, 2, 5);
        Start.launch();
        HomeActivity home = follow(HomeActivity.class);
        tap(home, R.id.ll_wode);
        waitUntil("profile", () -> SPUtils.getInstance().getInt("integral") == 305);
        tap(home, R.id.ll_wodejifen);
        WodeJiFenActivity j = follow(WodeJiFenActivity.class);
        assertEquals("305", text(j, R.id.tv_jifen));
        RecyclerView list = j.findViewById(R.id.rw_view);
        // The first page holds 30 rows. After 2 s more, auto load-more fetches the 31st row.
        waitAnimated("first page", () -> list.getAdapter().getItemCount() == 30);
        assertEquals("签到 +10", points(list, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(((SmartRefreshLayout) j.findViewById(R.id.sw_refresh)).autoLoadMore());
        waitAnimated("second page", () -> list.getAdapter().getItemCount() == 31);
        tap(j, R.id.ll_xiaohao);
        // Spending has one row; going back to income shows the first page of 30 again, not all 31.
        waitUntil("spending", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("添加医生 -5", points(list, 0));
        tap(j, R.id.ll_shouru);
        waitUntil("income again", () -> list.getAdapter().getItemCount() == 30);
    }
}
