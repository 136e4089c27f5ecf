/*
 * Callback that receives the index of a tapped carousel page.
 */
package com.ixvefen.view.rollViewpager;

/**
 * 轮播页点击回调。
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
