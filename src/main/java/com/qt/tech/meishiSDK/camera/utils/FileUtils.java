/*
 * Returns the current local time formatted with millisecond precision, for use in file names.
 */
package com.qt.tech.meishiSDK.camera.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    /**
     * 当前时间，用作文件名，如 20190501_134502123
     */
    public static String getDateTimeString() {
        return new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.CHINA).format(new Date());
    }
}
