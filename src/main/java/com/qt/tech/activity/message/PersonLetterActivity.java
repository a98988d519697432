/*
 * Sets up a screen from activity_personletter with a fixed title and a back button that finishes
 * the activity.
 */
package com.qt.tech.activity.message;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qt.tech.R;
import com.qt.tech.activity.BaseActivity;

/**
 * 私信
 */
public class PersonLetterActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.rv_privateletter)
    RecyclerView rvPrivateletter;
    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("私信");
    }

    @Override
    protected void setViews() {
        // Back only finishes this activity; no result is set for the caller.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    @Override
    protected int setContent() {
        // Layout inflated for this screen; it must contain all five ids bound above.
        return R.layout.activity_personletter;
    }
}
