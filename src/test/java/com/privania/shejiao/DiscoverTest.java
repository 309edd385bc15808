/*
 * Drives the discover tab end to end against a running backend, with Robolectric's main looper
 * advanced by hand. Each test logs in, opens the home screen, switches to the discover tab and
 * checks what the lists show against what the backend holds. The backend is read and written in
 * two ways: over HTTP as the logged-in user through api, and by appending to Store's seed arrays
 * through reflection. Rows are read only after the list has been laid out on a tall surface,
 * because a row that has not been laid out has no view holder.
 */
package com.privania.shejiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonParser;
import com.privania.shejiao.activity.HomeActivity;
import com.privania.shejiao.activity.XiangQingActivity;
import com.privania.shejiao.faxianfragment.HuanZheFaBuFragment;
import com.privania.shejiao.faxianfragment.HuanZheFragment;
import com.privania.shejiao.faxianfragment.TuiJianFragment;
import com.privania.shejiao.http.RequestPathConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Store;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** D: the discover tab. */
public class DiscoverTest extends AppTest {

    /** The fragment of this class anywhere under the activity. */
    static <T extends Fragment> T frag(FragmentActivity a, Class<T> cls) {
        // Searches from the activity's top-level fragment manager, so a fragment nested in pager
        // pages or child managers is still found.
        return find(a.getSupportFragmentManager(), cls);
    }

    /**
     * Depth first: each fragment is matched before its children are searched, and the first match
     * wins. Visibility is not checked, so a hidden or off-screen page can be returned. Gives null
     * when nothing matches.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            T in = cls.isInstance(f) ? cls.cast(f) : find(f.getChildFragmentManager(), cls);
            if (in != null) {
                return in;
            }
        }
        return null;
    }

    /** The list under root, laid out once its adapter has n rows. */
    static RecyclerView rows(View root, int n) {
        RecyclerView list = root.findViewById(R.id.rw_view);
        // The list is laid out only after the count matches, so every row read afterwards has a
        // view holder.
        waitUntil(n + " rows", () -> list.getAdapter().getItemCount() == n);
        return layout(list);
    }

    static RecyclerView layout(RecyclerView list) {
        // An exact 1080 by 30000 size is tall enough to bind every row in these tests. Without it,
        // findViewHolderForAdapterPosition returns null for off-screen rows and row fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
        return list;
    }

    static View row(RecyclerView list, int i) {
        // Fails with a NullPointerException if row i has not been laid out, so call layout or rows
        // first.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Runs the main looper's clock on, for delayed posts and animations. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Pulls up the list under root for its next page. */
    static void loadMore(View root) {
        // The first settle lets pending posts and animations finish, so the refresh layout can
        // start a load-more. The second lets the request's reply and the finishing animation run.
        settle();
        SmartRefreshLayout r = root.findViewById(R.id.sw_refresh);
        r.autoLoadMore();
        settle();
    }

    /** A request of the logged-in user straight to the backend (what another device would do). */
    static String api(String path, String json) {
        // The server address comes from the shejiao.server system property, and the token is the
        // one the app saved under "token", so the call acts as the same user as the app. The body
        // is returned whatever the HTTP status, and an IOException is rethrown unchecked so
        // lambdas and tests need not declare it.
        Request req = new Request.Builder().url(System.getProperty("shejiao.server") + Backend.BASE + path)
                .header("patientToken", SPUtils.getInstance().getString("token"))
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        try (Response r = new OkHttpClient().newCall(req).execute()) {
            return r.body().string();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The main screen, for the logged-in user. */
    static HomeActivity home() throws Exception {
        Start.launch();
        // Start.launch begins the app and follow takes the HomeActivity it opens.
        return follow(HomeActivity.class);
    }

    /** Taps the view with this id and answers the fragment it shows. */
    static View tap(HomeActivity home, int id, Class<? extends Fragment> shown) {
        home.findViewById(id).performClick();
        // Idling the looper runs the fragment transaction that the click posted, so frag can find
        // the new fragment. If none is found, getView throws.
        shadowOf(Looper.getMainLooper()).idle();
        return frag(home, shown).getView();
    }

    /** The discover tab's "patients' experiences" page, searched for a word. */
    private static View experiences(HomeActivity home, String word) {
        // ll_faxian must be tapped first so that the ll_huanzhe tab exists in the discover tab.
        home.findViewById(R.id.ll_faxian).performClick();
        View root = tap(home, R.id.ll_huanzhe, HuanZheFragment.class);
        settle();
        RecyclerView list = root.findViewById(R.id.rw_view);
        // The first page is allowed to arrive before the word is typed, so the search text filters
        // a list that has already loaded.
        waitUntil("first page", () -> list.getAdapter().getItemCount() > 0);
        ((EditText) root.findViewById(R.id.et_search)).setText(word);
        return root;
    }

    private static int readCount(String id) {
        // Posts {"id":"…"} and reads data.readCount from the reply. Throws if the reply has no
        // data object.
        String post = api("/patient/discover/findById", "{\"id\":\"" + id + "\"}");
        return JsonParser.parseString(post).getAsJsonObject().getAsJsonObject("data").get("readCount").getAsInt();
    }

    @Test
    public void d1_labelTabsPostsPerLabelDetailCountsRead() throws Exception {
        loggedIn();
        View tuijian = tap(home(), R.id.ll_faxian, TuiJianFragment.class);
        ViewPager vp = tuijian.findViewById(R.id.vp);
        waitUntil("labels", () -> vp.getAdapter() != null);
        // The label tabs must appear in this order, the first being the default label.
        assertEquals("[推荐, 康复, 科普]", texts(tuijian.findViewById(R.id.slide_tab)).toString());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) vp.getAdapter();
        assertTrue(texts(rows(pages.getItem(0).getView(), 2)).containsAll(
                List.of("血压忽高忽低，可能与这些习惯有关", "家庭血压计怎么选")));

        ((ViewGroup) ((ViewGroup) tuijian.findViewById(R.id.slide_tab)).getChildAt(0)).getChildAt(1).performClick();
        RecyclerView list = rows(pages.getItem(1).getView(), 1);
        assertTrue(texts(list).contains("中风后的居家康复要点"));
        // The count is read before the row is opened, so the wait below can see it grow by exactly
        // one.
        int read = readCount("3");
        row(list, 0).performClick();
        XiangQingActivity detail = follow(XiangQingActivity.class);
        waitUntil("detail", () -> texts(detail.findViewById(R.id.tv_title)).contains("中风后的居家康复要点"));
        waitUntil("read counted", () -> readCount("3") == read + 1);
        // The tbs WebView wraps a platform WebView, reached through getView. The assertion
        // requires JavaScript and every kind of file access to be off for article HTML.
        android.webkit.WebSettings web = ((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView)
                detail.findViewById(R.id.tv_neirong)).getView()).getSettings();
        assertFalse(web.getJavaScriptEnabled() || web.getAllowFileAccess() || web.getAllowFileAccessFromFileURLs()
                || web.getAllowUniversalAccessFromFileURLs());
    }

    @Test
    public void d2_searchOpenAndDeleteOwnPostsAfterConfirming() throws Exception {
        loggedIn();
        HomeActivity home = home();
        // A nanoTime suffix keeps this run's posts apart from those of other runs and tests, so
        // the search below matches only these three.
        String tag = "心得" + System.nanoTime();
        for (String s : new String[] {"甲", "乙", "丙"}) {
            api("/patient/experience/add", "{\"context\":\"" + tag + s + "\"}");
        }
        View root = experiences(home, tag);
        RecyclerView list = rows(root, 3);
        // Posts are shown newest first: added as 甲, 乙, 丙, they appear as 丙, 乙, 甲.
        assertEquals(List.of(tag + "丙", tag + "乙", tag + "甲"), contents(list));

        // Row 1 is 乙, so the detail page's HTML must contain tag+乙.
        row(list, 1).performClick();
        XiangQingActivity detail = follow(XiangQingActivity.class);
        android.webkit.WebView web = all(detail.findViewById(R.id.tv_neirong), android.webkit.WebView.class).get(0);
        waitUntil("detail", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(tag + "乙"));

        // 删除第一行，再删除（原来的）第三行：后面的行要知道自己的新位置
        for (int i : new int[] {0, 1}) {
            // Trace: tap delete on row 0 (丙) and confirm, which leaves 乙 and 甲, so rows waits for
            // 2. Then tap row 1 (甲), which leaves 乙, so rows waits for 1.
            row(list, i).findViewById(R.id.iv_shanchu).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_confirm).performClick();
            list = rows(root, 2 - i);
        }
        assertEquals(List.of(tag + "乙"), contents(list));
        // The backend is asked directly as well, so a row that vanished only from the screen would
        // not pass.
        String left = api("/patient/experience/pageList", "{\"context\":\"" + tag + "\"}");
        assertTrue(left, left.contains(tag + "乙") && !left.contains(tag + "甲") && !left.contains(tag + "丙"));
    }

    @Test
    public void d3_publishExperienceEmptyRefusedListReloads() throws Exception {
        loggedIn();
        HomeActivity home = home();
        View root = experiences(home, "");
        root.findViewById(R.id.tv_fabu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View fabu = frag(home, HuanZheFaBuFragment.class).getView();
        // Tapping publish with no text must only show the prompt toast and keep the publish page
        // open.
        fabu.findViewById(R.id.tv_fabu).performClick();
        waitToast("请输入内容");
        String text = "每天量血压" + System.nanoTime();
        ((EditText) fabu.findViewById(R.id.et_input)).setText(text);
        fabu.findViewById(R.id.tv_fabu).performClick();
        RecyclerView list = root.findViewById(R.id.rw_view);
        // The new post is expected at position 1 of the reloaded list, not position 0.
        waitUntil("reloaded", () -> contents(list).size() > 1 && contents(list).get(1).equals(text));
        // After publishing, the publish fragment must no longer be attached.
        assertNull(frag(home, HuanZheFaBuFragment.class));
    }

    /** Adds an item to the backend's seed content (Gson of the backend's class loader: by reflection). */
    private static void seed(String kind, String json) throws Exception {
        ClassLoader backend = Store.class.getClassLoader();
        // Gson must come from the backend's class loader. A JsonElement from the test's own loader
        // is a different class, so the add lookup would not match it.
        Object item = backend.loadClass("com.google.gson.JsonParser").getMethod("parseString", String.class).invoke(null, json);
        Object seed = Store.class.getField("seed").get(null);
        // Store.seed is a public static JsonObject-like value whose array for kind is changed in
        // place, so the item is visible on the backend's next request.
        Object list = seed.getClass().getMethod("getAsJsonArray", String.class).invoke(seed, kind);
        list.getClass().getMethod("add", backend.loadClass("com.google.gson.JsonElement")).invoke(list, item);
    }

    @Test
    public void loadMoreAppendsNextPage() throws Exception {
        // Label 8 gets 31 items with ids p0 to p30, enough to need a second page after the first
        // 30 rows.
        for (int i = 0; i < 31; i++) {
            seed("discover", "{id:'p" + i + "',labelId:'8',doctorId:'101',title:'旧文" + i + "',createTime:'2024-01-01'}");
        }
        loggedIn();
        HomeActivity home = home();
        ViewPager vp = tap(home, R.id.ll_faxian, TuiJianFragment.class).findViewById(R.id.vp);
        waitUntil("labels", () -> vp.getAdapter() != null);
        // Page 2 of the pager is the label these items were seeded under.
        vp.setCurrentItem(2);
        View label = ((FragmentPagerAdapter) vp.getAdapter()).getItem(2).getView();
        rows(label, 30);
        loadMore(label);
        // One load-more gives 32 rows: the first page's 30 plus the rest of the label.
        rows(label, 32);
        // shown again while page 1's reply is pending (a server that never answers), then pulled
        // up: page 2 must not stand alone
        try (ServerSocket silent = new ServerSocket(0)) {
            String url = RequestPathConfig.DISCOVERPAGELIST;
            // The bound socket is never accepted, so a list request sent to it gets no reply for
            // as long as the test runs.
            RequestPathConfig.DISCOVERPAGELIST = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            // Leaving page 2 and coming back makes the label reload its first page, and that
            // request goes to the silent port.
            vp.setCurrentItem(1);
            vp.setCurrentItem(2);
            // The URL is restored at once, so the next load-more goes to the real backend and
            // would succeed if it were sent.
            RequestPathConfig.DISCOVERPAGELIST = url;
            rows(label, 0);
            loadMore(label);
            // Real time passes so that any load-more reply can arrive before the count is checked.
            Thread.sleep(500);
            settle();
            assertEquals(0, label.<RecyclerView>findViewById(R.id.rw_view).getAdapter().getItemCount());
        }

        String tag = "翻页" + System.nanoTime();
        for (int i = 0; i < 31; i++) {
            // 31 posts are made in order 0 to 30. Newest first, post 0 is the 31st row, the only
            // row on page two.
            api("/patient/experience/add", "{\"context\":\"" + tag + i + "\"}");
        }
        View root = experiences(home, tag);
        rows(root, 30);
        loadMore(root);
        assertEquals(tag + "0", contents(rows(root, 31)).get(30));
    }

    private static List<String> contents(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Lays the list out first so that row can reach every position.
        layout(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Takes the first text under each row's tv_content.
            out.add(texts(row(list, i).findViewById(R.id.tv_content)).get(0));
        }
        return out;
    }

    /** The views of this class under v (the platform WebView inside the tbs one, a dialog's pickers). */
    static <T extends View> List<T> all(View v, Class<T> cls) {
        List<T> out = new ArrayList<>();
        // The view itself counts, so a match at the root comes first, followed by matches under
        // its children in depth-first order.
        if (cls.isInstance(v)) {
            out.add(cls.cast(v));
        }
        // A view that is not a ViewGroup stops the loop at once, so leaf views recurse no further.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) v).getChildAt(i), cls));
        }
        return out;
    }
}
