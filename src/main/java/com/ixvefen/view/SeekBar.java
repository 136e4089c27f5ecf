/*
 * Platform seek bar with an extra setter that takes a percentage and scales it to the current max.
 */
package com.ixvefen.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 展品音频进度条，另可按百分比设置进度。
 */
public class SeekBar extends android.widget.SeekBar {

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param percent 0 到 100，按当前 max 换算成进度
     */
    public void setMyProgress(int percent) {
        // Multiplying before dividing keeps integer precision: 50 with a max of 200 gives 100.
        setProgress(percent * getMax() / 100);
    }
}
