/*
 * Keeps the application Context in a static field; init takes any Context and stores its
 * application Context.
 */
package com.qt.tech;

import android.content.Context;

/**
 * 应用启动时记下的全局值
 */
public class Constants {
    public static Context context;

    public static void init(Context context) {
        Constants.context = context.getApplicationContext();
    }
}
