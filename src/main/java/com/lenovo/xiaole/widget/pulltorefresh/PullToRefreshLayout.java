/*
 * Wraps its first child, a scrollable list, and watches vertical drags. It takes over a drag past
 * the touch slop that goes down while the list is at its top, or up while the list is at its
 * bottom. On release, a drag longer than 60 dp triggers refresh or loadMore. The refreshing and
 * loadingMore flags block new triggers until finishRefresh or finishLoadMore clears them.
 */
package com.lenovo.xiaole.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 包住一个列表：在顶部下拉时刷新，在底部上拉时加载更多
 */
public class PullToRefreshLayout extends FrameLayout {

    private static final float TRIGGER_DP = 60;

    private BaseRefreshListener listener;
    private boolean refreshing, loadingMore;
    private float downY;
    private final int touchSlop;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        this.listener = listener;
    }

    public void autoRefresh() {
        refreshing = true;
        if (listener != null) {
            listener.refresh();
        }
    }

    public void finishRefresh() {
        refreshing = false;
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // downY from the DOWN event stays the reference for the whole gesture, including the
            // release in onTouchEvent; returning false lets the child keep the touch.
            downY = event.getY();
            return false;
        }
        View list = getChildAt(0);
        float dy = event.getY() - downY;
        // canScrollVertically(-1) being false means the list is already at its top, and
        // canScrollVertically(1) being false means it is at its bottom.
        return event.getAction() == MotionEvent.ACTION_MOVE && list != null
                && ((dy > touchSlop && !list.canScrollVertically(-1)) || (dy < -touchSlop && !list.canScrollVertically(1)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null && !refreshing && !loadingMore) {
            float dy = event.getY() - downY;
            // The threshold is converted to pixels: at density 3, a drag must exceed 180 px.
            float trigger = TRIGGER_DP * getResources().getDisplayMetrics().density;
            if (dy > trigger) {
                autoRefresh();
            } else if (dy < -trigger) {
                loadingMore = true;
                listener.loadMore();
            }
        }
        // Returning true keeps delivering the rest of the gesture to this layout once it has taken
        // over.
        return true;
    }
}
