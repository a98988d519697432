/*
 * Checks for mobile numbers: 11 digits, starting with 1 followed by a digit from 3 to 9.
 */
package com.qt.tech.utils;

import android.text.TextUtils;

public class Utils {
    /**
     * 大陆手机号：1开头的11位数字
     */
    public static boolean isMobile(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}");
    }
}
