// Backend replacement: blood-pressure records, sign-in, treatment videos, points records and medication reminders.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Serves blood-pressure, sign-in, video, points and medication-reminder routes from static
 * in-memory maps keyed by user id, so stored data lasts only as long as the process. register()
 * binds each path through on(), which runs the handler while holding LOCK, so no two of these
 * handlers run at once. points() is public and takes the same lock itself; when sign() or
 * receive() call it, the thread already holds LOCK, and Java locks are reentrant. Bad input is
 * rejected by throwing Backend.Refused with code 500 and a message, and handlers with nothing to
 * send back return null.
 */
public class Records {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int SIGN_POINTS = 10;    // 每次签到的积分
    static final int VIDEO_POINTS = 20;   // 每个视频的积分（列表上写的"20积分"）
    static final int CHANNEL_SIGN = 1, CHANNEL_VIDEO = 2, CHANNEL_DOCTOR = 3;
    static final int INCOME = 1, SPENDING = 2;

    /** 治疗视频：id、标题、观看秒数 */
    static final String[][] VIDEOS = {
            {"1", "高血压患者晨起降压操", "30"},
            {"2", "科学测量血压的方法", "45"},
            {"3", "低盐饮食小课堂", "60"},
    };

    /** 一次血压测量 */
    static class Reading {
        String id;
        int systolic, diastolic, heartRate, status;
        LocalDateTime time;
    }

    private static final Object LOCK = new Object();
    private static int nextId = 1;
    // 按用户 id 保存
    static final Map<String, List<Reading>> readings = new HashMap<>();
    static final Map<String, TreeSet<LocalDate>> signDays = new HashMap<>();
    static final Map<String, String> signReminder = new HashMap<>();
    static final Map<String, Set<String>> videosWatched = new HashMap<>();   // "日期/视频id"
    static final Map<String, List<Map<String, Object>>> pointRecords = new HashMap<>();
    // 服药提醒：记录 id -> 记录（memberId 为所属用户）
    static final Map<String, Map<String, Object>> medications = new LinkedHashMap<>();

    static void register() {
        // 血压
        on("/patient/blood/pressure/record/add", Records::addReading);
        on("/patient/blood/pressure/record/findBloodPressureToday", Records::today);
        on("/patient/blood/pressure/record/findTrendChart", Records::trend);
        on("/patient/blood/pressure/record/listByMonth", Records::byMonth);
        // 签到
        on("/patient/member/info/findSignView", Records::signView);
        on("/patient/member/info/sign", Records::sign);
        on("/patient/member/info/SignReminder", Records::reminder);
        // 治疗视频
        on("/patient/treatment/video/listAll", Records::videos);
        on("/patient/treatment/video/receive", Records::receive);
        // 积分记录
        on("/patient/integral/record/pageList", Records::pointPage);
        // 服药提醒
        on("/patient/treatment/record/add", r -> saveMedication(r, false));
        on("/patient/treatment/record/update", r -> saveMedication(r, true));
        on("/patient/treatment/record/findById", Records::findMedication);
        on("/patient/treatment/record/deleteById", Records::deleteMedication);
        on("/patient/treatment/record/findByMemberId", Records::listMedications);
    }

    /** All paths here need a user; one request at a time touches the maps. */
    private static void on(String path, Backend.Handler h) {
        Backend.route(path, true, r -> {
            synchronized (LOCK) {
                return h.handle(r);
            }
        });
    }

    private static String newId() {
        return String.valueOf(nextId++);
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).format(TIME);
    }

    // ---- 血压 ----

    /** 高血压分级：1 重度、2 中度、3 轻度、4 正常 */
    static int status(int systolic, int diastolic) {
        if (systolic >= 180 || diastolic >= 110) {
            return 1;
        }
        if (systolic >= 160 || diastolic >= 100) {
            return 2;
        }
        if (systolic >= 140 || diastolic >= 90) {
            return 3;
        }
        return 4;
    }

    private static int value(Backend.Req r, String name, String label, int min, int max) {
        String s = r.need(name, "请输入" + label + "！").trim();
        int v;
        try {
            v = (int) Math.round(Double.parseDouble(s));
        } catch (NumberFormatException e) {
            throw new Backend.Refused(500, label + "必须是数字");
        }
        if (v < min || v > max) {
            throw new Backend.Refused(500, label + "应在" + min + "到" + max + "之间");
        }
        return v;
    }

    private static Object addReading(Backend.Req r) {
        Reading x = new Reading();
        x.systolic = value(r, "systolicPressure", "收缩压", 40, 300);
        x.diastolic = value(r, "diastolicPressure", "舒张压", 20, 250);
        x.heartRate = value(r, "heartRate", "心率", 20, 250);
        if (x.diastolic >= x.systolic) {
            throw new Backend.Refused(500, "舒张压应低于收缩压");
        }
        x.id = newId();
        x.status = status(x.systolic, x.diastolic);
        x.time = LocalDateTime.now().withNano(0);
        readings.computeIfAbsent(r.user.id, k -> new ArrayList<>()).add(x);
        return null;
    }

    private static List<Reading> readingsOf(Backend.Req r) {
        return readings.getOrDefault(r.user.id, new ArrayList<>());
    }

    /** 今天最近一次测量；今天没测时全为 0，status 0（页面不显示状态字） */
    private static Object today(Backend.Req r) {
        Reading last = null;
        LocalDate today = LocalDate.now();
        for (Reading x : readingsOf(r)) {
            if (x.time.toLocalDate().equals(today) && (last == null || !x.time.isBefore(last.time))) {
                last = x;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("systolicPressure", last == null ? 0 : last.systolic);
        m.put("diastolicPressure", last == null ? 0 : last.diastolic);
        m.put("heartRate", last == null ? 0 : last.heartRate);
        m.put("status", last == null ? 0 : last.status);
        return m;
    }

    /** "yyyy-MM-dd ..." 的日期部分 */
    private static LocalDate day(String s, LocalDate def) {
        s = s.trim();
        if (s.length() < 10) {
            return def;
        }
        try {
            return LocalDate.parse(s.substring(0, 10));
        } catch (RuntimeException e) {
            throw new Backend.Refused(500, "日期格式不正确：" + s);
        }
    }

    /** 走势图：startTime..endTime 内每个有测量的日子一个点（当天平均值），按日期排序 */
    private static Object trend(Backend.Req r) {
        LocalDate today = LocalDate.now();
        LocalDate start = day(r.str("startTime"), today.minusDays(6));
        LocalDate end = day(r.str("endTime"), today);
        TreeMap<LocalDate, int[]> sums = new TreeMap<>();
        for (Reading x : readingsOf(r)) {
            LocalDate d = x.time.toLocalDate();
            if (!d.isBefore(start) && !d.isAfter(end)) {
                int[] s = sums.computeIfAbsent(d, k -> new int[4]);
                s[0] += x.systolic;
                s[1] += x.diastolic;
                s[2] += x.heartRate;
                s[3]++;
            }
        }
        List<Map<String, Object>> points = new ArrayList<>();
        for (Map.Entry<LocalDate, int[]> e : sums.entrySet()) {
            int[] s = e.getValue();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("date", e.getKey().toString());
            m.put("systolicPressure", Math.round((float) s[0] / s[3]));
            m.put("diastolicPressure", Math.round((float) s[1] / s[3]));
            m.put("heartRate", Math.round((float) s[2] / s[3]));
            points.add(m);
        }
        return points;
    }

    /**
     * 按月的历史记录，新的在前。app 发月份（"3"、"12"）和 year；没有 year 时取不晚于本月的
     * 最近那个月（"12" 即去年十二月）；也接受 "yyyy-MM"。
     */
    private static Object byMonth(Backend.Req r) {
        String ms = r.need("month", "请选择月份").trim();
        LocalDate today = LocalDate.now();
        int year;
        int month;
        try {
            if (ms.contains("-")) {
                year = Integer.parseInt(ms.substring(0, ms.indexOf('-')));
                month = Integer.parseInt(ms.substring(ms.indexOf('-') + 1));
            } else {
                month = Integer.parseInt(ms);
                year = r.num("year", month > today.getMonthValue() ? today.getYear() - 1 : today.getYear());
            }
        } catch (NumberFormatException e) {
            throw new Backend.Refused(500, "月份不正确");
        }
        if (month < 1 || month > 12) {
            throw new Backend.Refused(500, "月份不正确");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Reading x : readingsOf(r)) {
            if (x.time.getYear() == year && x.time.getMonthValue() == month) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", x.id);
                m.put("systolicPressure", x.systolic);
                m.put("diastolicPressure", x.diastolic);
                m.put("heartRate", x.heartRate);
                m.put("status", x.status);
                m.put("createTime", x.time.format(TIME));
                list.add(0, m);
            }
        }
        return page(list, r);
    }

    /** pageNo/pageSize 给了才分页 */
    private static List<Map<String, Object>> page(List<Map<String, Object>> list, Backend.Req r) {
        int size = r.num("pageSize", 0);
        if (size <= 0) {
            return list;
        }
        int from = (Math.max(r.num("pageNo", 1), 1) - 1) * size;
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    // ---- 积分 ----

    /** 记一笔积分（收入加、消耗减）；channel 1 签到、2 看视频、3 添加医生 */
    public static void points(Store.User u, int channel, int type, int integral) {
        synchronized (LOCK) {
            u.integral += type == INCOME ? integral : -integral;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", newId());
            m.put("channel", channel);
            m.put("type", type);
            m.put("integral", integral);
            m.put("createTime", now());
            pointRecords.computeIfAbsent(u.id, k -> new ArrayList<>()).add(0, m);
        }
    }

    /** 积分记录：type 1 收入、2 消耗，pageNo/pageSize，新的在前 */
    private static Object pointPage(Backend.Req r) {
        String type = r.str("type");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : pointRecords.getOrDefault(r.user.id, new ArrayList<>())) {
            if (type.isEmpty() || type.equals(String.valueOf(m.get("type")))) {
                list.add(m);
            }
        }
        int size = Math.max(r.num("pageSize", 10), 1);
        int pageNo = Math.max(r.num("pageNo", 1), 1);
        int from = Math.min((pageNo - 1) * size, list.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", new ArrayList<>(list.subList(from, Math.min(from + size, list.size()))));
        data.put("total", list.size());
        data.put("pageNo", pageNo);
        data.put("pageSize", size);
        return data;
    }

    // ---- 签到 ----

    private static TreeSet<LocalDate> days(Backend.Req r) {
        return signDays.computeIfAbsent(r.user.id, k -> new TreeSet<>());
    }

    /** status 1 今天已签到；continuity 截至今天（或今天未签时截至昨天）的连续天数 */
    private static Object signView(Backend.Req r) {
        TreeSet<LocalDate> days = days(r);
        LocalDate today = LocalDate.now();
        LocalDate d = days.contains(today) ? today : today.minusDays(1);
        int streak = 0;
        while (days.contains(d)) {
            streak++;
            d = d.minusDays(1);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", days.contains(today) ? 1 : 0);
        m.put("continuity", streak);
        m.put("integral", r.user.integral);
        m.put("signReminder", signReminder.getOrDefault(r.user.id, ""));
        return m;
    }

    private static Object sign(Backend.Req r) {
        if (!days(r).add(LocalDate.now())) {
            throw new Backend.Refused(500, "今天已经签到过了");
        }
        points(r.user, CHANNEL_SIGN, INCOME, SIGN_POINTS);
        return null;
    }

    /** 签到提醒：1 开启、2 关闭 */
    private static Object reminder(Backend.Req r) {
        String v = r.need("signReminder", "请选择是否开启签到提醒").trim();
        if (!v.equals("1") && !v.equals("2")) {
            throw new Backend.Refused(500, "签到提醒设置不正确");
        }
        signReminder.put(r.user.id, v);
        return null;
    }

    // ---- 治疗视频 ----

    private static Object videos(Backend.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] v : VIDEOS) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", v[0]);
            m.put("title", v[1]);
            m.put("videoUrl", "");
            m.put("second", Integer.parseInt(v[2]));
            m.put("integral", VIDEO_POINTS);
            list.add(m);
        }
        return list;
    }

    /** 看完视频领积分：每个视频每天一次 */
    private static Object receive(Backend.Req r) {
        String id = r.need("videoId", "缺少视频");
        boolean known = false;
        for (String[] v : VIDEOS) {
            known |= v[0].equals(id);
        }
        if (!known) {
            throw new Backend.Refused(500, "视频不存在");
        }
        Set<String> watched = videosWatched.computeIfAbsent(r.user.id, k -> new HashSet<>());
        if (!watched.add(LocalDate.now() + "/" + id)) {
            throw new Backend.Refused(500, "今天已领取过该视频的积分");
        }
        points(r.user, CHANNEL_VIDEO, INCOME, VIDEO_POINTS);
        return null;
    }

    // ---- 服药提醒 ----

    /** medicationTime 可以是 "08:00,12:30" 或 JSON 数组 */
    private static String times(Backend.Req r) {
        JsonElement e = r.json.get("medicationTime");
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement t : (JsonArray) e) {
                out.add(t.getAsString());
            }
        } else {
            for (String t : r.str("medicationTime").split(",")) {
                out.add(t);
            }
        }
        List<String> kept = new ArrayList<>();
        for (String t : out) {
            t = t.trim();
            if (t.isEmpty()) {
                continue;
            }
            if (!t.matches("\\d{1,2}:\\d{2}")) {
                throw new Backend.Refused(500, "服药时间格式不正确：" + t);
            }
            kept.add(t);
        }
        return String.join(",", kept);
    }

    private static Map<String, Object> own(Backend.Req r) {
        String id = r.need("id", "缺少提醒编号");
        Map<String, Object> m = medications.get(id);
        if (m == null) {
            throw new Backend.Refused(500, "服药提醒不存在");
        }
        if (!r.user.id.equals(m.get("memberId"))) {
            throw new Backend.Refused(500, "无权操作他人的服药提醒");
        }
        return m;
    }

    private static Object saveMedication(Backend.Req r, boolean update) {
        Map<String, Object> m = update ? own(r) : new LinkedHashMap<>();
        String name = r.need("name", "请输入药物名称！").trim();
        int dose = r.num("dose", 0);
        if (dose <= 0) {
            throw new Backend.Refused(500, "请输入服药剂量！");
        }
        String time = times(r);
        if (time.isEmpty()) {
            throw new Backend.Refused(500, "请添加服药时间！");
        }
        int type = r.num("medicationType", -1);
        if (type != 1 && type != 2) {
            throw new Backend.Refused(500, "请选择服药日期！");
        }
        String start = "";
        String end = "";
        if (type == 2) {
            start = day(r.need("medicationAppointDateStart", "请选择服药开始日期！"), null).toString();
            end = day(r.need("medicationAppointDateEnd", "请选择服药结束日期！"), null).toString();
            if (end.compareTo(start) < 0) {
                throw new Backend.Refused(500, "结束时间不能小于开始时间！");
            }
        }
        int label = r.num("label", update ? (int) m.get("label") : 0);
        if (label < -1 || label > 4) {
            throw new Backend.Refused(500, "服药标签不正确");
        }
        if (!update) {
            m.put("id", newId());
            m.put("memberId", r.user.id);
            m.put("createTime", now());
        }
        m.put("name", name);
        m.put("dose", dose);
        m.put("count", Math.max(r.num("count", update ? (int) m.get("count") : 0), 0));
        m.put("label", Math.max(label, 0)); // -1: none chosen
        m.put("medicationTime", time);
        m.put("medicationType", type);
        m.put("medicationAppointDateStart", start);
        m.put("medicationAppointDateEnd", end);
        medications.put((String) m.get("id"), m);
        return null;
    }

    private static Object findMedication(Backend.Req r) {
        return new LinkedHashMap<>(own(r));
    }

    private static Object deleteMedication(Backend.Req r) {
        medications.remove((String) own(r).get("id"));
        return null;
    }

    private static Object listMedications(Backend.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : medications.values()) {
            if (r.user.id.equals(m.get("memberId"))) {
                list.add(new LinkedHashMap<>(m));
            }
        }
        return list;
    }
}
