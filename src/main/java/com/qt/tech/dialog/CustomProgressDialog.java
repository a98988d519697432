/*
 * Builds the progress dialog shown while a video is processed. The constructor is private, so
 * callers must use createDialog, which attaches the dialog_progress layout before returning the
 * dialog.
 */
package com.qt.tech.dialog;

import android.app.Dialog;
import android.content.Context;

import com.qt.tech.R;

/**
 * 处理视频时的进度框
 */
public class CustomProgressDialog extends Dialog {

    private CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.setContentView(R.layout.dialog_progress);
        return dialog;
    }
}
