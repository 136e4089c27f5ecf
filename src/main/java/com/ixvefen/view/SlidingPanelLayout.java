/*
 * SlidingPaneLayout subclass that adds no behaviour and is built from a Context alone.
 */
package com.ixvefen.view;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;

/**
 * 右滑返回用的滑动面板，内容页滑开后由 PanelSlideListener 关闭页面。
 */
public class SlidingPanelLayout extends SlidingPaneLayout {

    public SlidingPanelLayout(Context context) {
        super(context);
    }
}
