package com.qt.tech.widget;

import android.view.View;

/**
 * Page lifecycle callbacks: once after initialization, then release and selection as pages change.
 */
public interface OnViewPagerListener {
    /**
     * 初始化完成
     *
     * @param rootView
     */
    void onInitComplete(View rootView);

    /**
     * 释放的布局, isNext是否是下一页
     *
     * @param isNext
     * @param position
     * @param rootView
     */
    void onPageRelease(boolean isNext, int position, View rootView);

    /**
     * 选中布局，position当前是第几个,isBottom到达底部,rootView当前view
     *
     * @param position
     * @param isBottom
     * @param rootView
     */
    void onPageSelected(int position, boolean isBottom, View rootView);
}
