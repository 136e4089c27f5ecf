/*
 * Turns touches on a RecyclerView into item clicks. A GestureDetector sees every event that the
 * RecyclerView offers for interception. On a single tap it finds the child under the finger and
 * reports that view and its adapter position to the callback. Long presses are recognised but
 * produce no callback, and the touch hooks other than onInterceptTouchEvent do nothing.
 */
package com.ixvefen.mesumeguidepro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener listener;
    private GestureDetector gestureDetector;
    private boolean isLongPressed = false;
    private boolean isScrolling = false;
    private boolean isIntercepted = false;
    private int touchSlop;
    private int downX, downY;
    private long downTime;

    public ItemClickListener(final Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        // Built here because onInterceptTouchEvent passes every event to this detector.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The coordinates are relative to the RecyclerView; a tap on empty space finds no
                // child, and nothing is reported.
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && ItemClickListener.this.listener != null) {
                    ItemClickListener.this.listener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
                    // Returning true makes onInterceptTouchEvent return true for the lifting
                    // event, so the RecyclerView takes that event over from the tapped child.
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && ItemClickListener.this.listener != null) {
                    // Long presses are recognised but not dispatched
                }
            }
        });
    }

    public ItemClickListener(Context context, OnItemClickListener listener) {
        // Reads the platform's scaled touch slop, the distance a finger may move before a touch
        // counts as a scroll.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // Down events are not claimed, because the simple listener's onDown returns false, so
        // children keep receiving touches until a tap completes.
        return gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


}
