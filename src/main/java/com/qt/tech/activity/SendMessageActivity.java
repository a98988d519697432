/*
 * Lets the user write a square post and send it. The title bar's right-hand text becomes the send
 * button: it trims the input, refuses an empty post with a toast, and otherwise posts the text.
 * The reply's message is always shown, and the screen closes only when the reply reports success.
 */
package com.qt.tech.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.qt.tech.R;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.entity.DataString;
import com.qt.tech.utils.ToastUtil;
import com.qt.tech.utils.Url;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 发布广场动态
 */
public class SendMessageActivity extends BaseActivity {

    private EditText etContent;

    @Override
    protected int setContent() {
        return R.layout.activity_send_message;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("发布动态");
        etContent = (EditText) findViewById(R.id.et_content);
    }

    @Override
    protected void setViews() {
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText("发送");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input of only whitespace trims to empty and is rejected, just like no input.
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast("请写下您的动态");
                } else {
                    send(content);
                }
            }
        });
    }

    private void send(String content) {
        // The text goes out as the content form field. The reply body is parsed into DataString,
        // whose message and success fields decide what happens next.
        OkGo.<String>post(Url.SQUARE_SEND)
                .params("content", content)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        DataString result = new Gson().fromJson(s, DataString.class);
                        ToastUtil.showToast(result.message);
                        if (result.success) {
                            finish();
                        }
                    }
                });
    }
}
