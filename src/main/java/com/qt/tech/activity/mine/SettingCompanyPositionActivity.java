/*
 * Edits a single company position. It prefills from the "companyPosition" extra and returns the
 * trimmed entry to the caller as the "result" extra with result code 8. An empty entry is refused
 * with a prompt, and back exits without a result.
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
 * 功能描述：添加或者修改公司职位
 */
public class SettingCompanyPositionActivity extends BaseActivity {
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
    @Bind(R.id.et_company_position)
    EditText etCompanyPosition;

    @Override
    protected int setContent() {
        return R.layout.activity_setting_companyposition;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("公司职位");
        tvRight.setText("完成");
        tvRight.setTextColor(0xff3598db);
        tvRight.setVisibility(View.VISIBLE);
        line.setVisibility(View.GONE);
        // The extra may be missing, in which case the field starts empty.
        String companyPosition = getIntent().getStringExtra("companyPosition");
        etCompanyPosition.setText(companyPosition);
        // Placing the cursor at the end is skipped for null or empty values, because `length()`
        // would fail on null.
        if (!TextUtils.isEmpty(companyPosition)){
            etCompanyPosition.setSelection(companyPosition.length());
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
                // The value is trimmed first, so whitespace-only input falls into the empty branch
                // and is not returned.
                final String companyPosition = etCompanyPosition.getText().toString().trim();
                if (!TextUtils.isEmpty(companyPosition)) {
                    Intent intent = new Intent();
                    intent.putExtra("result", companyPosition);
                    // The same code 8 and "result" key as the other single-field editors, so the
                    // caller reads the value the same way.
                    setResult(8, intent);
                    finish();
                } else {
                    ToastUtil.showToast("请填写公司职位");
                }
            }
        });
    }
}
