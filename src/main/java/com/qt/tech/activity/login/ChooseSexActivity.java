/*
 * Asks the user to pick a sex by tapping one of two round images. It then closes and opens
 * CreateCardActivity with a "sex" extra of 1 for iv_man or 2 for iv_woman.
 */
package com.qt.tech.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.qt.tech.R;
import com.qt.tech.activity.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChooseSexActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.iv_man)
    CircleImageView ivMan;
    @Bind(R.id.iv_woman)
    CircleImageView ivWoman;

    @Override
    protected int setContent() {
        return R.layout.activity_choose_sex;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setViews() {
        ivMan.setOnClickListener(this);
        ivWoman.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // finish only marks the activity to close, so the startActivity below still runs, and back
        // navigation cannot return here.
        finish();
        switch (view.getId()) {
            case R.id.iv_man:
                Intent intent = new Intent(this, CreateCardActivity.class);
                intent.putExtra("sex", 1);
                startActivity(intent);
                break;
            case R.id.iv_woman:
                Intent intent1 = new Intent(this, CreateCardActivity.class);
                intent1.putExtra("sex", 2);
                startActivity(intent1);
                break;
        }
    }
}
