/*
 * Shows a short toast through the application context, so callers need no Activity.
 */
package com.qt.tech.utils;

import android.widget.Toast;

import com.qt.tech.application.RBBaseApplication;

public class ToastUtil {
    public static void showToast(String msg) {
        Toast.makeText(RBBaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
