package com.qt.tech;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 应用启动时记下的全局值
 */
public class Constants {
    public static Context context;
    public static int screenWidth;
    public static int screenHeight;

    public static void init(Context context) {
        Constants.context = context.getApplicationContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
}
