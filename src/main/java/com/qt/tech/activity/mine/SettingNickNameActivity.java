/*
 * Edits a nickname. It prefills from the "nickname" extra, and a non-empty trimmed entry is
 * returned as the "result" extra with result code 8. An empty entry shows a prompt and the screen
 * stays open. Back finishes without setting a result.
 */
package com.qt.tech.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qt.tech.R;
import com.qt.tech.activity.BaseActivity;
import com.qt.tech.utils.ToastUtil;

/**
 * 功能描述：添加或者修改昵称
 */
public class SettingNickNameActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.et_nickname)
    EditText etNickname;

    @Override
    protected int setContent() {
        return R.layout.activity_setting_nickname;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("昵称");
        tvRight.setText("完成");
        tvRight.setTextColor(0xff3598db);
        tvRight.setVisibility(View.VISIBLE);
        line.setVisibility(View.GONE);
        // If the extra is absent, the field starts empty.
        String nickname = getIntent().getStringExtra("nickname");
        etNickname.setText(nickname);
        // The cursor goes to the end of the text only when a value exists, avoiding `length()` on
        // null.
        if (!TextUtils.isEmpty(nickname)){
            etNickname.setSelection(nickname.length());
        }
    }

    @Override
    protected void setViews() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before the check, so an entry of only spaces is treated as empty.
                final String nickname = etNickname.getText().toString().trim();
                if (!TextUtils.isEmpty(nickname)) {
                    Intent intent = new Intent();
                    intent.putExtra("result", nickname);
                    // Result code 8 with the "result" key, matching the company and position
                    // editors.
                    setResult(8, intent);
                    finish();
                } else {
                    ToastUtil.showToast("请填写昵称");
                }
            }
        });
    }
}
