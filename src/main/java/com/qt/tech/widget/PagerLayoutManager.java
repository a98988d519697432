/*
 * Turns a LinearLayoutManager into a pager. A PagerSnapHelper, attached along with the
 * RecyclerView, snaps each fling to one item. A child-attach listener and the idle scroll state
 * drive the OnViewPagerListener callbacks. The first child attached to an empty manager is
 * reported once as init complete and becomes the selected position. After each scroll settles, the
 * snapped view's position is reported if it changed, together with whether it is the last item.
 * Each detached child is reported as released, with the direction of the last vertical scroll.
 */
package com.qt.tech.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 一屏一页的RecyclerView布局：滑动停下时吸附到整页，并通过OnViewPagerListener报告
 * 初始化完成、选中的页和离开的页
 */
public class PagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    private boolean scrollEnabled = true;
    /** 最近一次滑动的方向：大于0向下一页 */
    private int drift;
    /**
     * -1 until the first page is known; after that it keeps the same page from being reported
     * twice.
     */
    private int selected = -1;

    public PagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(attachListener);
    }

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // Only the first view laid out into an empty manager matches this, and setting
                    // selected stops it from firing again.
                    if (listener != null && selected < 0 && getChildCount() == 1) {
                        selected = getPosition(view);
                        listener.onInitComplete(view);
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    if (listener != null) {
                        // drift >= 0 is true for forward scrolls, and also when no vertical scroll
                        // has happened yet.
                        listener.onPageRelease(drift >= 0, getPosition(view), view);
                    }
                }
            };

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Pages are judged only once scrolling has stopped, never mid-fling.
        if (state != RecyclerView.SCROLL_STATE_IDLE || listener == null) {
            return;
        }
        View view = snapHelper.findSnapView(this);
        if (view == null) {
            return;
        }
        int position = getPosition(view);
        // A short drag that settles back on the same page produces no callback.
        if (position != selected) {
            selected = position;
            listener.onPageSelected(position, position == getItemCount() - 1, view);
        }
    }

    @Override
    public boolean canScrollVertically() {
        // setScrollEnabled(false) blocks vertical scrolling through this manager.
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The sign of the last scroll is recorded before scrolling, for the release callback.
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
