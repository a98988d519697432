/*
 * Lets the user edit a signature and hands it back to the screen that started this one. The
 * current text arrives in the extra boi and fills the input. Tapping the top-right button returns
 * the trimmed text under the key result with result code 8, so the caller must check for that
 * code. Back closes the screen without setting a result.
 */
package com.qt.tech.activity.mine;

import android.content.Intent;
import android.graphics.Color;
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

public class PersonalSignatureActivity extends BaseActivity {
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.et_person_sign)
    EditText etPersonSign;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int setContent() {
        return R.layout.activity_setting_personalnature;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("个性签名");
        tvRight.setText("完成");
        tvRight.setTextColor(Color.parseColor("#3598db"));
        tvRight.setVisibility(View.VISIBLE);
        // The divider under the title bar is hidden on this screen only.
        line.setVisibility(View.GONE);
        String sign = getIntent().getStringExtra("boi");
        etPersonSign.setText(sign);
        // isEmpty also covers a missing extra, where sign is null. Putting the cursor at the end
        // lets the user keep typing after the existing text.
        if (!TextUtils.isEmpty(sign)) {
            etPersonSign.setSelection(sign.length());
        }
    }

    @Override
    protected void setViews() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = etPersonSign.getText().toString().trim();
                // Blank or whitespace-only input is rejected with a toast, and the screen stays
                // open.
                if (TextUtils.isEmpty(str)) {
                    ToastUtil.showToast("请填写个性签名");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("result", str);
                setResult(8, intent);
                finish();
            }
        });
    }
}
