// Backend replacement: accounts, SMS codes, the profile, warning values, uploads and friends.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public class Accounts {
    /** RequestPathConfig.password1: 8+ characters with an upper, a lower, a digit and a special one. */
    static final String PASSWORD_RULE =
            "^(?![A-Za-z0-9]+$)(?![a-z0-9\\W]+$)(?![A-Za-z\\W]+$)(?![A-Z0-9\\W]+$)[a-zA-Z0-9\\W]{8,}$";
    static final String PASSWORD_MESSAGE = "密码超过8为且包含特殊字符大小写字母！";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Profile fields PERFECT takes, as the callers name them; the int ones below. */
    static final String[] TEXT_FIELDS = {"nickName", "headPortrait", "name", "idCard",
            "contactsName", "contactsPhone", "birthDay"};
    static final String[] INT_FIELDS = {"height", "weight", "sex"};

    static void register() {
        // 短信：每个手机号一个 6 位验证码，短信网关就是日志
        Backend.route("/common/sms/sendSms", false, r -> {
            String phone = r.need("phone", "请输入手机号").trim();
            String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
            Store.smsCodes.put(phone, code);
            Backend.log("短信 " + phone + ": " + code);
            return null;
        });

        // 验证短信：手机号 + 验证码，验证后作废
        Backend.route("/common/sms/checkSms", false, r -> {
            useCode(r.need("phone", "请输入手机号").trim(), r.need("vcode", "请输入验证码"));
            return null;
        });

        // 注册
        Backend.route("/patient/register", false, r -> {
            String phone = r.need("phone", "请输入手机号").trim();
            String password = r.need("password", "请输入密码");
            String code = r.need("vcode", "请输入验证码");
            checkPassword(password);
            synchronized (Store.class) {
                if (Store.byPhone(phone) != null) {
                    throw new Backend.Refused(500, "该手机号已注册");
                }
                useCode(phone, code);
                Store.User u = Store.newUser(phone, password);
                Backend.log("注册 " + phone + " -> " + u.id);
                return null;
            }
        });

        // 登录：每次登录一个新 token
        Backend.route("/patient/login", false, r -> {
            String phone = r.need("phone", "请输入手机号").trim();
            String password = r.need("password", "请输入密码");
            Store.User u = Store.byPhone(phone);
            if (u == null) {
                throw new Backend.Refused(500, "该手机号未注册");
            }
            if (!u.password.equals(password)) {
                throw new Backend.Refused(500, "密码错误");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", u.id);
            m.put("token", Store.login(u));
            String nick = text(u, "nickName");
            m.put("name", nick.isEmpty() ? u.phone : nick);
            m.put("headPortrait", text(u, "headPortrait"));
            return m;
        });

        // 找回 / 重置密码：手机号 + 验证码 + 新密码（未登录也可用）
        Backend.route("/patient/retrievePassword", false, r -> {
            String phone = r.need("phone", "请输入手机号").trim();
            String password = r.need("password", "请输入密码");
            String code = r.need("vcode", "请输入验证码");
            Store.User u = Store.byPhone(phone);
            if (u == null) {
                throw new Backend.Refused(500, "该手机号未注册");
            }
            checkPassword(password);
            useCode(phone, code);
            u.password = password;
            return null;
        });

        // 更换手机号：旧手机号 phone，新手机号 changePhone + 它的验证码 vCode，登录密码
        Backend.route("/patient/changePhone", true, r -> {
            Store.User u = r.user;
            String newPhone = r.need("changePhone", "请输入手机号").trim();
            String code = r.need("vCode", "请输入验证码");
            String password = r.need("password", "请输入密码");
            String old = r.str("phone").trim();
            if (!old.isEmpty() && !old.equals(u.phone)) {
                throw new Backend.Refused(500, "旧手机号不正确");
            }
            if (!u.password.equals(password)) {
                throw new Backend.Refused(500, "密码错误");
            }
            synchronized (Store.class) {
                if (newPhone.equals(u.phone)) {
                    throw new Backend.Refused(500, "新手机号与当前手机号相同");
                }
                if (Store.byPhone(newPhone) != null) {
                    throw new Backend.Refused(500, "该手机号已被绑定");
                }
                useCode(newPhone, code);
                u.phone = newPhone;
            }
            return null;
        });

        // 我的信息
        Backend.route("/patient/member/info/findPatientInfo", true, r -> info(r.user));

        // 修改个人信息：只改传来的字段
        Backend.route("/patient/member/info/perfect", true, r -> {
            Store.User u = r.user;
            Map<String, Object> changes = new LinkedHashMap<>();
            for (String f : TEXT_FIELDS) {
                if (r.params.containsKey(f)) {
                    changes.put(f, r.str(f).trim());
                }
            }
            for (String f : INT_FIELDS) {
                if (r.params.containsKey(f)) {
                    int v = r.num(f, -1);
                    if (v < 0) {
                        throw new Backend.Refused(500, "数值不正确");
                    }
                    changes.put(f, v);
                }
            }
            if (changes.isEmpty()) {
                throw new Backend.Refused(500, "没有要修改的信息");
            }
            if (changes.containsKey("nickName") && changes.get("nickName").equals("")) {
                throw new Backend.Refused(500, "请输入昵称");
            }
            if (changes.containsKey("idCard")) {
                // 身份认证：姓名和身份证号一起
                String card = (String) changes.get("idCard");
                String name = changes.containsKey("name") ? (String) changes.get("name") : text(u, "name");
                if (name.isEmpty()) {
                    throw new Backend.Refused(500, "请输入姓名");
                }
                if (!idCardValid(card)) {
                    throw new Backend.Refused(500, "请输入正确的身份证号");
                }
                changes.put("idCard", card.toUpperCase());
            }
            if (changes.containsKey("contactsPhone") && changes.get("contactsPhone").equals("")) {
                throw new Backend.Refused(500, "请输入手机号");
            }
            u.info.putAll(changes);
            return null;
        });

        // 是否还要认证身份：身份证号为空时 true
        Backend.route("/patient/member/info/isPerfect", true, r -> text(r.user, "idCard").isEmpty());

        // 预警值和紧急联系人，存在个人信息里（findPatientInfo 返回，弹窗预填）
        Backend.route("/patient/blood/pressure/record/settingWarning", true, r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("systolicPressure", positive(r, "systolicPressure", "请输入收缩压！"));
            m.put("diastolicPressure", positive(r, "diastolicPressure", "请输入舒张压！"));
            m.put("heartRate", positive(r, "heartRate", "请输入心率！"));
            if ((int) m.get("diastolicPressure") >= (int) m.get("systolicPressure")) {
                throw new Backend.Refused(500, "舒张压应低于收缩压");
            }
            m.put("contactsName", r.need("contactsName", "请输入紧急联系人！").trim());
            m.put("contactsPhone", r.need("contactsPhone", "请输入紧急联系人手机号！").trim());
            r.user.info.putAll(m);
            return null;
        });

        // 文件上传：part "file"
        Backend.route("/sysFiles/upload", true, r -> {
            byte[] bytes = r.files.get("file");
            if (bytes == null || bytes.length == 0) {
                throw new Backend.Refused(500, "请选择文件");
            }
            String name = Store.keepFile(bytes, r.fileNames.get("file"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("src", Backend.address + "/files/" + name);
            return m;
        });

        // 聊天 token：最后一个 ':' 之后是用户 id
        Backend.route("/patient/member/info/getChatToken", true, r -> "chat:" + r.user.id);

        // 是否已是好友（医生已接受）
        Backend.route("/patient/friend/isFriend", true, r -> {
            String doctorId = str(doctor(r.need("doctorId", "缺少医生")), "id");
            return r.user.doctors.contains(doctorId);
        });

        // 申请添加医生：替代的后台立即接受
        Backend.route("/patient/friend/apply", true, r -> {
            Store.User u = r.user;
            String doctorId = str(doctor(r.need("doctorId", "缺少医生")), "id");
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", String.valueOf(u.applications.size() + 1));
            a.put("doctorId", doctorId);
            a.put("templateId", r.str("templateId"));
            a.put("data", r.need("data", "请先填写问卷"));
            a.put("createTime", LocalDateTime.now().format(TIME));
            synchronized (u) {
                u.applications.add(a);
                if (!u.doctors.contains(doctorId)) {
                    u.doctors.add(doctorId);
                }
            }
            return null;
        });

        // 我的医生：按 pageNo / pageSize 分页（不带 pageSize 时全部），普通列表
        Backend.route("/patient/member/info/myDoctor", true, r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            List<String> ids = new ArrayList<>(r.user.doctors);
            int size = Math.max(1, r.num("pageSize", ids.size() + 1));
            int from = Math.min(ids.size(), (Math.max(1, r.num("pageNo", 1)) - 1) * size);
            for (String id : ids.subList(from, Math.min(ids.size(), from + size))) {
                JsonObject d = findDoctor(id);
                if (d == null) {
                    continue;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                for (String f : new String[] {"id", "name", "headPortrait", "hospital", "department",
                        "title", "areasExpertise"}) {
                    m.put(f, str(d, f));
                }
                m.put("headPortrait", url(str(d, "headPortrait")));
                list.add(m);
            }
            return list;
        });

        // 问诊记录：用户的申请，新的在前，按 pageNo / pageSize 分页，普通列表
        Backend.route("/manager/treatment/record/getManagerList", true, r -> {
            List<Map<String, Object>> all = new ArrayList<>(r.user.applications);
            Collections.reverse(all);
            int size = Math.max(1, r.num("pageSize", 10));
            int from = (Math.max(1, r.num("pageNo", 1)) - 1) * size;
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = from; i < all.size() && i < from + size; i++) {
                Map<String, Object> m = new LinkedHashMap<>(all.get(i));
                JsonObject d = findDoctor((String) m.get("doctorId"));
                m.put("doctorName", d == null ? "" : str(d, "name"));
                m.put("headPortrait", d == null ? "" : url(str(d, "headPortrait")));
                m.put("hospital", d == null ? "" : str(d, "hospital"));
                m.put("department", d == null ? "" : str(d, "department"));
                list.add(m);
            }
            return list;
        });
    }

    /** WodeInfo data from the user's profile. */
    static Map<String, Object> info(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("phone", u.phone);
        for (String f : new String[] {"name", "nickName", "headPortrait", "idCard", "contactsName",
                "contactsPhone", "birthDay"}) {
            m.put(f, text(u, f));
        }
        for (String f : new String[] {"height", "weight", "sex", "systolicPressure",
                "diastolicPressure", "heartRate"}) {
            Object v = u.info.get(f);
            m.put(f, v instanceof Number ? ((Number) v).intValue() : 0);
        }
        m.put("integral", u.integral);
        return m;
    }

    static String text(Store.User u, String field) {
        Object v = u.info.get(field);
        return v == null ? "" : String.valueOf(v);
    }

    static void checkPassword(String password) {
        if (!password.matches(PASSWORD_RULE)) {
            throw new Backend.Refused(500, PASSWORD_MESSAGE);
        }
    }

    /** Checks the SMS code kept for the phone and uses it up. */
    static void useCode(String phone, String code) {
        String kept = Store.smsCodes.get(phone);
        if (kept == null) {
            throw new Backend.Refused(500, "请先获取验证码");
        }
        if (!kept.equals(code.trim())) {
            throw new Backend.Refused(500, "验证码错误");
        }
        Store.smsCodes.remove(phone);
    }

    /** 18 位身份证号：出生日期和校验位 (GB 11643). */
    static boolean idCardValid(String card) {
        if (!card.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        try {
            LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * weights[i];
        }
        return Character.toUpperCase(card.charAt(17)) == "10X98765432".charAt(sum % 11);
    }

    static int positive(Backend.Req r, String name, String missing) {
        r.need(name, missing);
        int v = r.num(name, -1);
        if (v <= 0) {
            throw new Backend.Refused(500, "请输入正确的数值");
        }
        return v;
    }

    /** A doctor of the seed content by id, refused when there is none. */
    static JsonObject doctor(String id) {
        JsonObject d = findDoctor(id);
        if (d == null) {
            throw new Backend.Refused(500, "医生不存在");
        }
        return d;
    }

    static JsonObject findDoctor(String id) {
        JsonArray doctors = Store.seed.getAsJsonArray("doctors");
        if (doctors == null || id == null) {
            return null;
        }
        for (JsonElement e : doctors) {
            JsonObject d = e.getAsJsonObject();
            if (id.equals(str(d, "id"))) {
                return d;
            }
        }
        return null;
    }

    /** A seed path such as "/files/x.png" as a full URL of this server. */
    static String url(String path) {
        return path.startsWith("/") ? Backend.address + path : path;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
