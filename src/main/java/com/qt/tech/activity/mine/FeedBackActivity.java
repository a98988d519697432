/*
 * Screen where the user sends feedback. It fetches a contact line from Url.KF_HAOMA to display,
 * and when the right-hand title text is tapped it checks two inputs and posts them to
 * Url.FEED_BACK. initViews and setViews read the bound view fields, so they rely on binding having
 * happened first. Both requests use StringDialogCallback with this activity, and the screen closes
 * itself only after a successful submit.
 */
package com.qt.tech.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.qt.tech.R;
import com.qt.tech.activity.BaseActivity;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.entity.Data;
import com.qt.tech.entity.DataString;
import com.qt.tech.utils.ToastUtil;
import com.qt.tech.utils.Url;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 意见反馈
 */

public class FeedBackActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.et_ccontactway)
    EditText etCcontactway;
    @Bind(R.id.et_des)
    EditText etDes;
    @Bind(R.id.tv_kefu)
    TextView tvKefu;
    /**
     * Trimmed input from the last submit tap, overwritten on each tap.
     */
    private String contactway;
    private String des;

    @Override
    protected int setContent() {
        // Layout id handed to BaseActivity; it must contain every id the binder looks up, or
        // binding throws.
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("意见反馈");
        tvRight.setText("提交");
        // ARGB int with full alpha (0xff), so the colour is opaque.
        tvRight.setTextColor(0xff3598db);
        tvRight.setVisibility(View.VISIBLE);
        // Runs asynchronously: tvKefu keeps its layout text until the response arrives, and keeps
        // it if data.success is false.
        OkGo.get(Url.KF_HAOMA).execute(new StringDialogCallback(this) {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                Data data = new Gson().fromJson(s, Data.class);
                if (data.success) {
                    tvKefu.setText("如有其它疑问，可直接联系官方\n客服微信\n" + data.data.kf);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Only defers to StringDialogCallback; no retry is made.
                super.onError(call, response, e);
            }
        });
    }

    @Override
    protected void setViews() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackActivity.this.finish();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input of only spaces, such as "   ", becomes "" and is
                // rejected below.
                contactway = etCcontactway.getText().toString().trim();
                des = etDes.getText().toString().trim();
                // Contact is checked before description, so with both empty only the contact
                // prompt shows; each failed check returns before any request is sent.
                if (TextUtils.isEmpty(contactway)) {
                    ToastUtil.showToast("请输入您的联系方式");
                    return;
                }
                if (TextUtils.isEmpty(des)) {
                    ToastUtil.showToast("请输入您遇到的问题或建议");
                    return;
                }
                // The trimmed values go as form fields "tel" and "content".
                OkGo.post(Url.FEED_BACK)
                        .params("tel", contactway)
                        .params("content", des)
                        .execute(new StringDialogCallback(FeedBackActivity.this) {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                DataString string = new Gson().fromJson(s, DataString.class);
                                // On success the server's data string is shown and the screen
                                // closes; otherwise its message is shown and the entered text
                                // stays for another try.
                                if (string.success) {
                                    ToastUtil.showToast(string.data);
                                    FeedBackActivity.this.finish();
                                } else {
                                    ToastUtil.showToast(string.message);
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                            }
                        });
            }
        });
    }
}
