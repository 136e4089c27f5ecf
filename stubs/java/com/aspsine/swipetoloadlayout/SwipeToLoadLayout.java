// Stand-in for the SwipeToLoadLayout widget library: a small working replacement without header
// or footer views. It wraps the child with id swipe_target; a pull down while that child is at its
// top starts a refresh, a pull up while it is at its bottom starts loading more.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeToLoadLayout extends FrameLayout {
    private final int touchSlop;
    private final float triggerDistance;
    private View target;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private int pull;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int id = getResources().getIdentifier("swipe_target", "id", getContext().getPackageName());
        target = findViewById(id);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        boolean start = refreshing && !this.refreshing;
        this.refreshing = refreshing;
        // In this stub the listener runs at once, inside this call. SwipeToLoadLayout instead
        // calls it only after the header has scrolled into its refreshing position, and never when
        // there is no header.
        if (start && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        boolean start = loadingMore && !this.loadingMore;
        this.loadingMore = loadingMore;
        if (start && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return target != null && !refreshing && !loadingMore && trackPull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (target == null || refreshing || loadingMore) {
            return super.onTouchEvent(event);
        }
        trackPull(event);
        return true;
    }

    /**
     * Follows one gesture; returns true while it is a pull (1 down at the top, -1 up at the
     * bottom), which starts a refresh or load-more when released past the trigger distance.
     */
    private boolean trackPull(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull == 0 && dy > touchSlop && !target.canScrollVertically(-1)) {
                    pull = 1;
                } else if (pull == 0 && dy < -touchSlop && !target.canScrollVertically(1)) {
                    pull = -1;
                }
                if (pull != 0) {
                    target.setTranslationY(pull * dy > 0 ? dy / 2 : 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                target.setTranslationY(0);
                if (event.getActionMasked() == MotionEvent.ACTION_UP && pull * dy > triggerDistance) {
                    if (pull > 0) {
                        setRefreshing(true);
                    } else {
                        setLoadingMore(true);
                    }
                }
                pull = 0;
                break;
        }
        return pull != 0;
    }
}
