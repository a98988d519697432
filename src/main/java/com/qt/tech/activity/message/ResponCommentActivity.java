/*
 * Lets the user write a reply to a comment and post it. initViews reads the comment being replied
 * to from the intent extra "responData" and makes cancel close the screen. setViews makes the
 * right-hand button check the typed text and call responComment, which posts it and closes the
 * screen once the server accepts it.
 */
package com.qt.tech.activity.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.qt.tech.R;
import com.qt.tech.activity.BaseActivity;
import com.qt.tech.bean.HomeBean;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.entity.DataString;
import com.qt.tech.utils.ToastUtil;
import com.qt.tech.utils.Url;

import okhttp3.Call;
import okhttp3.Response;

public class ResponCommentActivity extends BaseActivity {
    @Bind(R.id.tv_cancle)
    TextView tvCancle;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.et_content)
    EditText etContent;
    /**
     * Must be present in the launching intent, because responComment reads its vid, fid, v_uid and
     * id directly.
     */
    private HomeBean.DataBean.VideoBean responData;
    /**
     * Trimmed text from the input, set by the send click just before responComment reads it.
     */
    private String content;

    @Override
    protected int setContent() {
        return R.layout.activity_responcomment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        responData = (HomeBean.DataBean.VideoBean) getIntent().getSerializableExtra("responData");
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setViews() {
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content = etContent.getText().toString().trim();
                // Text made only of spaces trims to empty, so it is refused here and no request is
                // sent.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast("请写下您的评论");
                } else {
                    responComment();
                }
            }
        });
    }

    /**
     * 回复评论
     */
    public void responComment() {
        // The comment's fid goes out as id and its own id goes out as pid; type and ptype are sent
        // as the fixed values 2 and 1.
        OkGo.<String>post(Url.PINGLUN).params("vid", responData.vid)
                .params("id", responData.fid)
                .params("uid", responData.v_uid)
                .params("pid", responData.id)
                .params("type", 2)
                .params("counts", content)
                .params("ptype", 1)
                .execute(new StringDialogCallback(ResponCommentActivity.this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        DataString commentResult = gson.fromJson(s, DataString.class);
                        if (commentResult.success) {
                            ToastUtil.showToast(commentResult.message);
                            finish();
                        } else {
                            // On refusal the screen stays open with the typed text, so the user
                            // can send again.
                            ToastUtil.showToast(commentResult.message);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }
}
