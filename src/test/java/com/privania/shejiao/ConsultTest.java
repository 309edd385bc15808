/*
 * Robolectric tests that drive the consultation screens by clicks, starting from the home screen,
 * and check the texts shown against the seeded backend.Store data. Each test first calls loggedIn,
 * then reaches a screen through helpers that chain each other: consultation opens the hospital
 * list, doctors picks a hospital and a department, and applyStep opens the first doctor's apply
 * form. Some tests set up data by changing the returned Store.User (its doctors, info and
 * applications) or the static Store.seed; the paging test puts the seed back in a finally block.
 * The helpers find fragments by a tag equal to the class's full name, and they force layout on
 * lists and grids so that rows exist before the tests read or tap them.
 */
package com.privania.shejiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.privania.shejiao.activity.ChatActivity;
import com.privania.shejiao.activity.HomeActivity;
import com.privania.shejiao.fragment.WodeFragment;
import com.privania.shejiao.homeactivity.WenZhenActivity;
import com.privania.shejiao.homeactivity.wenrenfragment.QuAnBuKeShiFragment;
import com.privania.shejiao.homeactivity.wenrenfragment.WenZhenDocXiangqingFragment;
import com.privania.shejiao.homeactivity.wenrenfragment.WenZhenKeFragment;
import com.privania.shejiao.homeactivity.wenrenfragment.WenZhenKeShiDocFragment;
import com.privania.shejiao.homeactivity.wenrenfragment.YiShengZaiXianAddFragment;
import com.privania.shejiao.homeactivity.wenrenfragment.YiShengZaiXianFragment;
import com.privania.shejiao.homefragment.HomeWenZhenFragment;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.wodeactivity.GeRenRenZhengActivity;
import com.privania.shejiao.wodeactivity.WenZhenJiluActivity;
import com.privania.shejiao.wodefragment.WodeWenZhenJiluFragment;
import com.privania.shejiao.wodefragment.WodeYiShengFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Store;
import io.rong.imkit.IMCenter;
import io.rong.imkit.conversationlist.ConversationListFragment;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** C: consultation, from the home tab's consultation entry. */
public class ConsultTest extends AppTest {
    /**
     * c4 puts this into the user's info and expects the profile step to show 女 and 1949-12-31 for
     * it.
     */
    private static final String ID_CARD = "11010519491231002X";

    // ---- C1 .. C6 ----

    @Test
    public void c1_hospitalsListAndTapOpensTheHospitalsDepartments() throws Exception {
        loggedIn();
        HomeWenZhenFragment consult = consultation();
        // rowTexts and row lay the list out first, so all three hospital rows get view holders.
        RecyclerView list = consult.getView().findViewById(R.id.rw_view);
        assertEquals(List.of("明川中心医院", "青禾社区医院", "松岭康复医院"), rowTexts(list, R.id.tv_name));
        // Position 1 is the second hospital, so the department screen has to show that hospital's
        // name and not the first one.
        row(list, 1).performClick();
        WenZhenActivity hospital = follow(WenZhenActivity.class);
        WenZhenKeFragment departs = shown(hospital, WenZhenKeFragment.class);
        assertEquals("青禾社区医院", text(departs.getView(), R.id.tv_name));
        // The grid fills in only after the department reply, so the test waits on its count;
        // laidOut then makes the grid build child views that texts can read.
        waitUntil("departments", () -> grid(departs).getCount() == 2);
        assertEquals(List.of("全科", "心血管内科"), texts(laidOut(grid(departs))));
    }

    /**
     * 心血管内科 is in both 明川中心医院 (c3) and 青禾社区医院 (c1), so an exact five-name list shows that each
     * name appears once.
     */
    @Test
    public void c2_allDepartmentsGridListsEachDepartmentOnce() throws Exception {
        loggedIn();
        HomeWenZhenFragment consult = consultation();
        // tv_keshi opens the all-departments fragment in the home activity itself, so shown looks
        // it up there and no activity is followed.
        consult.getView().findViewById(R.id.tv_keshi).performClick();
        QuAnBuKeShiFragment all = shown(consult.requireActivity(), QuAnBuKeShiFragment.class);
        // The visibility is checked before the departments load, so it holds from the first view
        // shown.
        assertEquals(View.GONE, all.getView().findViewById(R.id.ll_top).getVisibility());
        waitUntil("departments", () -> grid(all).getCount() == 5);
        assertEquals("全部科室", text(all.getView(), R.id.tv_title));
        assertEquals(List.of("心血管内科", "内分泌科", "神经内科", "全科", "康复科"), texts(laidOut(grid(all))));
    }

    @Test
    public void c3_doctorsOfDepartmentAndHospitalAndADoctorsProfile() throws Exception {
        loggedIn();
        // Hospital 0 and department 0 lead to 明川中心医院's 心血管内科, as the next two assertions confirm.
        WenZhenKeShiDocFragment doctors = doctors(0, 0);
        assertEquals("心血管内科", text(doctors.getView(), R.id.tv_keshi));
        assertEquals("明川中心医院", text(doctors.getView(), R.id.tv_name));
        RecyclerView list = doctors.getView().findViewById(R.id.rw_view);
        assertEquals(List.of("林一舟", "周若溪"), rowTexts(list, R.id.tv_name));
        // Each tv_zhiwei row joins the department and the title with "|".
        assertEquals(List.of("心血管内科|主任医师", "心血管内科|副主任医师"), rowTexts(list, R.id.tv_zhiwei));
        row(list, 1).performClick();
        WenZhenDocXiangqingFragment profile = shown(doctors.requireActivity(), WenZhenDocXiangqingFragment.class);
        TextView intro = profile.getView().findViewById(R.id.geren_txt);
        // The introduction comes in its own reply after the fragment is shown, so the test waits
        // on its text length.
        waitUntil("profile", () -> intro.getText().length() > 0);
        List<String> shown = texts(profile.getView());
        // containsAll lets other labels on the profile pass, and the message prints the whole list
        // if one is missing.
        assertTrue(shown.toString(), shown.containsAll(List.of("医生简介", "周若溪", "心血管内科", "高血压合并心律失常",
                "长期负责慢病随访门诊，重视患者教育与生活方式干预。")));
        // 陈子衡 has no portrait
        assertEquals(List.of("陈子衡"), rowTexts(doctors(0, 1).getView().findViewById(R.id.rw_view), R.id.tv_name));
    }

    @Test
    public void c4_applyOnlineFillsProfileSendsQuestionnaireAndOpensChat() throws Exception {
        // These values are set before the profile step loads so that the step reads them; height
        // is left unset, and the height pick below adds it.
        Store.User u = loggedIn();
        u.info.put("name", "王芳");
        u.info.put("idCard", ID_CARD);
        u.info.put("weight", 60);
        YiShengZaiXianFragment step1 = applyStep(u);
        View v = step1.getView();
        assertEquals("女", text(v, R.id.et_xingbie));
        assertEquals("1949-12-31", text(v, R.id.et_cushengriqi));
        assertEquals("60", text(v, R.id.et_tizhong));
        assertEquals(u.phone, text(v, R.id.et_phone));
        // A verified user gets a disabled entry that reads 已认证;
        // identityEntryOpensVerificationWhileUnverified covers the unverified case.
        assertEquals("已认证", text(v, R.id.tv_renzheng));
        assertFalse(v.findViewById(R.id.tv_renzheng).isEnabled());

        v.findViewById(R.id.ll_shengao).performClick();
        // Visible wheels are set in view-tree order, so 1, 7 and 5 give 175, which the app stores
        // as an Integer in u.info.
        pick(1, 7, 5);
        waitToast("已保存");
        assertEquals(175, u.info.get("height"));
        assertEquals("175", text(v, R.id.et_shengao));
        v.findViewById(R.id.ll_tizhong).performClick();
        // A leading 0 wheel gives 68; this test waits on the stored value instead of a toast.
        pick(0, 6, 8);
        waitUntil("weight saved", () -> Integer.valueOf(68).equals(u.info.get("weight")));

        // The returned string is the exact value handed to the page callback, so it can be
        // compared with the stored application data.
        String answer = submitQuestionnaire(step1, questionnaireAnswer());
        // The chat starts only after the app's requests, so follow waits until a start has been
        // recorded.
        waitStarted();
        ChatActivity chat = follow(ChatActivity.class);
        assertEquals("101", chat.getIntent().getStringExtra(RouteUtils.TARGET_ID));
        // Doctor 101 is 林一舟, the first doctor used by applyStep; applying adds him to the user's
        // doctors and records one application whose templateId matches the id inside
        // questionnaireAnswer.
        assertEquals(List.of("101"), u.doctors);
        Map<String, Object> applied = u.applications.get(0);
        assertEquals("101", applied.get("doctorId"));
        assertEquals("1", applied.get("templateId"));
        assertEquals(answer, applied.get("data"));
    }

    @Test
    public void c5_myDoctorsTapOpensChatAndEndMessageClosesIt() throws Exception {
        Store.User u = loggedIn();
        // Doctors are added straight to the user in the store; 101 and 201 appear in this order as
        // 林一舟 and 苏晚晴.
        u.doctors.add("101");
        u.doctors.add("201");
        HomeWenZhenFragment consult = consultation();
        consult.getView().findViewById(R.id.ll_yisheng).performClick();
        WodeYiShengFragment mine = shown(consult.requireActivity(), WodeYiShengFragment.class);
        RecyclerView list = mine.getView().findViewById(R.id.rw_view);
        // The list loads asynchronously, so the test waits for both rows before reading them.
        waitUntil("my doctors", () -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("林一舟", "苏晚晴"), rowTexts(list, R.id.tv_name));
        assertEquals(List.of("明川中心医院", "青禾社区医院"), rowTexts(list, R.id.tv_yiyuan));
        assertEquals(View.GONE, mine.getView().findViewById(R.id.cl_nomessage).getVisibility());
        row(list, 1).performClick();
        ChatActivity chat = follow(ChatActivity.class);
        assertEquals("201", chat.getIntent().getStringExtra(RouteUtils.TARGET_ID));

        // A private text 结束会话 from target 201 goes to IMCenter.onReceived as if the doctor had
        // sent it.
        IMCenter.getInstance().onReceived(Message.obtain("201", Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("结束会话")));
        waitUntil("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("医生结束会话", shadowOf(dialog).getMessage().toString());
        // Confirming the dialog must close the chat; isFinishing becomes true after finish is
        // called.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("chat closed", chat::isFinishing);
    }

    @Test
    public void c6_consultationRecordsListMyChatsLatestFirstByNameAndReopenThem() throws Exception {
        Store.User u = loggedIn();
        u.doctors.add("101");
        u.doctors.add("201");
        HomeWenZhenFragment consult = consultation();
        consult.getView().findViewById(R.id.ll_yisheng).performClick();
        WodeYiShengFragment mine = shown(consult.requireActivity(), WodeYiShengFragment.class);
        RecyclerView list = mine.getView().findViewById(R.id.rw_view);
        waitUntil("my doctors", () -> list.getAdapter().getItemCount() == 2);
        // Chat 101 is opened and closed first and chat 201 second, so 201 is the latest
        // conversation.
        row(list, 0).performClick();
        follow(ChatActivity.class).finish();
        row(list, 1).performClick();
        ChatActivity chat = follow(ChatActivity.class);
        // The chat's window shows only the doctor's name as text.
        assertEquals(List.of("苏晚晴"), texts(chat.getWindow().getDecorView()));
        chat.finish();

        HomeActivity home = (HomeActivity) consult.requireActivity();
        // The my tab is reached through ll_wode, and its consultation-records entry opens the
        // records screen.
        DiscoverTest.tap(home, R.id.ll_wode, WodeFragment.class).findViewById(R.id.ll_wenzhenjilu).performClick();
        WenZhenJiluActivity records = follow(WenZhenJiluActivity.class);
        // Latest first: 苏晚晴, opened second, comes before 林一舟.
        assertEquals(List.of("问诊记录", "苏晚晴", "林一舟"), texts(records.getWindow().getDecorView()));
        // A depth-first search of the records window for the view that reads 林一舟; tapping it has
        // to reopen chat 101.
        all(records.getWindow().getDecorView()).stream()
                .filter(v -> v instanceof TextView && "林一舟".contentEquals(((TextView) v).getText()))
                .findFirst().get().performClick();
        assertEquals("101", follow(ChatActivity.class).getIntent().getStringExtra(RouteUtils.TARGET_ID));
    }

    // ---- rules ----

    @Test
    public void hospitalSearchFiltersByNameAndEmptyTextListsAll() throws Exception {
        loggedIn();
        HomeWenZhenFragment consult = consultation();
        RecyclerView list = consult.getView().findViewById(R.id.rw_view);
        EditText search = consult.getView().findViewById(R.id.et_search);
        // Matching is on part of the name: 社区 matches only 青禾社区医院, while 儿童 matches none.
        search.setText("社区");
        waitUntil("filtered", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(List.of("青禾社区医院"), rowTexts(list, R.id.tv_name));
        search.setText("儿童");
        waitUntil("none", () -> list.getAdapter().getItemCount() == 0);
        search.setText("");
        // An empty text brings back all three hospitals in their first order.
        waitUntil("all again", () -> list.getAdapter().getItemCount() == 3);
        assertEquals(List.of("明川中心医院", "青禾社区医院", "松岭康复医院"), rowTexts(list, R.id.tv_name));
    }

    @Test
    public void doctorsArePagedByThirtyLoadMoreAppendsRefreshStartsOver() throws Exception {
        // 33 more doctors in 青禾社区医院 心血管内科 (the seed's Gson lives outside the sandbox: reflection)
        Object seed = call(Store.class.getField("seed").get(null), "getAsJsonArray", "doctors");
        List<Object> added = new ArrayList<>();
        for (int i = 0; i < 33; i++) {
            // Element 4 of the seed is copied, per the comment above, as a 青禾社区医院 心血管内科 doctor;
            // the copies get ids 90 to 932 and names 医生0 to 医生32.
            Object d = call(call(seed, "get", 4), "deepCopy");
            call(d, "addProperty", "id", "9" + i);
            call(d, "addProperty", "name", "医生" + i);
            call(seed, "add", d);
            added.add(d);
        }
        try {
            loggedIn();
            WenZhenKeShiDocFragment doctors = doctors(1, 1);
            RecyclerView list = doctors.getView().findViewById(R.id.rw_view);
            SmartRefreshLayout refresh = doctors.getView().findViewById(R.id.sw_refresh);
            // With the one doctor already there and the 33 copies, that department has 34; the
            // first page holds 30.
            assertEquals(30, list.getAdapter().getItemCount());
            pull(refresh, true);
            // Loading more adds the remaining 4 to the end, so row 33 is the last copy, 医生32.
            assertEquals(34, list.getAdapter().getItemCount());
            assertEquals("医生32", rowTexts(list, R.id.tv_name).get(33));
            pull(refresh, false);
            // A refresh starts again from page 1, so the list goes back to 30 rows.
            assertEquals(30, list.getAdapter().getItemCount());
        } finally {
            for (Object d : added) {
                // call finds JsonArray.remove(JsonElement) here, since d is a JsonObject and the
                // int variant needs an Integer.
                call(seed, "remove", d);
            }
        }
    }

    @Test
    public void doctorRowsTappedWhileARefreshIsUnderwayMatchTheList() throws Exception {
        loggedIn();
        WenZhenKeShiDocFragment doctors = doctors(0, 0);
        RecyclerView list = doctors.getView().findViewById(R.id.rw_view);
        SmartRefreshLayout refresh = doctors.getView().findViewById(R.id.sw_refresh);
        // right after the app's refresh listener asked for page 1, before its reply: tap the rows shown
        refresh.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Every row shown during the refresh is tapped; afterwards the list must still
                // show the same two doctors.
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    row(list, i).performClick();
                }
            }
        });
        assertTrue(refresh.autoRefresh());
        waitUntil("list settled", () -> {
            // Each check moves the main looper clock on by 100 ms so that the refresh animation
            // and its reply can finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return refresh.getState() == RefreshState.None;
        });
        assertEquals(List.of("林一舟", "周若溪"), rowTexts(list, R.id.tv_name));
    }

    @Test
    public void myDoctorsPlaceholderWhenNoneRefreshReloadsAndLoadMoreRepeatsNone() throws Exception {
        Store.User u = loggedIn();
        HomeWenZhenFragment consult = consultation();
        consult.getView().findViewById(R.id.ll_yisheng).performClick();
        WodeYiShengFragment mine = shown(consult.requireActivity(), WodeYiShengFragment.class);
        View empty = mine.getView().findViewById(R.id.cl_nomessage);
        waitUntil("placeholder", () -> empty.getVisibility() == View.VISIBLE);
        // Doctor 103 is added after the first, empty load, so only a refresh can show him.
        u.doctors.add("103");
        SmartRefreshLayout refresh = mine.getView().findViewById(R.id.sw_refresh);
        RecyclerView list = mine.getView().findViewById(R.id.rw_view);
        pull(refresh, false);
        assertEquals(List.of("陈子衡"), rowTexts(list, R.id.tv_name));
        assertEquals(View.GONE, empty.getVisibility());
        // Loading more after the single doctor must not add him again.
        pull(refresh, true);
        assertEquals(List.of("陈子衡"), rowTexts(list, R.id.tv_name));
    }

    @Test
    public void myDoctorsRowTappedWhileARefreshIsPendingDoesNotCrash() throws Exception {
        Store.User u = loggedIn();
        u.doctors.add("101");
        HomeWenZhenFragment consult = consultation();
        consult.getView().findViewById(R.id.ll_yisheng).performClick();
        WodeYiShengFragment mine = shown(consult.requireActivity(), WodeYiShengFragment.class);
        RecyclerView list = mine.getView().findViewById(R.id.rw_view);
        waitUntil("my doctors", () -> list.getAdapter().getItemCount() == 1);
        SmartRefreshLayout refresh = mine.getView().findViewById(R.id.sw_refresh);
        assertTrue(refresh.autoRefresh());
        // run the pull, task by task, up to the refresh request; its reply has not come yet
        for (int i = 0; i < 10_000 && refresh.getState() != RefreshState.Refreshing; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(RefreshState.Refreshing, refresh.getState());
        // The row may have no holder while the list is refreshing, so the tap happens only if one
        // exists.
        RecyclerView.ViewHolder shownRow = laidOut(list).findViewHolderForAdapterPosition(0);
        if (shownRow != null) {
            shownRow.itemView.performClick();
        }
        waitUntil("refreshed", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return refresh.getState() == RefreshState.None;
        });
        assertEquals(List.of("林一舟"), rowTexts(list, R.id.tv_name));
    }

    @Test
    public void recordsScreenKeepsTheConversationListInItsOwnFragments() throws Exception {
        loggedIn();
        HomeWenZhenFragment consult = consultation();
        // Starts the records fragment from the consultation fragment instead of through the my
        // tab.
        consult.start(WodeWenZhenJiluFragment.newInstance());
        WodeWenZhenJiluFragment records = shown(consult.requireActivity(), WodeWenZhenJiluFragment.class);
        // This container gets a child once the conversation list has been attached.
        ViewGroup box = records.getView().findViewById(R.id.sss_wenzhenjilu);
        waitUntil("conversation list", () -> box.getChildCount() > 0);
        consult.requireActivity().onBackPressed();
        waitUntil("records closed", () -> records.getView() == null);
        // After going back, no ConversationListFragment may be left in the consultation fragment's
        // manager, so the list must have been a child of the records fragment.
        for (Fragment f : consult.getParentFragmentManager().getFragments()) {
            assertFalse(f.toString(), f instanceof ConversationListFragment);
        }
    }

    @Test
    public void identityEntryOpensVerificationWhileUnverified() throws Exception {
        Store.User u = loggedIn();
        YiShengZaiXianFragment step1 = applyStep(u);
        // An unverified user sees 去认证 on the entry instead of 已认证.
        assertEquals("去认证", text(step1.getView(), R.id.tv_renzheng));
        // isPerfect has its own reply: tap until it has come
        waitUntil("verification", () -> {
            step1.getView().findViewById(R.id.tv_renzheng).performClick();
            // peekNextStartedActivity leaves the start in the queue, so follow can still take it.
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        follow(GeRenRenZhengActivity.class);
        // The name field opens the verification screen too.
        step1.getView().findViewById(R.id.et_xingming).performClick();
        follow(GeRenRenZhengActivity.class);
    }

    @Test
    public void friendCheckSendsFriendsToChatWithoutApplyAndEmptyAnswerSendsNothing() throws Exception {
        Store.User u = loggedIn();
        // 101 is already one of the user's doctors, which is the friend case.
        u.doctors.add("101");
        YiShengZaiXianFragment step1 = applyStep(u);
        // A "null" answer means the page gave nothing: no screen starts and the questionnaire page
        // stays open.
        submitQuestionnaire(step1, "null");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        YiShengZaiXianAddFragment step2 = shown(step1.requireActivity(), YiShengZaiXianAddFragment.class);
        step2.getView().findViewById(R.id.tv_next).performClick();
        answer(step2, questionnaireAnswer());
        waitStarted();
        ChatActivity chat = follow(ChatActivity.class);
        assertEquals("101", chat.getIntent().getStringExtra(RouteUtils.TARGET_ID));
        // Going to the chat of a doctor the user already has records no application.
        assertTrue(u.applications.isEmpty());
    }

    // ---- helpers ----

    /** Home, then the consultation entry, with the hospitals loaded. */
    private static HomeWenZhenFragment consultation() throws Exception {
        Start.launch();
        HomeActivity home = follow(HomeActivity.class);
        home.findViewById(R.id.ll_wenzhen).performClick();
        HomeWenZhenFragment consult = shown(home, HomeWenZhenFragment.class);
        RecyclerView list = consult.getView().findViewById(R.id.rw_view);
        // Waits for the three seeded hospitals; tests that call this rely on exactly three.
        waitUntil("hospitals", () -> list.getAdapter().getItemCount() == 3);
        return consult;
    }

    /** Hospital row h, then department d of its grid: the doctors list, loaded. */
    private static WenZhenKeShiDocFragment doctors(int h, int d) throws Exception {
        RecyclerView hospitals = consultation().getView().findViewById(R.id.rw_view);
        row(hospitals, h).performClick();
        WenZhenActivity hospital = follow(WenZhenActivity.class);
        WenZhenKeFragment departs = shown(hospital, WenZhenKeFragment.class);
        GridView grid = grid(departs);
        // Position d exists only when the count is above d.
        waitUntil("departments", () -> grid.getCount() > d);
        // Layout makes getChildAt(d) return the cell, which performItemClick then passes on like a
        // tap.
        laidOut(grid);
        grid.performItemClick(grid.getChildAt(d), d, grid.getItemIdAtPosition(d));
        WenZhenKeShiDocFragment doctors = shown(hospital, WenZhenKeShiDocFragment.class);
        RecyclerView list = doctors.getView().findViewById(R.id.rw_view);
        waitUntil("doctors", () -> list.getAdapter().getItemCount() > 0);
        return doctors;
    }

    /** The first doctor of 明川中心医院 心血管内科 (林一舟), its "申请" button: the profile step, loaded. */
    private static YiShengZaiXianFragment applyStep(Store.User u) throws Exception {
        WenZhenKeShiDocFragment doctors = doctors(0, 0);
        RecyclerView list = doctors.getView().findViewById(R.id.rw_view);
        // The tap is on the row's tv_shenqing button, not on the row itself.
        row(list, 0).findViewById(R.id.tv_shenqing).performClick();
        YiShengZaiXianFragment step1 = shown(doctors.requireActivity(), YiShengZaiXianFragment.class);
        // The phone field showing the user's phone marks the profile as loaded.
        waitUntil("profile", () -> u.phone.equals(text(step1.getView(), R.id.et_phone)));
        return step1;
    }

    /** "下一步", then "提交" on the questionnaire page, the page answering getData() with answer. */
    private static String submitQuestionnaire(YiShengZaiXianFragment step1, String answer) throws Exception {
        step1.getView().findViewById(R.id.tv_next).performClick();
        YiShengZaiXianAddFragment step2 = shown(step1.requireActivity(), YiShengZaiXianAddFragment.class);
        String page = web(step2).getLastLoadedUrl();
        // The page loaded is the one at RequestPathConfig.ADDDOCTOER; it is fetched again here to
        // check that it defines getData().
        assertEquals(RequestPathConfig.ADDDOCTOER, page);
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("function getData()"));
        }
        // The second tv_next tap asks the page for getData() through evaluateJavascript.
        step2.getView().findViewById(R.id.tv_next).performClick();
        answer(step2, answer);
        return answer;
    }

    /** Plays the page: hands the app's getData() callback the page's answer. */
    private static void answer(YiShengZaiXianAddFragment step2, String answer) {
        ShadowWebView web = web(step2);
        // Waits until the app has sent the script, then hands the callback the answer as if the
        // page had returned it.
        waitUntil("getData()", () -> web.getLastEvaluatedJavascriptCallback() != null);
        assertEquals("javascript:getData()", web.getLastEvaluatedJavascript());
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(answer);
    }

    /** Pulls the list down (refresh) or up (load more) as a finger does, until it settles again. */
    private static void pull(SmartRefreshLayout refresh, boolean more) {
        // autoRefresh and autoLoadMore return false when they cannot start, which the assertion
        // catches.
        assertTrue(more ? refresh.autoLoadMore() : refresh.autoRefresh());
        waitUntil("list settled", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return refresh.getState() == RefreshState.None;
        });
    }

    /** Waits until the app has asked for a screen (after its requests). */
    private static void waitStarted() {
        waitUntil("a screen started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    private static ShadowWebView web(YiShengZaiXianAddFragment step2) {
        com.tencent.smtt.sdk.WebView x5 = step2.getView().findViewById(R.id.vb_webview);
        // The X5 view's getView() is cast to a platform WebView so Robolectric's shadow can read
        // what was loaded and evaluated.
        return shadowOf((android.webkit.WebView) x5.getView());
    }

    /** What the page's getData() gives to evaluateJavascript: its JSON string, JSON-encoded. */
    private static String questionnaireAnswer() {
        // Gson encodes a String as a JSON string literal, so the JSON is quoted with its inner
        // quotes escaped, for example {"id":"1"} becomes "{\"id\":\"1\"}".
        return new Gson().toJson("{\"id\":\"1\",\"title\":\"添加医生问卷\",\"answers\":["
                + "{\"name\":\"q1\",\"question\":\"您是否已确诊高血压？\",\"answer\":\"是\"}]}");
    }

    /** Sets the picker dialog's wheels and taps "确定". */
    private static void pick(int... values) {
        // Works on the latest dialog, so this must follow the tap that opens the picker.
        Dialog d = ShadowDialog.getLatestDialog();
        List<View> all = all(d.getWindow().getDecorView());
        int i = 0;
        for (View v : all) {
            if (v instanceof NumberPicker && v.getVisibility() == View.VISIBLE) {
                ((NumberPicker) v).setValue(values[i++]);
            }
        }
        // The count of visible wheels must equal the values given, for example three for 175.
        assertEquals(values.length, i);
        for (View v : all) {
            // Every TextView that reads 确定 is tapped.
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
    }

    /**
     * Lists v and then all its descendants, depth first, in child order.
     */
    private static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Waits until the fragment with this class's full name as its tag exists and has a view, then
     * returns it cast to that class.
     */
    private static <T extends Fragment> T shown(FragmentActivity a, Class<T> cls) {
        waitUntil(cls.getSimpleName(), () -> {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag(cls.getName());
            return f != null && f.getView() != null;
        });
        return cls.cast(a.getSupportFragmentManager().findFragmentByTag(cls.getName()));
    }

    private static GridView grid(Fragment f) {
        return f.getView().findViewById(R.id.gv_list);
    }

    /**
     * Measures and lays out at exactly 1080×1920, so that lists and grids create children for the
     * positions that fit; returns v for chaining.
     */
    private static <T extends View> T laidOut(T v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    /**
     * Only positions placed by the layout have a holder.
     */
    private static View row(RecyclerView list, int i) {
        laidOut(list);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Each position is scrolled to and laid out again, so rows past the first screen (the 34
     * doctors of the paging test) get holders too.
     */
    private static List<String> rowTexts(RecyclerView list, int id) {
        laidOut(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            laidOut(list);
            out.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Calls the public method of that name and arity. */
    private static Object call(Object target, String name, Object... args) throws Exception {
        // Picks the first public method whose name and arity match and whose parameters accept the
        // arguments; an int parameter takes an Integer, so call(seed, "get", 4) finds get(int),
        // and invoke unboxes it.
        for (java.lang.reflect.Method m : target.getClass().getMethods()) {
            boolean fits = m.getName().equals(name) && m.getParameterCount() == args.length;
            for (int i = 0; fits && i < args.length; i++) {
                Class<?> p = m.getParameterTypes()[i];
                fits = p.isInstance(args[i]) || p == int.class && args[i] instanceof Integer;
            }
            if (fits) {
                return m.invoke(target, args);
            }
        }
        // Thrown when no public method fits, including a wrong argument type.
        throw new NoSuchMethodException(name);
    }

    private static String text(View root, int id) {
        // The id must name a TextView or a subclass of it, such as an EditText.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
