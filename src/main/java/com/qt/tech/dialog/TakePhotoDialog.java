/*
 * Bottom dialog for picking an avatar. The constructor loads a title-less layout, setListener
 * sends clicks on all three rows to one listener that tells them apart by view id, and show pins
 * the window to the bottom at full width.
 */
package com.qt.tech.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.qt.tech.R;

/**
 * 选择头像的底部对话框：拍照、相册、取消三行。点击交给 setListener 设置的监听（show 前后设置都可以）
 */
public class TakePhotoDialog extends Dialog {

    public TakePhotoDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_takephoto);
    }

    public void setListener(View.OnClickListener listener) {
        findViewById(R.id.rl_takephoto).setOnClickListener(listener);
        findViewById(R.id.rl_choose_photo).setOnClickListener(listener);
        findViewById(R.id.rl_cancle).setOnClickListener(listener);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
