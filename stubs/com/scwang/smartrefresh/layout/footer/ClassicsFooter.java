// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.footer.ClassicsFooter: the footer's text
// ("上拉加载更多" while pulled, "正在加载..." while loading).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends TextView {
    private SpinnerStyle spinnerStyle = SpinnerStyle.Scale;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        setText("上拉加载更多");
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }

    /** Shows how far the footer is pulled out (0 to 1). */
    public void onPulling(float percent) {
        float scale = spinnerStyle == SpinnerStyle.Scale ? Math.min(1, percent) : 1;
        setScaleX(scale);
        setScaleY(scale);
    }
}
