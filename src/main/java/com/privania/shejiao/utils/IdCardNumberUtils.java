/*
 * Checks an 18-character identity number and reads the birth date and sex from it; isIdCard
 * validates, while the two readers do no checks and expect input that has already passed it.
 */
package com.privania.shejiao.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 18 位居民身份证号：校验位、出生日期、性别。
 */
public class IdCardNumberUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11: a remainder of 0 maps to '1', 2 to 'X' and 10 to '2'.
     */
    private static final String CHECK_CHARS = "10X98765432";

    /**
     * 17 digits, a valid birth date yyyyMMdd at positions 7-14, and the check character.
     */
    public static boolean isIdCard(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = idCard.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            sum += (c - '0') * WEIGHTS[i];
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects impossible dates such as a 30th of February, which a lenient
        // parser would roll forward.
        sdf.setLenient(false);
        try {
            sdf.parse(idCard.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        // toUpperCase lets a lowercase x match the 'X' check character.
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CHARS.charAt(sum % 11);
    }

    /**
     * 出生日期，格式 yyyy-MM-dd
     */
    public static String getBirthDayFromIdCard(String idCard) {
        return idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-" + idCard.substring(12, 14);
    }

    /**
     * 第 17 位奇数为男，偶数为女；"sex_by_string" 为 男 / 女
     */
    public static Map<String, Object> getSexFromIdCard(String idCard) {
        Map<String, Object> map = new HashMap<>();
        // No check here: the map gets 女 for any value whose remainder is not 1, non-digits
        // included.
        int sex = idCard.charAt(16) - '0';
        map.put("sex_by_string", sex % 2 == 1 ? "男" : "女");
        return map;
    }
}
