/*
 * Edits a single company name. The current value arrives in the "company" extra, and a non-empty
 * trimmed value goes back to the caller as the "result" extra with result code 8. An empty entry
 * shows a prompt and keeps the screen open. Back closes the screen without setting a result.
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
 * 功能描述：添加或者修改公司名称
 */
public class SettingCompanyActivity extends BaseActivity {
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
    @Bind(R.id.et_company)
    EditText etCompany;

    @Override
    protected int setContent() {
        return R.layout.activity_setting_company;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("公司名称");
        tvRight.setText("完成");
        tvRight.setTextColor(0xff3598db);
        tvRight.setVisibility(View.VISIBLE);
        line.setVisibility(View.GONE);
        // The extra may be absent; the field is then simply left empty.
        String company = getIntent().getStringExtra("company");
        etCompany.setText(company);
        // The cursor is moved to the end only for a non-empty value, since `length()` on a null
        // extra would throw.
        if (!TextUtils.isEmpty(company)){
            etCompany.setSelection(company.length());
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
                // Trimming means an all-space entry counts as empty and is rejected.
                final String company = etCompany.getText().toString().trim();
                if (!TextUtils.isEmpty(company)) {
                    Intent intent = new Intent();
                    intent.putExtra("result", company);
                    // The caller tells this reply apart by result code 8 and reads the text under
                    // "result".
                    setResult(8, intent);
                    finish();
                } else {
                    ToastUtil.showToast("请填写公司名字");
                }
            }
        });
    }
}
