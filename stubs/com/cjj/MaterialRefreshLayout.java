// Stand-in for com.cjj:materialrefeshlayout's com.cjj.MaterialRefreshLayout: wraps one scrolling view; pulling it
// down past its top refreshes, pulling it up past its bottom loads more (when setLoadMore(true)). The content
// follows the finger and stays moved, with a spinner, until finishRefresh / finishRefreshLoadMore.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh around one scrolling view. This stub moves the content and shows a plain
 * ProgressBar, unlike the library, which draws a material wave header with a circular progress.
 */
public class MaterialRefreshLayout extends FrameLayout {

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private final int touchSlop;
    private final int trigger;
    private final ProgressBar spinner;
    private MaterialRefreshListener listener;
    private boolean loadMore;
    private int state = IDLE;
    private float downX, downY;
    private int pulling; // 1 down, -1 up, 0 not pulling

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * XML attributes go only to FrameLayout here, and none of the library's own attributes is
     * read, including the one that turns load more on. Load more therefore stays off until
     * setLoadMore(true).
     */
    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (48 * getResources().getDisplayMetrics().density);
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
        addView(spinner, new LayoutParams(trigger, trigger, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void finishRefresh() {
        finish(REFRESHING);
    }

    public void finishRefreshLoadMore() {
        finish(LOADING);
    }

    private void finish(int which) {
        if (state != which) return;
        state = IDLE;
        spinner.setVisibility(GONE);
        content().setTranslationY(0);
        if (listener != null) listener.onfinish();
    }

    /** The wrapped scrolling view. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != spinner) return getChildAt(i);
        }
        return spinner;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state != IDLE) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!isPull(ev.getX() - downX, dy)) break;
                if (dy > 0 && !content().canScrollVertically(-1)) pulling = 1;
                else if (dy < 0 && loadMore && !content().canScrollVertically(1)) pulling = -1;
                break;
        }
        return pulling != 0;
    }

    /** Whether a move of dx, dy from the touch-down is a pull of this layout. */
    protected boolean isPull(float dx, float dy) {
        return Math.abs(dy) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling == 0 || state != IDLE) return super.onTouchEvent(ev);
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content().setTranslationY(pulling > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean far = ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy / 2) >= trigger;
                int pulled = pulling;
                pulling = 0;
                if (!far) {
                    content().setTranslationY(0);
                } else {
                    start(pulled > 0 ? REFRESHING : LOADING);
                }
                break;
        }
        return true;
    }

    private void start(int what) {
        state = what;
        content().setTranslationY(what == REFRESHING ? trigger : -trigger);
        ((LayoutParams) spinner.getLayoutParams()).gravity =
                Gravity.CENTER_HORIZONTAL | (what == REFRESHING ? Gravity.TOP : Gravity.BOTTOM);
        spinner.setVisibility(VISIBLE);
        spinner.bringToFront();
        if (listener == null) return;
        if (what == REFRESHING) {
            listener.onRefresh(this);
        } else {
            listener.onRefreshLoadMore(this);
        }
    }
}
