/*
 * A frame laid over the video that holds one centred pause icon, hidden at the start. dianzan
 * shows the icon for state 0 and hides it for any other value, not only for 2.
 */
package com.qt.tech.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qt.tech.R;
import com.qt.tech.utils.ClickUtil;

/**
 * 盖在视频上的点击层：dianzan(0)显示暂停图标，dianzan(2)（播放中/双击点赞）收起图标
 */
public class LikeLayout extends FrameLayout {

    private final ImageView pausedIv;

    public LikeLayout(Context context) {
        // Instances created in code go through the same setup as inflated ones.
        this(context, null);
    }

    public LikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The icon is created in code, so the layout needs no child in XML.
        pausedIv = new ImageView(context);
        pausedIv.setImageResource(R.drawable.ic_video_paused);
        pausedIv.setVisibility(View.GONE);
        addView(pausedIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ClickUtil.addClickView(context, pausedIv);
    }

    /**
     * @param state 0 暂停，2 播放/已点赞
     */
    public void dianzan(int state) {
        pausedIv.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }
}
