/*
 * Holds one marker on a map: a point, an Android RectF bounds, a map id and a text label, all set
 * and read through plain accessors.
 */
package com.ixvefen.http.models;

import android.graphics.RectF;

public class MarkInfo {
    private float mark_x;
    private float mark_y;
    /**
     * The setter stores the caller's RectF reference itself, so later changes to that rectangle
     * show through getMark.
     */
    private RectF mark;
    private int mapid;
    private String markInfo;

    public String getMarkInfo() {
        return markInfo;
    }

    public void setMarkInfo(String markInfo) {
        this.markInfo = markInfo;
    }

    public RectF getMark() {
        return mark;
    }

    public void setMark(RectF mark) {
        this.mark = mark;
    }

    public float getMark_x() {
        return mark_x;
    }

    public void setMark_x(float mark_x) {
        this.mark_x = mark_x;
    }

    public float getMark_y() {
        return mark_y;
    }

    public void setMark_y(float mark_y) {
        this.mark_y = mark_y;
    }

    public int getMapid() {
        return mapid;
    }

    public void setMapid(int mapid) {
        this.mapid = mapid;
    }
}
