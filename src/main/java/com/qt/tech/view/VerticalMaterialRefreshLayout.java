/*
 * Adds a direction test to the parent layout's pull check.
 */
package com.qt.tech.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cjj.MaterialRefreshLayout;

/**
 * 只响应竖直方向拉动的刷新布局：横向滑动留给外层的ViewPager
 */
public class VerticalMaterialRefreshLayout extends MaterialRefreshLayout {

    public VerticalMaterialRefreshLayout(Context context) {
        super(context);
    }

    public VerticalMaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isPull(float dx, float dy) {
        // A drag counts as a pull only if the parent accepts it and the vertical movement is
        // larger: dx 30 with dy 20 is refused.
        return super.isPull(dx, dy) && Math.abs(dy) > Math.abs(dx);
    }
}
