/*
 * Carousel that fills itself with a ViewPager and can show page dots at the bottom centre. One
 * Handler reposts rollTask every three seconds to move on a page; setAdapter restarts that loop,
 * while pause and detaching from the window cancel it. The page listener keeps the dots in step
 * with both swipes and timed turns, and performItemClick hands page taps to the listener.
 */
package com.ixvefen.view.rollViewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.ixvefen.view.rollViewpager.hint.HintViewDefault;

/**
 * 自动轮播的 ViewPager，底部显示页码圆点。setAdapter 开始轮播，pause 停止。
 */
public class RollPagerView extends FrameLayout {

    /**
     * Milliseconds between automatic turns, and also the wait before the first one.
     */
    private static final int DELAY = 3000;

    private ViewPager viewPager;
    private HintViewDefault hintView;
    private OnItemClickListener onItemClickListener;
    private Handler handler = new Handler();

    private Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter().getCount();
            // The modulo wraps the last page back to the first: with 3 pages, index 2 goes to 0.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            handler.postDelayed(this, DELAY);
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintView.setCurrent(position);
                }
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(PagerAdapter adapter) {
        // Cancels any pending turn first, so repeated calls leave only one loop running.
        pause();
        viewPager.setAdapter(adapter);
        if (hintView != null) {
            hintView.initView(adapter.getCount());
        }
        // An empty or single-page adapter does not roll; the timer starts only with two or more
        // pages.
        if (adapter.getCount() > 1) {
            handler.postDelayed(rollTask, DELAY);
        }
    }

    public void setHintView(HintViewDefault hintView) {
        if (this.hintView != null) {
            removeView(this.hintView);
        }
        this.hintView = hintView;
        if (hintView != null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            params.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
            addView(hintView, params);
            // Dots added after an adapter is set are built and marked at once, instead of staying
            // empty until the next setAdapter.
            if (viewPager.getAdapter() != null) {
                hintView.initView(viewPager.getAdapter().getCount());
                hintView.setCurrent(viewPager.getCurrentItem());
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void performItemClick(int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position);
        }
    }

    public void pause() {
        handler.removeCallbacks(rollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        pause();
        super.onDetachedFromWindow();
    }
}
