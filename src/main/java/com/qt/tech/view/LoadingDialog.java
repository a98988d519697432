/*
 * A dialog that shows the dialog_loading layout with a message. The back key can dismiss it only
 * when cancelable is true; touches outside it never do.
 */
package com.qt.tech.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.qt.tech.R;

/**
 * 请求进行中显示的加载框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String msg, boolean cancelable) {
        super(context);
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.tv_loading)).setText(msg);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }
}
