/*
 * Exercises the blood-pressure screens reached from home: switching between the today, trend and
 * history tabs, and today's reading with its status word and articles. It also covers adding a
 * reading, the warning popup prefilled from the profile, the week and month charts, and the
 * history month by month. Readings are seeded straight into the backend replacement over HTTP with
 * call, and the activity is opened through the launcher. Replies are awaited with waitUntil.
 */
package com.privania.shejiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.privania.shejiao.activity.HomeActivity;
import com.privania.shejiao.activity.XiangQingActivity;
import com.privania.shejiao.homeactivity.XueYaActivity;
import com.privania.shejiao.homeactivity.xueyafrgament.JinRiCeLiangFragment;
import com.privania.shejiao.homeactivity.xueyafrgament.QushiTuFragment;
import com.privania.shejiao.homeactivity.xueyafrgament.SaoMiaoXueyaActivity;
import com.privania.shejiao.homeactivity.xueyafrgament.XueyaLishiFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.Backend;
import backend.Store;

/** B: blood pressure (XueYaActivity), from the home tab's entry. */
public class BloodPressureTest extends AppTest {

    /** Setup and checks only: a request to the backend replacement as the user, with name / value pairs. */
    static String call(Store.User u, String path, String... pairs) {
        // Builds the query from name/value pairs and URL-encodes each value, for example
        // ("a","1","b","x y") gives ?a=1&b=x+y&. An odd number of arguments makes pairs[i + 1]
        // throw.
        StringBuilder q = new StringBuilder("?");
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                q.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8")).append('&');
            }
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("shejiao.server")
                    + Backend.BASE + path + q).openConnection();
            // The token in the patientToken header makes the request count as this user's.
            c.setRequestMethod("POST");
            c.setRequestProperty("patientToken", u.token);
            // getInputStream throws on an HTTP error status, which surfaces as
            // UncheckedIOException.
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Taps the views in order. */
    static void tap(Activity a, int... ids) {
        for (int id : ids) {
            a.findViewById(id).performClick();
        }
    }

    static void reading(Store.User u, int systolic, int diastolic, int heartRate) {
        call(u, "/patient/blood/pressure/record/add", "systolicPressure", "" + systolic,
                "diastolicPressure", "" + diastolic, "heartRate", "" + heartRate);
    }

    /** Opens a home-tab entry as the user does: launcher, home, tap. */
    static <T extends Activity> T fromHome(int entry, Class<T> cls) throws Exception {
        // Expects a stored login so the launcher reaches home.
        Start.launch();
        follow(HomeActivity.class).findViewById(entry).performClick();
        return follow(cls);
    }

    /** Lays the list out so its rows exist; returns row i. */
    static View row(RecyclerView list, int i) {
        // A RecyclerView creates rows only when it is laid out. 1080 by 5000 pixels is tall enough
        // for the rows these tests read. A row that is not laid out gives a null holder, and this
        // line then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void type(Activity a, int id, String s) {
        type(a.getWindow().getDecorView(), id, s);
    }

    static void type(View root, int id, String s) {
        ((TextView) root.findViewById(id)).setText(s);
    }

    /**
     * Matches the exact class like AccountTest.find, but does not idle, and it fails instead of
     * returning null.
     */
    static <F extends Fragment> F fragment(Activity a, Class<F> cls) {
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.getClass() == cls) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static boolean shown(Activity a, Class<? extends Fragment> cls) {
        Fragment f = fragment(a, cls);
        // Shown means added and not hidden, so the tabs are expected to hide and show fragments
        // rather than remove them.
        return f.isAdded() && !f.isHidden();
    }

    private static XueYaActivity open() throws Exception {
        return fromHome(R.id.ll_xueya, XueYaActivity.class);
    }

    @Test
    public void b1_tabsSwitchFragmentAndLabel() throws Exception {
        loggedIn();
        XueYaActivity a = open();
        assertTrue(shown(a, JinRiCeLiangFragment.class));
        int[] tabs = {R.id.tv_qushi, R.id.tv_lishi, R.id.tv_jinriceliang};
        Class<?>[] frags = {QushiTuFragment.class, XueyaLishiFragment.class, JinRiCeLiangFragment.class};
        // tabs and frags are parallel arrays: after tab t is tapped, only that tab is selected and
        // only its fragment is visible.
        for (int t = 0; t < 3; t++) {
            a.findViewById(tabs[t]).performClick();
            shadowOf(getMainLooper()).idle();
            for (int o = 0; o < 3; o++) {
                assertEquals(o == t, a.findViewById(tabs[o]).isSelected());
                assertEquals(o == t, shown(a, frags[o].asSubclass(Fragment.class)));
            }
        }
    }

    @Test
    public void b2_todayShowsReadingWithStatusWordAndArticles() throws Exception {
        // Seeds a reading before opening, so today's view has something to show at once.
        reading(loggedIn(), 150, 95, 72);
        XueYaActivity a = open();
        waitUntil("today", () -> text(a, R.id.tv_xueyazhi).equals("150/95"));
        assertEquals("轻度", text(a, R.id.tv_zhuangtai));
        assertEquals("72", text(a, R.id.tv_xinluzhi));
        RecyclerView list = a.findViewById(R.id.lv_list);
        // Articles load separately from the reading.
        waitUntil("articles", () -> list.getAdapter().getItemCount() > 0);
        View first = row(list, 0);
        int likes = Integer.parseInt(text(first, R.id.tv_zancount));
        first.findViewById(R.id.ll_zan).performClick();
        // Compares against the count before the tap, and fetches the row again because the adapter
        // may rebind it.
        waitUntil("like", () -> text(row(list, 0), R.id.tv_zancount).equals("" + (likes + 1)));
        row(list, 0).performClick();
        // The intent is inspected rather than followed; its type extra must be zixun.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(XiangQingActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("zixun", detail.getStringExtra("type"));
    }

    @Test
    public void b3_addReadingReloadsToday() throws Exception {
        loggedIn();
        XueYaActivity a = open();
        // 0/0 is shown when the user has no reading.
        waitUntil("today", () -> text(a, R.id.tv_xueyazhi).equals("0/0"));
        tap(a, R.id.ll_tinajiajilu);
        SaoMiaoXueyaActivity add = follow(SaoMiaoXueyaActivity.class);
        type(add, R.id.tv_sousuoya, "100");
        type(add, R.id.tv_shuzhangya, "100");
        tap(add, R.id.tv_queding);
        // An empty tv_xinlu is refused at once, without waiting.
        assertEquals("请输入测量值！", ShadowToast.getTextOfLatestToast());
        type(add, R.id.tv_xinlu, "90");
        tap(add, R.id.tv_queding);
        // Two equal pressures of 100 and 100 are refused only after a wait; 185 over 100 is then
        // saved.
        waitToast("舒张压应低于收缩压");
        type(add, R.id.tv_sousuoya, "185");
        tap(add, R.id.tv_queding);
        waitToast("已保存");
        assertTrue(add.isFinishing());
        waitUntil("reload", () -> text(a, R.id.tv_xueyazhi).equals("185/100"));
        assertEquals("重度", text(a, R.id.tv_zhuangtai));
        assertEquals("90", text(a, R.id.tv_xinluzhi));
    }

    @Test
    public void b4_warningPopupPrefilledFromProfileAndSaved() throws Exception {
        Store.User u = loggedIn();
        // u.info is the profile that the popup prefills from.
        u.info.put("systolicPressure", 150);
        u.info.put("diastolicPressure", 95);
        u.info.put("heartRate", 100);
        u.info.put("contactsName", "李梅");
        u.info.put("contactsPhone", "13900001111");
        XueYaActivity a = open();
        tap(a, R.id.ll_shezhiyujing);
        Dialog d = ShadowDialog.getLatestDialog();
        View p = d.getWindow().getDecorView();
        // The prefill arrives through a request, so one field is awaited before the others are
        // read.
        waitUntil("prefill", () -> text(p, R.id.tv_jinjishoujihao).equals("13900001111"));
        assertEquals("150", text(p, R.id.tv_sousuoya));
        assertEquals("95", text(p, R.id.tv_shuzhangya));
        assertEquals("100", text(p, R.id.tv_xinlu));
        assertEquals("李梅", text(p, R.id.tv_jinjilianxi));
        type(p, R.id.tv_jinjishoujihao, "");
        p.findViewById(R.id.tv_queding).performClick();
        assertEquals("请输入紧急联系人手机号！", ShadowToast.getTextOfLatestToast());
        type(p, R.id.tv_jinjishoujihao, "13900002222");
        type(p, R.id.tv_shuzhangya, "150");
        p.findViewById(R.id.tv_queding).performClick();
        waitToast("舒张压应低于收缩压");
        // A refused save keeps the dialog open.
        assertTrue(d.isShowing());
        type(p, R.id.tv_shuzhangya, "90");
        type(p, R.id.tv_jinjilianxi, "王强");
        p.findViewById(R.id.tv_queding).performClick();
        waitToast("成功");
        assertFalse(d.isShowing());
        // The saved values land in the Store profile: numbers for the pressures, strings for the
        // contact.
        assertEquals(90, u.info.get("diastolicPressure"));
        assertEquals("王强", u.info.get("contactsName"));
        assertEquals("13900002222", u.info.get("contactsPhone"));
    }

    @Test
    public void b5_trendChartsForThisWeekAndThisMonth() throws Exception {
        Store.User u = loggedIn();
        // Two readings today average to 140 over 85 with a heart rate of 75, the single points
        // that checkCharts expects.
        reading(u, 150, 90, 80);
        reading(u, 130, 80, 70);
        XueYaActivity a = open();
        tap(a, R.id.tv_qushi);
        LineChart blood = a.findViewById(R.id.blood_chart);
        LineChart heart = a.findViewById(R.id.header_chart);
        waitUntil("week chart", () -> blood.getData() != null && heart.getData() != null);
        String today = new SimpleDateFormat("MM/dd", Locale.CHINESE).format(new Date());
        checkCharts(blood, heart, today);
        LineData week = blood.getData();
        tap(a, R.id.ll_yue);
        assertTrue(a.findViewById(R.id.ll_yue).isSelected());
        assertFalse(a.findViewById(R.id.ll_zhou).isSelected());
        // The month data is a new LineData object, so a reference change marks the reload.
        waitUntil("month chart", () -> blood.getData() != week);
        checkCharts(blood, heart, today);
    }

    /** One point today, the day's averages; blood-pressure values in their line colours, heart rate in red. */
    private static void checkCharts(LineChart blood, LineChart heart, String today) {
        List<?> sets = blood.getData().getDataSets();
        // Two blood-pressure lines; the heart-rate chart holds one line.
        assertEquals(2, sets.size());
        LineDataSet[] all = {(LineDataSet) sets.get(0), (LineDataSet) sets.get(1), (LineDataSet) heart.getData().getDataSets().get(0)};
        float[] values = {140, 85, 75};
        int[] colours = {Color.rgb(78, 129, 251), Color.rgb(255, 144, 37), Color.rgb(232, 42, 42)};
        for (int i = 0; i < 3; i++) {
            assertEquals(1, all[i].getEntryCount());
            // A delta of 0 requires the exact averaged values.
            assertEquals(values[i], all[i].getEntryForIndex(0).getY(), 0);
            assertEquals(colours[i], all[i].getValueTextColor());
        }
        for (LineChart c : new LineChart[] {blood, heart}) {
            assertEquals(today, c.getXAxis().getValueFormatter().getFormattedValue(0, c.getXAxis()));
            // one point: the chart widens the x axis to -1..1 and asks for labels across it
            assertEquals("", c.getXAxis().getValueFormatter().getFormattedValue(-1, c.getXAxis()));
            assertEquals("", c.getXAxis().getValueFormatter().getFormattedValue(1, c.getXAxis()));
        }
    }

    @Test
    public void b6_historyByMonthWithStatusWordsPreviousNextWrapTheYear() throws Exception {
        Store.User u = loggedIn();
        // Four readings, one per level. They come back newest first, so the rows run from 185/100
        // down to 120/80.
        reading(u, 120, 80, 70);
        reading(u, 145, 85, 71);
        reading(u, 165, 95, 72);
        reading(u, 185, 100, 73);
        XueYaActivity a = open();
        tap(a, R.id.tv_lishi);
        RecyclerView list = a.findViewById(R.id.rw_view);
        waitUntil("history", () -> list.getAdapter().getItemCount() == 4);
        assertEquals(new SimpleDateFormat("yyyy年MM月", Locale.CHINESE).format(new Date()), text(a, R.id.tv_yuefen));
        String[] words = {"重度", "中度", "轻度", "正常"};
        for (int i = 0; i < 4; i++) {
            assertEquals(words[i], text(row(list, i), R.id.tv_zhuangtai));
        }
        assertEquals("185/100 mmHg 73 次/分", text(row(list, 0), R.id.tv_xueya) + " " + text(row(list, 0), R.id.tv_xinlv));
        // A one-element array lets the anonymous observer count onChanged calls, which step uses
        // to tell that a month's reply has been applied.
        int[] replies = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                replies[0]++;
            }
        });
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // back to December of last year, on to January of this year, then to this month
        for (int i = 0; i < month; i++) {
            // For month 5, five taps go back May, April, March, February, January, reaching
            // December of last year.
            step(a, R.id.tv_pre, replies);
        }
        assertEquals((year - 1) + "年12月", text(a, R.id.tv_yuefen));
        step(a, R.id.tv_next, replies);
        assertEquals(year + "年01月", text(a, R.id.tv_yuefen));
        // January of this year holds the readings only when this month is January.
        assertEquals(month == 1 ? 4 : 0, list.getAdapter().getItemCount());
        for (int i = 1; i < month; i++) {
            step(a, R.id.tv_next, replies);
        }
        assertEquals(4, list.getAdapter().getItemCount());
        // past December of this year into January of next year
        for (int i = month; i <= 12; i++) {
            step(a, R.id.tv_next, replies);
        }
        assertEquals((year + 1) + "年01月", text(a, R.id.tv_yuefen));
        // back to this month of last year: its own year's records (none)
        for (int i = 0; i < 25 - month; i++) {
            step(a, R.id.tv_pre, replies);
        }
        assertEquals((year - 1) + new SimpleDateFormat("年MM月", Locale.CHINESE).format(new Date()), text(a, R.id.tv_yuefen));
        // The same month number in another year shows nothing, so the month query must include the
        // year.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Taps and waits for the month's list to arrive. */
    private static void step(Activity a, int id, int[] replies) {
        // The count is taken before the tap so that an earlier reply cannot satisfy the wait.
        int before = replies[0];
        a.findViewById(id).performClick();
        waitUntil("month list", () -> replies[0] > before);
    }
}
