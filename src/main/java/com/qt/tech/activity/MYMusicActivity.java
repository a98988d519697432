/*
 * Screen with a processed background image, a grid filled by MYMusicAdapter and two tabs, hot and
 * new, whose text colours swap to mark the chosen one.
 */
package com.qt.tech.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.qt.tech.R;
import com.qt.tech.adapter.MYMusicAdapter;
import com.qt.tech.utils.ImgUtils;

public class MYMusicActivity extends BaseSpandWeActivity implements View.OnClickListener {

    @Bind(R.id.iv_back)
    ImageView img_bg_iv;
    @Bind(R.id.my_music_gv)
    GridView my_music_gv;
    @Bind(R.id.hot_tv)
    TextView hot_tv;
    @Bind(R.id.new_tv)
    TextView new_tv;



    @Override
    protected int setContent() {
        return R.layout.activity_my_music;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The drawable is decoded, passed to ImgUtils.fastblur with 25, and the result is shown in
        // img_bg_iv.
        Bitmap bitmap = ImgUtils.fastblur(this,BitmapFactory.decodeResource(getResources(),R.drawable.wechatim),25);
        img_bg_iv.setImageBitmap(bitmap);
        MYMusicAdapter myMusicAdapter = new MYMusicAdapter(this);
        my_music_gv.setAdapter(myMusicAdapter);
        hot_tv.setOnClickListener(this);
        new_tv.setOnClickListener(this);
        img_bg_iv.setOnClickListener(this);
    }

    @Override
    protected void setViews() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // Clicking the background image, bound to iv_back, closes the screen.
                finish();
                break;
            case R.id.hot_tv:
                // Tab clicks only swap colours: the chosen tab turns white and the other grey; the
                // grid's content is not changed here.
                hot_tv.setTextColor(Color.parseColor("#FFFFFFFF"));
                new_tv.setTextColor(Color.parseColor("#FF666666"));
                break;
            case R.id.new_tv:
                new_tv.setTextColor(Color.parseColor("#FFFFFFFF"));
                hot_tv.setTextColor(Color.parseColor("#FF666666"));
                break;
        }
    }
}
