/*
 * Horizontal row of round dots, one per page. initView rebuilds the row, and setCurrent recolours
 * it, painting the given index in the focus colour and every other dot in the normal one.
 */
package com.ixvefen.view.rollViewpager.hint;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 轮播的页码圆点：当前页用 focusColor，其他页用 normalColor。
 */
public class HintViewDefault extends LinearLayout {

    private int focusColor;
    private int normalColor;

    public HintViewDefault(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
        setOrientation(HORIZONTAL);
    }

    public void initView(int count) {
        removeAllViews();
        // Each dot is 6dp square with half that as its left and right margin, so dot centres sit
        // 12dp apart.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dot.setLayoutParams(params);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            dot.setBackgroundDrawable(drawable);
            addView(dot);
        }
        // Marks the first dot, so a fresh row matches a pager showing page 0.
        setCurrent(0);
    }

    public void setCurrent(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground()).setColor(i == position ? focusColor : normalColor);
        }
    }
}
