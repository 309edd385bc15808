// Backend replacement: what the server keeps, in memory (users, tokens, SMS codes, uploaded
// files), and the seed file of the content that a patient only reads.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Store {
    public static class User {
        public final String id;
        public String phone;
        public String password;
        public String token;
        /** Profile fields under their JSON names (see model/WodeInfo). */
        public final Map<String, Object> info = new LinkedHashMap<>();
        public int integral;
        /** Ids of the doctors who accepted this user (friend apply), in order of acceptance. */
        public final List<String> doctors = new ArrayList<>();
        /** The user's applications to doctors: {id, doctorId, templateId, data, createTime}. */
        public final List<Map<String, Object>> applications = new ArrayList<>();

        User(String id) {
            this.id = id;
        }
    }

    public static final Map<String, User> users = new ConcurrentHashMap<>();
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public static JsonObject seed = new JsonObject();
    private static int nextId = 1000;
    private static int nextFile = 0;

    static void load() {
        try (InputStreamReader in = new InputStreamReader(
                Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    public static synchronized User newUser(String phone, String password) {
        User u = new User(String.valueOf(++nextId));
        u.phone = phone;
        u.password = password;
        // every profile field the app reads, "" / 0 while unset
        for (String f : new String[] {"name", "nickName", "headPortrait", "idCard", "contactsName",
                "contactsPhone", "birthDay"}) {
            u.info.put(f, "");
        }
        for (String f : new String[] {"height", "weight", "sex", "systolicPressure",
                "diastolicPressure", "heartRate"}) {
            u.info.put(f, 0);
        }
        users.put(u.id, u);
        return u;
    }

    public static User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    public static User byToken(String token) {
        for (User u : users.values()) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    /** Keeps an uploaded file under a new name (served back at /files/<name>). */
    public static synchronized String keepFile(byte[] bytes, String originalName) {
        String ext = "";
        int dot = originalName == null ? -1 : originalName.lastIndexOf('.');
        if (dot >= 0 && originalName.length() - dot <= 6) {
            ext = originalName.substring(dot).toLowerCase();
        }
        String name = "f" + (++nextFile) + ext;
        files.put(name, bytes);
        return name;
    }

    /** A new token for each login. */
    public static String login(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return u.token;
    }
}
