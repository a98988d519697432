/*
 * Shows the cash-out screen: the layout id goes to BaseActivity, the title is set to the cash-out
 * label, and the back arrow closes the activity.
 */
package com.qt.tech.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qt.tech.R;
import com.qt.tech.activity.BaseActivity;

public class CashOutActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.rl)
    RelativeLayout rl;

    @Override
    protected int setContent() {
        return R.layout.activity_cashout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("提现");
    }

    @Override
    protected void setViews() {
        // The listener only closes this screen; nothing is handed back to the caller.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
