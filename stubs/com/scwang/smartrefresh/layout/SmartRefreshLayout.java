// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.SmartRefreshLayout: wraps one scrolling view;
// pulling it up past its bottom shows the footer and loads more until finishLoadMore. (Pull-down refresh has no
// listener in this app: setEnableRefresh only keeps the setting.)
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int touchSlop;
    private final int trigger;
    private ClassicsFooter footer;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean loading;
    private boolean pulling;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (48 * getResources().getDisplayMetrics().density);
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(ClassicsFooter footer) {
        if (this.footer != null) removeView(this.footer);
        this.footer = footer;
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, trigger, Gravity.BOTTOM));
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        loading = false;
        content().setTranslationY(0);
        if (footer != null) {
            footer.setVisibility(GONE);
            footer.setText("上拉加载更多");
        }
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != footer) return getChildAt(i);
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (loading) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            pulling = downY - ev.getY() > touchSlop && loadMoreListener != null && !content().canScrollVertically(1);
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling || loading) return super.onTouchEvent(ev);
        float pulled = Math.max(0, (downY - ev.getY()) / 2);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            content().setTranslationY(-pulled);
            if (footer != null) {
                footer.setVisibility(VISIBLE);
                footer.onPulling(pulled / trigger);
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            // Loading starts only when the pull is released past trigger; the library, with auto
            // load more on by default, also starts it when the list just scrolls to its end, which
            // this stub never does.
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= trigger) {
                loading = true;
                content().setTranslationY(-trigger);
                if (footer != null) footer.setText("正在加载...");
                loadMoreListener.onLoadMore(this);
            } else {
                finishLoadMore();
            }
        }
        return true;
    }
}
