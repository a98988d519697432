/*
 * OkGo string callback that opens a LoadingDialog on its Activity when a request starts and closes
 * it when the request finishes. Subclasses still supply the handling of the result.
 */
package com.qt.tech.dialog;

import android.app.Activity;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.qt.tech.view.LoadingDialog;

/**
 * 请求期间在所属Activity上显示加载框的回调
 */
public abstract class StringDialogCallback extends StringCallback {

    private final Activity activity;
    private LoadingDialog dialog;

    public StringDialogCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        // No dialog is made for a null or finishing Activity; onAfter then finds dialog null and
        // does nothing.
        if (activity != null && !activity.isFinishing()) {
            dialog = new LoadingDialog(activity, "加载中", false);
            dialog.show();
        }
    }

    @Override
    public void onAfter(String s, Exception e) {
        super.onAfter(s, e);
        // Skipped once the Activity is destroyed, because its window is already gone.
        if (dialog != null && dialog.isShowing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }
}
