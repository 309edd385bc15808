// Backend replacement: the content a patient reads (seed.json), likes and read counts, experiences, follow-up plans and the questionnaire pages.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Content {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** 患者心得：种子里的几条，加上患者发布的 */
    private static final List<JsonObject> experiences = new ArrayList<>();
    private static int nextExperience = 1;
    /** 随访完成情况：用户 id -> 随访 id -> {data, completeTime} */
    private static final Map<String, Map<String, Map<String, Object>>> follows = new HashMap<>();

    static void register() {
        absolute(Store.seed);
        experiences.clear();
        for (JsonElement e : seed("experiences")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            experiences.add(o);
            nextExperience = Math.max(nextExperience, n(o, "id") + 1);
        }

        // 标签：1 健康资讯，2 视频教学，3 发现
        on("/patient/label/pageList", r -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject o : objects("labels")) {
                if (r.str("type").isEmpty() || r.str("type").equals(s(o, "type"))) {
                    list.add(map("id", s(o, "id"), "name", s(o, "name"), "type", n(o, "type")));
                }
            }
            return page(list, r, 100);
        });

        // 健康资讯
        on("/patient/consulting/list", r -> {
            List<JsonObject> list = sorted(objects("consulting"), r.str("type"));
            List<Object> out = new ArrayList<>();
            for (JsonObject o : list.subList(0, Math.min(10, list.size()))) {
                out.add(consulting(o, false));
            }
            return out;
        });
        on("/patient/consulting/pageList", r -> {
            String label = r.str("labelId");
            String word = r.str("content").trim();
            List<Object> out = new ArrayList<>();
            for (JsonObject o : sorted(objects("consulting"), r.str("type"))) {
                if ((label.isEmpty() || label.equals(s(o, "labelId")))
                        && (word.isEmpty() || s(o, "title").contains(word)
                        || s(o, "content").replaceAll("<[^>]*>", "").contains(word))) {
                    out.add(consulting(o, false));
                }
            }
            return page(out, r, 10);
        });
        on("/patient/consulting/findById", r -> consulting(find("consulting", r.str("id"), "资讯不存在"), true));
        on("/patient/consulting/likes", r -> {
            JsonObject o = find("consulting", r.str("id"), "资讯不存在");
            o.addProperty("likes", n(o, "likes") + 1);
            return n(o, "likes");
        });
        on("/patient/consulting/views", r -> {
            JsonObject o = find("consulting", r.str("id"), "资讯不存在");
            o.addProperty("views", n(o, "views") + 1);
            return n(o, "views");
        });

        // 发现
        on("/patient/discover/pageList", r -> {
            String label = r.str("label").isEmpty() ? r.str("labelId") : r.str("label");
            List<Object> out = new ArrayList<>();
            for (JsonObject o : sorted(objects("discover"), "1")) {
                if (label.isEmpty() || label.equals(s(o, "labelId"))) {
                    out.add(discover(o, false));
                }
            }
            return page(out, r, 10);
        });
        on("/patient/discover/findById", r -> discover(find("discover", r.str("id"), "文章不存在"), true));
        on("/patient/discover/views", r -> {
            JsonObject o = find("discover", r.str("id"), "文章不存在");
            o.addProperty("readCount", n(o, "readCount") + 1);
            return n(o, "readCount");
        });

        // 视频教学
        on("/patient/video/teaching/pageList", r -> {
            String label = r.str("label").isEmpty() ? r.str("labelId") : r.str("label");
            List<Object> out = new ArrayList<>();
            for (JsonObject o : objects("teaching")) {
                if (label.isEmpty() || label.equals(s(o, "labelId"))) {
                    out.add(map("id", s(o, "id"), "title", s(o, "title"), "videoUrl", s(o, "videoUrl"),
                            "cover", s(o, "cover"), "playCount", n(o, "playCount"), "labelId", s(o, "labelId")));
                }
            }
            return page(out, r, 10);
        });

        // 首页轮播图
        on("/patient/rotation/chart/list", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject o : objects("charts")) {
                out.add(map("id", s(o, "id"), "name", s(o, "name"), "cover", s(o, "cover"), "content", s(o, "content")));
            }
            return out;
        });

        // 消息通知
        on("/patient/message/pageList", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject o : sorted(objects("messages"), "1")) {
                out.add(map("id", s(o, "id"), "title", s(o, "title"), "createTime", s(o, "createTime")));
            }
            return page(out, r, 10);
        });
        on("/patient/message/findById", r -> {
            JsonObject o = find("messages", r.str("id"), "消息不存在");
            return map("id", s(o, "id"), "title", s(o, "title"), "name", s(o, "content"), "createTime", s(o, "createTime"));
        });

        // 随访计划：计划人人相同，完成情况按用户保存
        on("/patient/follow/pageList", r -> {
            Map<String, Map<String, Object>> mine = follows.getOrDefault(r.user.id, new HashMap<>());
            List<Object> out = new ArrayList<>();
            for (JsonObject o : sorted(objects("follows"), "1")) {
                Map<String, Object> done = mine.get(s(o, "id"));
                out.add(map("id", s(o, "id"), "title", s(o, "title"), "templateUrl", s(o, "templateUrl"),
                        "content", s(o, "content"), "createTime", s(o, "createTime"),
                        "status", done == null ? 0 : 1,
                        "completeTime", done == null ? "" : done.get("completeTime")));
            }
            return page(out, r, 10);
        });
        on("/patient/follow/complete", r -> {
            JsonObject plan = find("follows", r.need("id", "缺少随访计划"), "随访计划不存在");
            String raw = r.need("data", "请完成问卷后提交");
            JsonElement data;
            try {
                data = JsonParser.parseString(raw);
                // evaluateJavascript 返回的是 JSON 编码后的字符串，再解一层
                if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) {
                    data = JsonParser.parseString(data.getAsString());
                }
            } catch (RuntimeException e) {
                data = null;
            }
            if (data == null || !data.isJsonObject()) {
                throw new Backend.Refused(500, "请完成问卷后提交");
            }
            follows.computeIfAbsent(r.user.id, k -> new HashMap<>())
                    .put(s(plan, "id"), map("data", data, "completeTime", LocalDateTime.now().format(TIME)));
            return null;
        });

        // 患者心得
        on("/patient/experience/add", r -> {
            String context = r.str("context");
            if (context.trim().isEmpty()) {
                throw new Backend.Refused(500, "请输入内容");
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(nextExperience++));
            o.addProperty("patientId", r.user.id);
            o.addProperty("top", "0");
            o.addProperty("createTime", LocalDateTime.now().format(TIME));
            o.addProperty("context", context);
            experiences.add(o);
            return s(o, "id");
        });
        on("/patient/experience/pageList", r -> {
            String word = r.str("context").trim();
            List<JsonObject> list = new ArrayList<>(experiences);
            // 置顶在前，其余按时间倒序，同一分钟的后发在前
            list.sort(Comparator.comparing((JsonObject o) -> !"1".equals(s(o, "top")))
                    .thenComparing(o -> s(o, "createTime"), Comparator.reverseOrder())
                    .thenComparing(o -> n(o, "id"), Comparator.reverseOrder()));
            List<Object> out = new ArrayList<>();
            for (JsonObject o : list) {
                if (word.isEmpty() || s(o, "context").contains(word) || author(o, "patientName").contains(word)) {
                    Map<String, Object> m = experience(o);
                    m.put("isMy", r.user.id.equals(s(o, "patientId")) ? 1 : 0);
                    out.add(m);
                }
            }
            return page(out, r, 10);
        });
        on("/patient/experience/findById", r -> experience(experience(r.str("id"))));
        on("/patient/experience/deleteById", r -> {
            JsonObject o = experience(r.str("id"));
            if (!r.user.id.equals(s(o, "patientId"))) {
                throw new Backend.Refused(500, "只能删除自己发布的心得");
            }
            experiences.remove(o);
            return null;
        });

        // 医院、科室、医生
        on("/patient/doctor/getHospital", r -> {
            String word = r.str("search").trim();
            List<Object> out = new ArrayList<>();
            for (JsonObject o : objects("hospitals")) {
                if (word.isEmpty() || s(o, "name").contains(word)) {
                    // hospital 是显示的名称，name 被当作图标传下去
                    out.add(map("id", s(o, "id"), "hospital", s(o, "name"), "name", s(o, "icon")));
                }
            }
            return out;
        });
        on("/patient/doctor/getDepartment", r -> {
            String hospital = first(r, "hospitalId", "hospital");
            String hospitalId = hospital.isEmpty() ? "" : hospitalId(hospital);
            List<Object> out = new ArrayList<>();
            Set<String> names = new LinkedHashSet<>();
            for (JsonObject o : objects("departments")) {
                // 不带医院时给全部科室，同名科室只列一次
                if (hospital.isEmpty() ? names.add(s(o, "department")) : hospitalId.equals(s(o, "hospitalId"))) {
                    out.add(map("id", s(o, "id"), "department", s(o, "department"), "hospitalId", s(o, "hospitalId")));
                }
            }
            return out;
        });
        on("/patient/doctor/pageList", r -> {
            String hospital = first(r, "hospitalId", "hospital");
            String hospitalId = hospital.isEmpty() ? "" : hospitalId(hospital);
            String department = first(r, "departmentId", "department");
            List<Object> out = new ArrayList<>();
            for (JsonObject o : objects("doctors")) {
                if ((hospital.isEmpty() || hospitalId.equals(s(o, "hospitalId")))
                        && (department.isEmpty() || department.equals(s(o, "department"))
                        || department.equals(s(o, "departmentId")))) {
                    out.add(doctor(o));
                }
            }
            return page(out, r, 10);
        });
        on("/patient/doctor/findById", r -> doctor(find("doctors", first(r, "doctorId", "id"), "医生不存在")));

        // 问卷页面（H5，不需要登录）
        Backend.route("/page/questionnaire", false, r -> new Backend.Page(questionnaire(r.str("id"))));
    }

    /** 需要登录的接口；处理时加锁，计数和列表在多个线程间不乱 */
    private static void on(String path, Backend.Handler h) {
        Backend.route(path, true, r -> {
            synchronized (Content.class) {
                return h.handle(r);
            }
        });
    }

    // ---- 各类内容的返回形式 ----

    private static Map<String, Object> consulting(JsonObject o, boolean detail) {
        JsonObject doc = doctorOf(o);
        Map<String, Object> m = map("id", s(o, "id"), "cover", s(o, "cover"), "title", s(o, "title"),
                "doctorName", s(doc, "name"), "doctorCall", s(doc, "title"), "headPortrait", s(doc, "headPortrait"),
                "createTime", s(o, "createTime"), "likes", n(o, "likes"), "views", n(o, "views"),
                "labelId", s(o, "labelId"));
        if (detail) {
            m.put("content", s(o, "content"));
        }
        return m;
    }

    private static Map<String, Object> discover(JsonObject o, boolean detail) {
        JsonObject doc = doctorOf(o);
        Map<String, Object> m = map("id", s(o, "id"), "cover", s(o, "cover"), "title", s(o, "title"),
                "doctorName", s(doc, "name"), "doctorCall", s(doc, "title"), "headPortrait", s(doc, "headPortrait"),
                "createTime", s(o, "createTime"), "readCount", n(o, "readCount"), "labelId", s(o, "labelId"));
        if (detail) {
            m.put("content", s(o, "content"));
        }
        return m;
    }

    private static Map<String, Object> doctor(JsonObject o) {
        // 没有头像的医生给 null
        return map("id", s(o, "id"), "name", s(o, "name"), "headPortrait", o.has("headPortrait") ? s(o, "headPortrait") : null,
                "department", s(o, "department"), "departmentId", s(o, "departmentId"),
                "hospital", s(o, "hospital"), "hospitalId", s(o, "hospitalId"), "title", s(o, "title"),
                "areasExpertise", s(o, "areasExpertise"), "introduction", s(o, "introduction"),
                "templateId", s(o, "templateId"));
    }

    private static Map<String, Object> experience(JsonObject o) {
        return map("id", s(o, "id"), "headPortrait", author(o, "headPortrait"), "patientName", author(o, "patientName"),
                "createTime", s(o, "createTime"), "context", s(o, "context"), "top", s(o, "top").isEmpty() ? "0" : s(o, "top"),
                "isMy", 0);
    }

    private static JsonObject experience(String id) {
        for (JsonObject o : experiences) {
            if (s(o, "id").equals(id)) {
                return o;
            }
        }
        throw new Backend.Refused(500, "心得不存在");
    }

    /** 心得作者的名字和头像：注册用户取当前资料（昵称、姓名、打码的手机号），否则取种子里的 */
    private static String author(JsonObject o, String key) {
        Store.User u = Store.users.get(s(o, "patientId"));
        if (u == null) {
            return s(o, key);
        }
        if (key.equals("headPortrait")) {
            return text(u.info.get("headPortrait"));
        }
        for (String k : new String[]{"nickName", "name"}) {
            if (!text(u.info.get(k)).isEmpty()) {
                return text(u.info.get(k));
            }
        }
        String phone = u.phone == null ? "" : u.phone;
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : "患者" + u.id;
    }

    private static JsonObject doctorOf(JsonObject o) {
        for (JsonObject d : objects("doctors")) {
            if (s(d, "id").equals(s(o, "doctorId"))) {
                return d;
            }
        }
        return new JsonObject();
    }

    /** 医院参数可能是 id，也可能是医院名称（医生列表和科室页传的是名称） */
    private static String hospitalId(String idOrName) {
        for (JsonObject h : objects("hospitals")) {
            if (s(h, "id").equals(idOrName) || s(h, "name").equals(idOrName)) {
                return s(h, "id");
            }
        }
        return "-";
    }

    /** 排序：1 最新（createTime），2 最热（views），3 最受好评（likes） */
    private static List<JsonObject> sorted(List<JsonObject> list, String type) {
        List<JsonObject> out = new ArrayList<>(list);
        Comparator<JsonObject> c;
        if (type.equals("2")) {
            c = Comparator.comparing((JsonObject o) -> n(o, "views"));
        } else if (type.equals("3")) {
            c = Comparator.comparing((JsonObject o) -> n(o, "likes"));
        } else {
            c = Comparator.comparing((JsonObject o) -> s(o, "createTime"));
        }
        out.sort(c.reversed());
        return out;
    }

    /** 分页：pageNo 从 1 开始，形如 {data: [...], total, pageNo, pageSize} */
    private static Map<String, Object> page(List<Object> all, Backend.Req r, int defSize) {
        int no = Math.max(1, r.num("pageNo", 1));
        int size = Math.max(1, r.num("pageSize", defSize));
        int from = Math.min(all.size(), (no - 1) * size);
        int to = Math.min(all.size(), from + size);
        return map("data", new ArrayList<>(all.subList(from, to)), "total", all.size(), "pageNo", no, "pageSize", size);
    }

    // ---- 问卷页面 ----

    /** 问卷表单；getData() 返回答案的 JSON 字符串，必答题没答完时返回 null 并提示 */
    static String questionnaire(String id) {
        JsonObject q = null;
        for (JsonObject o : objects("questionnaires")) {
            if (s(o, "id").equals(id.isEmpty() ? "1" : id)) {
                q = o;
            }
        }
        StringBuilder b = new StringBuilder();
        b.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">")
                .append("<title>").append(q == null ? "问卷" : esc(s(q, "title"))).append("</title><style>")
                .append("body{font-family:sans-serif;font-size:15px;color:#333;margin:0;padding:12px}")
                .append(".q{margin-bottom:16px}.t{font-weight:bold;margin-bottom:6px}label{display:block;padding:4px 0}")
                .append("input[type=text]{width:100%;box-sizing:border-box;padding:6px;border:1px solid #ccc;border-radius:4px}")
                .append("#tip{color:#e54d42}</style></head><body>");
        if (q == null) {
            b.append("<p id=\"tip\">问卷不存在</p><script>function getData(){return null;}</script></body></html>");
            return b.toString();
        }
        b.append("<h3>").append(esc(s(q, "title"))).append("</h3><form id=\"form\">");
        int i = 0;
        for (JsonElement e : q.getAsJsonArray("questions")) {
            JsonObject x = e.getAsJsonObject();
            String name = esc(s(x, "name"));
            b.append("<div class=\"q\"><div class=\"t\">").append(++i).append(". ").append(esc(s(x, "text")))
                    .append(x.has("optional") && x.get("optional").getAsBoolean() ? "（选填）" : "").append("</div>");
            if (s(x, "type").equals("radio")) {
                for (JsonElement opt : x.getAsJsonArray("options")) {
                    b.append("<label><input type=\"radio\" name=\"").append(name).append("\" value=\"")
                            .append(esc(opt.getAsString())).append("\"> ").append(esc(opt.getAsString())).append("</label>");
                }
            } else {
                b.append("<input type=\"text\" name=\"").append(name).append("\" placeholder=\"请输入\">");
            }
            b.append("</div>");
        }
        JsonObject form = new JsonObject();
        form.addProperty("id", s(q, "id"));
        form.addProperty("title", s(q, "title"));
        form.add("questions", q.get("questions"));
        b.append("</form><p id=\"tip\"></p><script>\n")
                .append("var questionnaire = ").append(Backend.GSON.toJson(form)).append(";\n")
                .append("function getData() {\n")
                .append("  var answers = [], missing = [];\n")
                .append("  questionnaire.questions.forEach(function (q) {\n")
                .append("    var value = '';\n")
                .append("    if (q.type === 'radio') {\n")
                .append("      var checked = document.querySelector('input[name=\"' + q.name + '\"]:checked');\n")
                .append("      value = checked ? checked.value : '';\n")
                .append("    } else {\n")
                .append("      value = document.querySelector('[name=\"' + q.name + '\"]').value.trim();\n")
                .append("    }\n")
                .append("    if (value === '' && !q.optional) { missing.push(q.text); }\n")
                .append("    answers.push({name: q.name, question: q.text, answer: value});\n")
                .append("  });\n")
                .append("  if (missing.length > 0) {\n")
                .append("    document.getElementById('tip').innerText = '请回答：' + missing.join('、');\n")
                .append("    return null;\n")
                .append("  }\n")
                .append("  document.getElementById('tip').innerText = '';\n")
                .append("  return JSON.stringify({id: questionnaire.id, title: questionnaire.title, answers: answers});\n")
                .append("}\n</script></body></html>");
        return b.toString();
    }

    // ---- 小工具 ----

    private static JsonArray seed(String kind) {
        JsonElement e = Store.seed.get(kind);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static List<JsonObject> objects(String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed(kind)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject find(String kind, String id, String missing) {
        for (JsonObject o : objects(kind)) {
            if (s(o, "id").equals(id)) {
                return o;
            }
        }
        throw new Backend.Refused(500, missing);
    }

    /** 字符串字段，没有时为 "" */
    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int n(JsonObject o, String key) {
        try {
            return Integer.parseInt(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    private static String first(Backend.Req r, String a, String b) {
        return r.str(a).isEmpty() ? r.str(b) : r.str(a);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** 种子里以 /files/ 或 /chronic-disease/ 开头的地址补上本服务器的地址 */
    private static void absolute(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) {
                JsonElement v = o.get(k);
                if (isPath(v)) {
                    o.addProperty(k, Backend.address + v.getAsString());
                } else {
                    absolute(v);
                }
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                if (isPath(a.get(i))) {
                    a.set(i, new JsonPrimitive(Backend.address + a.get(i).getAsString()));
                } else {
                    absolute(a.get(i));
                }
            }
        }
    }

    private static boolean isPath(JsonElement v) {
        if (!v.isJsonPrimitive() || !v.getAsJsonPrimitive().isString()) {
            return false;
        }
        String p = v.getAsString();
        return p.startsWith("/files/") || p.startsWith(Backend.BASE + "/");
    }
}
