/*
 * Wraps one shared Gson instance used to read replies and write request bodies. Date fields use a
 * year-month-day hour:minute:second pattern. Fields with any of the listed names are left out both
 * when writing and when reading. object returns null instead of throwing when the text isn't valid
 * JSON for the class.
 */
package com.privania.shejiao.http;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.Map;

public class GsonUtils {

    private static final Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .setExclusionStrategies(new ExclusionStrategy() {

                // Matches the Java field name exactly in every class, since shouldSkipClass skips
                // none; a skipped field keeps its default value after parsing.
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    if (f.getName().equals("select")) {
                        return true;
                    }
                    if (f.getName().equals("NameSort")) {
                        return true;
                    }

                    if (f.getName().equals("dbId")) {
                        return true;
                    }

                    if (f.getName().equals("saveDBTime")) {
                        return true;
                    }
                    if (f.getName().equals("isQiang")) {
                        return true;
                    }

                    if (f.getName().equals("createdTimeLong")) {
                        return true;
                    }
                    if (f.getName().equals("lastActionTimeLong")) {
                        return true;
                    }

                    if (f.getName().equals("callRemark")) {
                        return true;
                    }

                    return false;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();


    /**
     * json 转成 对象
     *
     * @param jsonString json
     * @param cls        对象类
     * @param <T>        泛型
     * @return 对象
     */
    public static <T> T object(String jsonString, Class<T> cls) {
        // Callers must check for null, because malformed JSON only prints a stack trace here.
        T t = null;
        try {
            t = gson.fromJson(jsonString, cls);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 对象转换成json
     *
     * @param src 需要转的对象
     * @return String 类型
     */
    public static String toJson(Object src) {
        return gson.toJson(src);
    }


    /**
     * 对象转换成json
     *
     * @param src 需要转的map
     * @return String 类型
     */
    public static String toJson(Map<String, String> src) {
        // A Map<String, String> argument picks this overload; for example, pageNo stored as "2" is
        // written as {"pageNo":"2"}, a string, not a number.
        return gson.toJson(src);

    }
}
