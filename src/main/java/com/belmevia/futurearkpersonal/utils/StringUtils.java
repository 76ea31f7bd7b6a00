/*
 * Static checks on user-entered strings. Emptiness also treats the literal text "null" as empty. A
 * mobile number must be 11 digits, start with 1 and have 3 to 9 as its second digit. An ID number
 * may have 15 or 18 characters, and the 18-character form must also match its weighted check
 * character. The patterns are compiled once and shared by every call.
 */
package com.belmevia.futurearkpersonal.utils;

import java.util.regex.Pattern;

/**
 * 字符串校验工具
 */
public class StringUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final Pattern ID_CARD_15 = Pattern.compile("^\\d{15}$");

    /**
     * null、空白或 "null"（服务器的 JSON null）都算空
     */
    public static boolean isEmpty(String s) {
        // Both tests run on the trimmed text, so " null " counts as empty too; the comparison is
        // case-sensitive, so "NULL" does not.
        return s == null || s.trim().length() == 0 || "null".equals(s.trim());
    }

    /**
     * JSONObject.getString 取到的值：null、"" 或 "null" 都算空
     */
    public static boolean isIntEmpty(String s) {
        return isEmpty(s);
    }

    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    /**
     * 15 位或 18 位身份证号，18 位时校验末位校验码
     */
    public static boolean isIDCard(String s) {
        if (s == null) {
            return false;
        }
        // Fifteen-digit numbers pass on format alone, since they have no check character.
        if (ID_CARD_15.matcher(s).matches()) {
            return true;
        }
        if (!ID_CARD_18.matcher(s).matches()) {
            return false;
        }
        // Each of the first 17 digits is multiplied by its weight, and the sum mod 11 indexes the
        // expected last character. For example, a sum of 13 gives 13 % 11 = 2, so the last
        // character must be 'X'; a lowercase 'x' also passes through toUpperCase.
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] check = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * weight[i];
        }
        return Character.toUpperCase(s.charAt(17)) == check[sum % 11];
    }
}
