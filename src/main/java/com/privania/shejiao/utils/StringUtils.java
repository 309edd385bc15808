/*
 * Masks phone numbers for display by hiding the middle four digits of an 11-digit number.
 */
package com.privania.shejiao.utils;

public class StringUtils {

    /**
     * 手机号中间四位打码：13812341234 -> 138****1234；不是 11 位的原样返回。
     */
    public static String replacePhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
