/*
 * Checks mobile numbers by pattern. Checks resident ID numbers by pattern, province code and birth
 * date, plus a check character for 18-digit numbers. isIDCard first matches the whole string
 * against the 18- or 15-digit pattern, so the helpers only ever see digit strings and their
 * parseInt calls cannot fail.
 */
package com.ralbedor.healthservicedoctor.utils;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * 格式校验：居民身份证号码、手机号码
 */
public class Validator {

    /** 手机号码：1 开头，第二位 3-9，共 11 位 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 第二代身份证：17 位数字加一位校验码（数字或 X） */
    private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{17}[0-9Xx]$");

    /** 第一代身份证：15 位数字 */
    private static final Pattern ID_CARD_15 = Pattern.compile("^\\d{15}$");

    /** GB 11643 校验码的加权因子（ISO 7064 MOD 11-2） */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** 加权和除以 11 的余数对应的校验码 */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** 省级行政区划代码（号码前两位）；81/82/83 为港澳台居民居住证 */
    private static final String[] PROVINCE_CODES = {"11", "12", "13", "14", "15", "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51",
            "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "83", "91"};

    /** 出生年份下限 */
    private static final int MIN_BIRTH_YEAR = 1900;

    private Validator() {
    }

    /**
     * 校验手机号码（11 位，不带国家码）
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 校验居民身份证号码
     * <p>
     * 18 位：前两位是省级代码，第 7-14 位是不晚于今天、不早于 1900 年的真实日期，末位是按 GB 11643
     * 算出的校验码（x 与 X 等同）。15 位（第一代）：前两位是省级代码，第 7-12 位是 19yy 年的真实日期。
     */
    public static boolean isIDCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        if (ID_CARD_18.matcher(idCard).matches()) {
            // The && chain stops at the first failure, so the check code is only computed for
            // numbers with a valid province and date.
            return isProvinceCode(idCard.substring(0, 2))
                    && isBirthDate(idCard.substring(6, 14))
                    && Character.toUpperCase(idCard.charAt(17)) == checkCode(idCard);
        }
        if (ID_CARD_15.matcher(idCard).matches()) {
            return isProvinceCode(idCard.substring(0, 2))
                    && isBirthDate("19" + idCard.substring(6, 12));
        }
        return false;
    }

    private static boolean isProvinceCode(String code) {
        for (String provinceCode : PROVINCE_CODES) {
            if (provinceCode.equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * yyyyMMdd 是否为真实存在、不早于 1900 年且不晚于今天的日期
     */
    private static boolean isBirthDate(String yyyyMMdd) {
        int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        // Month and day bounds are tested before Calendar sees them, because a lenient Calendar
        // would roll month 13 into the next year instead of failing.
        if (year < MIN_BIRTH_YEAR || month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar birth = Calendar.getInstance();
        // clear() zeroes the time fields, so a birth date of today is at midnight and not after
        // now, which lets today pass.
        birth.clear();
        birth.set(year, month - 1, 1);
        // getActualMaximum follows leap years: 20000229 passes while 19000229 fails.
        if (day > birth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        birth.set(Calendar.DAY_OF_MONTH, day);
        return !birth.after(Calendar.getInstance());
    }

    /**
     * 按前 17 位算出校验码
     */
    private static char checkCode(String idCard) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The pattern guarantees digits, so charAt minus '0' is the digit value; seventeen 1s
            // sum to 100, which leaves remainder 1 and check code '0'.
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11];
    }
}
