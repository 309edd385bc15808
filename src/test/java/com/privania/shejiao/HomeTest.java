/*
 * Exercises the home tab and the screens it opens: article sort tabs, likes and view counts,
 * today's blood-pressure reading, the carousel, the message list with paging, news by label and
 * search, videos, entry navigation and the bottom tabs. Screens are found through shown, which
 * walks the fragment tree but skips hidden fragments and pages that are not current, so each
 * lookup matches what a user would see. Lists are read by laying them out on a tall surface and
 * collecting one TextView's text per row, and expect keeps polling until they match. Backend state
 * is checked or changed through Store's seed arrays, reached by reflection and re-parsed with the
 * test's own Gson when read.
 */
package com.privania.shejiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.privania.shejiao.activity.H5Activity;
import com.privania.shejiao.activity.HomeActivity;
import com.privania.shejiao.activity.XiangQingActivity;
import com.privania.shejiao.base.MainFrgament;
import com.privania.shejiao.fragment.FaXianFragment;
import com.privania.shejiao.fragment.HomeFragment;
import com.privania.shejiao.fragment.WodeFragment;
import com.privania.shejiao.homeactivity.XueYaActivity;
import com.privania.shejiao.homeactivity.ZhiLiaoActivity;
import com.privania.shejiao.homefragment.HomeShiPinFragment;
import com.privania.shejiao.homefragment.HomeShiPinSingleFrgament;
import com.privania.shejiao.homefragment.HomeWenZhenFragment;
import com.privania.shejiao.homefragment.MessageFragment;
import com.privania.shejiao.homefragment.ZiXunFragment;
import com.privania.shejiao.homefragment.ZiXunLeiXingFragment;
import com.privania.shejiao.homefragment.ZiXunLeiXingSingleFragment;
import com.privania.shejiao.http.RequestPathConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.Store;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** H: the home tab and what it opens. */
public class HomeTest extends AppTest {

    private static HomeActivity home() throws Exception {
        // The user must be logged in before the app starts, so that Start.launch leads to
        // HomeActivity.
        loggedIn();
        Start.launch();
        return follow(HomeActivity.class);
    }

    /** The fragment of this class that the user sees (its parents shown, the current page). */
    @SuppressWarnings("deprecation")
    private static <T extends Fragment> T shown(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            // A fragment skipped here also hides its whole subtree, so pages inside a hidden tab
            // are never matched.
            if (!f.isVisible() || !f.getUserVisibleHint()) {
                continue;
            }
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            // Searching children only after this fragment fails to match means an outer fragment
            // of the class wins over a nested one.
            T c = shown(f.getChildFragmentManager(), cls);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    private static <T extends Fragment> T shown(FragmentActivity a, Class<T> cls) {
        waitUntil(cls.getSimpleName() + " shown", () -> shown(a.getSupportFragmentManager(), cls) != null);
        // The lookup is repeated after the wait because the lambda's result is not kept.
        return shown(a.getSupportFragmentManager(), cls);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View v, int id) {
        v.findViewById(id).performClick();
        idle();
    }

    /** The text of view `id` in each row of the list, laid out like a tall screen. */
    private static List<String> column(RecyclerView list, int id) {
        // A fixed 1080 by 20000 layout binds every row in these lists, so row can find each view
        // holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Throws ClassCastException if view id is not a TextView, and NullPointerException if
            // the row has no view with that id.
            out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static View row(RecyclerView list, int i) {
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Waits until the rows show these texts in view `id`. */
    private static void expect(RecyclerView list, int id, String... want) {
        List<String> w = Arrays.asList(want);
        try {
            // When want is empty, this waits for a list with no rows.
            waitUntil(w.toString(), () -> column(list, id).equals(w));
        } catch (AssertionError e) {
            // On timeout the check is repeated with assertEquals, so the failure shows the
            // expected and actual lists rather than only the wait's label.
            assertEquals(w, column(list, id));
        }
    }

    private static RecyclerView list(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The backend's seed list of this kind (its Gson lives outside the sandbox: reached by reflection). */
    private static Object seed(String kind) {
        try {
            Object seed = Store.class.getField("seed").get(null);
            // Returns the backend's live array rather than a copy, so add and remove through it
            // change what the backend serves.
            return seed.getClass().getMethod("getAsJsonArray", String.class).invoke(seed, kind);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Adds (or removes) a seed item given as JSON. */
    private static void seedItem(String kind, String json, boolean add) throws Exception {
        ClassLoader backend = Store.class.getClassLoader();
        Object item = backend.loadClass("com.google.gson.JsonParser").getMethod("parseString", String.class)
                .invoke(null, json);
        Object list = seed(kind);
        // JsonArray.remove(JsonElement) matches by equality, and Gson elements compare by value,
        // so removing an element parsed from the same JSON that was added takes that item out.
        list.getClass().getMethod(add ? "add" : "remove", backend.loadClass("com.google.gson.JsonElement"))
                .invoke(list, item);
    }

    /** An article's count (likes, views) as the backend stores it. */
    private static int count(String id, String field) {
        // The array is printed and parsed again with the test's Gson, because its own elements
        // belong to the backend's class loader. Throws AssertionError if no article has this id.
        for (JsonElement e : JsonParser.parseString(seed("consulting").toString()).getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject().get(field).getAsInt();
            }
        }
        throw new AssertionError("article " + id);
    }

    /** The HTML the detail page's web view was given last. */
    private static String page(com.tencent.smtt.sdk.WebView web) {
        ShadowWebView.LoadDataWithBaseURL last = shadowOf((android.webkit.WebView) web.getView()).getLastLoadDataWithBaseURL();
        // Gives an empty string before anything is loaded, so contains checks inside waitUntil
        // stay false instead of throwing.
        return last == null ? "" : last.data;
    }

    private static <T extends android.app.Activity> T started(Class<T> cls, String type, String id) {
        // Peeking leaves the intent in place, so follow can still take the activity after the
        // extras are checked.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(type, next.getStringExtra("type"));
        assertEquals(id, next.getStringExtra("id"));
        return follow(cls);
    }

    /**
     * Article titles named for their topics, used as the rows expected in each sort order.
     */
    private static final String RUN = "适合高血压人群的几种有氧运动", FRUIT = "多吃蔬菜水果对血压有帮助吗",
            MEASURE = "高血压患者如何正确在家测血压", SALT = "控盐从一日三餐做起", MISSED = "降压药漏服了怎么办";

    @Test
    public void h1_articleTabsLikeRaisesCountAndDetailCountsView() throws Exception {
        HomeActivity a = home();
        HomeFragment home = shown(a, HomeFragment.class);
        RecyclerView list = list(home, R.id.lv_list);
        // Default order. The ll_zuire tab moves FRUIT to the end, and ll_zuishouhaoping gives
        // MISSED, SALT, MEASURE, RUN, FRUIT.
        expect(list, R.id.tv_content, RUN, FRUIT, MEASURE, SALT, MISSED);
        tap(home.getView(), R.id.ll_zuire);
        expect(list, R.id.tv_content, RUN, MEASURE, SALT, MISSED, FRUIT);
        tap(home.getView(), R.id.ll_zuishouhaoping);
        expect(list, R.id.tv_content, MISSED, SALT, MEASURE, RUN, FRUIT);

        // Article 4 is MISSED, the top row in the current order.
        int likes = count("4", "likes"), views = count("4", "views");
        assertEquals(likes + "", text(row(list, 0), R.id.tv_zancount));
        tap(row(list, 0), R.id.ll_zan);
        // The row's count must go up by one on screen, and the backend's stored count must match.
        waitUntil("like", () -> column(list, R.id.tv_zancount).get(0).equals(likes + 1 + ""));
        assertEquals(likes + 1, count("4", "likes"));

        row(list, 0).performClick();
        // The row opens the detail page with type zixun and the article's id.
        XiangQingActivity detail = started(XiangQingActivity.class, "zixun", "4");
        waitUntil("detail", () -> text(detail.getWindow().getDecorView(), R.id.tv_title).equals(MISSED));
        assertEquals(likes + 1 + "", text(detail.getWindow().getDecorView(), R.id.tv_zancount));
        assertTrue(page(detail.findViewById(R.id.tv_neirong)).contains("不要加倍服用"));
        // Opening the detail page must add exactly one view to article 4.
        waitUntil("view counted", () -> count("4", "views") == views + 1);
    }

    @Test
    public void articleTabsTappedQuicklyShowTheLastTabAndRowsMatchTheList() throws Exception {
        HomeFragment home = shown(home(), HomeFragment.class);
        RecyclerView list = list(home, R.id.lv_list);
        expect(list, R.id.tv_content, RUN, FRUIT, MEASURE, SALT, MISSED);
        // Taps the hot tab without idling, so its reply is still pending when the rows are
        // clicked.
        home.getView().findViewById(R.id.ll_zuire).performClick();
        // 回复未到时，列表上还能点到的行
        for (int i = 0; i < column(list, R.id.tv_content).size(); i++) {
            row(list, i).performClick();
        }
        Thread.sleep(500); // "最热"的回复先到
        // The last tab tapped must decide the final order, even though the hot tab's reply came
        // first.
        home.getView().findViewById(R.id.ll_zuishouhaoping).performClick();
        expect(list, R.id.tv_content, MISSED, SALT, MEASURE, RUN, FRUIT);
    }

    @Test
    public void h2_todayReadingShown() throws Exception {
        Store.User u = loggedIn();
        String body = "{\"systolicPressure\":\"138\",\"diastolicPressure\":\"86\",\"heartRate\":\"74\"}";
        // A reading is recorded straight on the backend as this user before the app starts, so the
        // home tab has it to show on launch.
        new OkHttpClient().newCall(new Request.Builder()
                .url(Backend.address + Backend.BASE + "/patient/blood/pressure/record/add")
                .header("patientToken", u.token)
                .post(RequestBody.create(body, MediaType.get("application/json"))).build()).execute().close();
        Start.launch();
        HomeFragment home = shown(follow(HomeActivity.class), HomeFragment.class);
        // Systolic and diastolic values are joined as "138/86". Heart rate is shown on its own.
        waitUntil("today", () -> text(home.getView(), R.id.tv_xueyazhi).equals("138/86"));
        assertEquals("74", text(home.getView(), R.id.tv_xinlv));
    }

    @Test
    public void h3_carouselSlideOpensItsContent() throws Exception {
        HomeFragment home = shown(home(), HomeFragment.class);
        Banner<?, ?> banner = home.getView().findViewById(R.id.banner);
        // Waits for the banner's adapter to exist and hold all three slides.
        waitUntil("slides", () -> banner.getAdapter() != null && banner.getRealCount() == 3);
        // Jumps to slide 2 without animation, so the current item is set at once.
        banner.setCurrentItem(2, false);
        ViewPager2 pager = banner.getViewPager2();
        // Child 0 of ViewPager2 is its inner RecyclerView, whose view holder for the current item
        // is the slide to tap.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // Measuring and laying out the pager makes the current slide's view holder exist for the
        // tap.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 400);
        pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView.performClick();
        H5Activity h5 = follow(H5Activity.class);
        assertEquals("慢病随访服务上线", text(h5.getWindow().getDecorView(), R.id.tv_title));
        assertTrue(page(h5.findViewById(R.id.vb_view)).contains("按时填写随访问卷"));
    }

    @Test
    public void h4_messagesListTapOpensNotice() throws Exception {
        HomeActivity a = home();
        tap(shown(a, HomeFragment.class).getView(), R.id.iv_msg);
        RecyclerView list = list(shown(a, MessageFragment.class), R.id.rw_view);
        // Notices are expected in this order. Row 1 opens notice id 3 with type tongzhi.
        expect(list, R.id.tv_neirong, "端午节门诊时间调整通知", "请按时完成本月随访", "欢迎使用慢病管理服务");
        row(list, 1).performClick();
        XiangQingActivity detail = started(XiangQingActivity.class, "tongzhi", "3");
        waitUntil("notice", () -> page(detail.findViewById(R.id.tv_neirong)).contains("随访问卷已发布"));
    }

    @Test
    public void messagesLoadMoreAppendsNextPageAndRefreshReloadsFirst() throws Exception {
        List<String> added = new ArrayList<>();
        // Adds 32 notices, t10 to t41, timed 08:10 to 08:41.
        for (int i = 10; i < 42; i++) {
            added.add("{id:'t" + i + "',title:'旧通知" + i + "',createTime:'2024-04-01 08:" + i + "',content:'" + i + "'}");
            seedItem("messages", added.get(added.size() - 1), true);
        }
        try {
            HomeActivity a = home();
            tap(shown(a, HomeFragment.class).getView(), R.id.iv_msg);
            MessageFragment msg = shown(a, MessageFragment.class);
            RecyclerView list = list(msg, R.id.rw_view);
            waitUntil("page 1", () -> list.getAdapter().getItemCount() == 30);
            // Trace: the three existing notices come first, then the seeded ones newest first, so
            // index k holds notice 44−k. Index 29 is 旧通知15, and page 1 ends there at 30 rows.
            assertEquals("旧通知15", column(list, R.id.tv_neirong).get(29));
            SmartRefreshLayout refresh = msg.getView().findViewById(R.id.sw_refresh);
            String url = RequestPathConfig.MESSAGEPAGELIST;
            // Port 1 on localhost has no server, so the load-more request fails.
            RequestPathConfig.MESSAGEPAGELIST = "http://127.0.0.1:1/"; // 网络不通：第 2 页没拿到
            try {
                refresh.autoLoadMore();
                waitUntil("load-more failed", () -> {
                    // Each poll advances the clock, so the failure callback and the footer's
                    // closing animation can run before the state is read.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    return refresh.getState() == RefreshState.None;
                });
            } finally {
                RequestPathConfig.MESSAGEPAGELIST = url;
            }
            // A failed load-more must not change the list or skip a page.
            assertEquals(30, list.getAdapter().getItemCount());
            refresh.autoLoadMore();
            // The retry must ask for page 2 again: 5 rows, notices 14 down to 10 at indexes 30 to
            // 34.
            waitUntil("page 2", () -> list.getAdapter().getItemCount() == 35);
            assertEquals("旧通知14", column(list, R.id.tv_neirong).get(30));
            assertEquals("旧通知10", column(list, R.id.tv_neirong).get(34));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // 上拉结束
            // A refresh must replace the 35 rows with page 1's 30, the newest notice first.
            refresh.autoRefresh();
            waitUntil("page 1 again", () -> list.getAdapter().getItemCount() == 30);
            assertEquals("端午节门诊时间调整通知", column(list, R.id.tv_neirong).get(0));
        } finally {
            // The seeded notices are removed even when an assertion fails, so later tests see the
            // original seed.
            for (String m : added) {
                seedItem("messages", m, false);
            }
        }
    }

    @Test
    public void h5_newsSortLabelSearchLikeAndDetail() throws Exception {
        HomeActivity a = home();
        tap(shown(a, HomeFragment.class).getView(), R.id.tv_gengduo);
        ZiXunFragment news = shown(a, ZiXunFragment.class);
        // The default label lists MEASURE then MISSED. Sorting by ll_zuishouhaoping reverses them.
        expect(list(shown(a, ZiXunLeiXingSingleFragment.class), R.id.rw_view), R.id.tv_content, MEASURE, MISSED);
        tap(news.getView(), R.id.ll_zuishouhaoping);
        expect(list(shown(a, ZiXunLeiXingSingleFragment.class), R.id.rw_view), R.id.tv_content, MISSED, MEASURE);
        SlidingTabLayout labels = shown(a, ZiXunLeiXingFragment.class).getView().findViewById(R.id.slide_tab);
        assertEquals(3, labels.getTabCount());
        assertEquals("饮食", labels.getTitleView(1).getText().toString());
        ((View) labels.getTitleView(1).getParent()).performClick();
        RecyclerView list = list(shown(a, ZiXunLeiXingSingleFragment.class), R.id.rw_view);
        // Label 1 holds SALT and FRUIT in the current sort.
        expect(list, R.id.tv_content, SALT, FRUIT);

        ((EditText) news.getView().findViewById(R.id.et_zixuxn)).setText("水果");
        expect(list, R.id.tv_content, FRUIT);
        int likes = count("5", "likes"), views = count("5", "views");
        // FRUIT is article 5, so the like and the view are counted there.
        tap(row(list, 0), R.id.ll_zan);
        waitUntil("like", () -> column(list, R.id.tv_zancount).get(0).equals(likes + 1 + ""));
        assertEquals(likes + 1, count("5", "likes"));
        row(list, 0).performClick();
        XiangQingActivity detail = started(XiangQingActivity.class, "zixun", "5");
        waitUntil("detail", () -> text(detail.getWindow().getDecorView(), R.id.tv_title).equals(FRUIT));
        waitUntil("view counted", () -> count("5", "views") == views + 1);
    }

    @Test
    public void newsSearchMatchesArticleTextAndNoMatchShowsPlaceholder() throws Exception {
        HomeActivity a = home();
        tap(shown(a, HomeFragment.class).getView(), R.id.tv_gengduo);
        EditText search = shown(a, ZiXunFragment.class).getView().findViewById(R.id.et_zixuxn);
        ZiXunLeiXingSingleFragment label = shown(a, ZiXunLeiXingSingleFragment.class);
        expect(list(label, R.id.rw_view), R.id.tv_content, MEASURE, MISSED);
        // This word is not in either title, so a match shows that the search also looks at article
        // text.
        search.setText("五分钟");
        expect(list(label, R.id.rw_view), R.id.tv_content, MEASURE);
        search.setText("没有这样的文章");
        View none = label.getView().findViewById(R.id.cl_nomessage);
        // No match must show the placeholder and leave the list empty.
        waitUntil("placeholder", () -> none.getVisibility() == View.VISIBLE);
        expect(list(label, R.id.rw_view), R.id.tv_content);
        // Clearing the search must bring back the label's full list and hide the placeholder.
        search.setText("");
        expect(list(label, R.id.rw_view), R.id.tv_content, MEASURE, MISSED);
        assertEquals(View.GONE, none.getVisibility());
    }

    @Test
    public void newsTabsAfterStateRestoreShowTheirOwnOrder() throws Exception {
        loggedIn();
        Start.launch();
        // The activity is built from the started intent with a controller, so it can be recreated
        // as after a state restore.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        tap(shown(c.get(), HomeFragment.class).getView(), R.id.tv_gengduo);
        shown(c.get(), ZiXunFragment.class);
        // Recreating rebuilds the fragments from saved state. Sorting afterwards must still reach
        // the restored label page.
        HomeActivity a = c.recreate().get();
        tap(shown(a, ZiXunFragment.class).getView(), R.id.ll_zuishouhaoping);
        expect(list(shown(a, ZiXunLeiXingSingleFragment.class), R.id.rw_view), R.id.tv_content, MISSED, MEASURE);
    }

    @Test
    public void h6_videosLabelTabsAndPlayInPopup() throws Exception {
        HomeActivity a = home();
        tap(shown(a, HomeFragment.class).getView(), R.id.ll_shipin);
        HomeShiPinFragment videos = shown(a, HomeShiPinFragment.class);
        // The first video label lists these two titles. Label 1 is 用药指导.
        expect(list(shown(a, HomeShiPinSingleFrgament.class), R.id.rw_view), R.id.tv_title,
                "电子血压计的使用方法", "测血压时的正确坐姿");
        SlidingTabLayout labels = videos.getView().findViewById(R.id.slide_tab);
        assertEquals("用药指导", labels.getTitleView(1).getText().toString());
        ((View) labels.getTitleView(1).getParent()).performClick();
        RecyclerView list = list(shown(a, HomeShiPinSingleFrgament.class), R.id.rw_view);
        expect(list, R.id.tv_title, "常用降压药的服用时间", "服药期间需要注意的饮食");

        // Tapping play opens a dialog whose text must include the full URL of video3 on the
        // backend.
        tap(row(list, 0), R.id.iv_player);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        View v = popup.getWindow().getDecorView();
        assertTrue(texts(v).toString(), texts(v).contains(Backend.address + "/files/video3.mp4"));
        // The countdown view must be hidden in this popup.
        assertEquals(View.GONE, v.findViewById(R.id.tv_daojishi).getVisibility());
        tap(v, R.id.tv_close);
        assertFalse(popup.isShowing());
    }

    @Test
    public void h7_homeEntriesOpenTheirScreensAndBackReturns() throws Exception {
        HomeActivity a = home();
        View home = shown(a, HomeFragment.class).getView();
        // Each entry is paired by index with the screen it must open.
        int[] entries = {R.id.iv_msg, R.id.tv_gengduo, R.id.ll_shipin, R.id.ll_wenzhen};
        List<Class<? extends Fragment>> screens = Arrays.asList(MessageFragment.class, ZiXunFragment.class,
                HomeShiPinFragment.class, HomeWenZhenFragment.class);
        for (int i = 0; i < entries.length; i++) {
            tap(home, entries[i]);
            shown(a, screens.get(i));
            // While the entry's screen is open, the home fragment must not count as shown.
            assertNull(shown(a.getSupportFragmentManager(), HomeFragment.class));
            // Back must return to the home fragment, so the next entry can be tapped on the same
            // view.
            a.onBackPressed();
            shown(a, HomeFragment.class);
        }
        tap(home, R.id.ll_zhiliao);
        // These two entries start activities rather than fragments. next takes the intent off the
        // queue, so each check sees its own start.
        assertEquals(ZhiLiaoActivity.class.getName(), next().getComponent().getClassName());
        tap(home, R.id.ll_xueya);
        assertEquals(XueYaActivity.class.getName(), next().getComponent().getClassName());
    }

    private static Intent next() {
        // Removes the intent from the started-activity queue, unlike peekNextStartedActivity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void h8_bottomTabsSwitch() throws Exception {
        HomeActivity a = home();
        MainFrgament main = shown(a, MainFrgament.class);
        // Tapping a bottom tab must show its fragment, mark the tab selected and hide the home
        // fragment.
        tap(main.getView(), R.id.ll_faxian);
        assertNotNull(shown(a, FaXianFragment.class));
        assertTrue(main.getView().findViewById(R.id.ll_faxian).isSelected());
        assertNull(shown(a.getSupportFragmentManager(), HomeFragment.class));
        tap(main.getView(), R.id.ll_wode);
        assertNotNull(shown(a, WodeFragment.class));
        // Going back to ll_shouye must show home again and hide the me tab.
        tap(main.getView(), R.id.ll_shouye);
        assertNotNull(shown(a, HomeFragment.class));
        assertNull(shown(a.getSupportFragmentManager(), WodeFragment.class));
    }
}
