/*
 * Pager adapter base whose pages are views from getView. Each view is added to the container and
 * wired so that a click reports its position to the owning RollPagerView.
 */
package com.ixvefen.view.rollViewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ixvefen.view.rollViewpager.RollPagerView;

/**
 * 轮播页的适配器：子类只需给出每页的 View 和页数，点击转给 RollPagerView 的监听。
 */
public abstract class StaticPagerAdapter extends PagerAdapter {

    private RollPagerView rollPagerView;

    public StaticPagerAdapter(RollPagerView rollPagerView) {
        this.rollPagerView = rollPagerView;
    }

    public abstract View getView(ViewGroup container, int position);

    @Override
    public abstract int getCount();

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = getView(container, position);
        // The position is captured for each view, so every page reports the index it was created
        // for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rollPagerView.performItemClick(position);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so a plain identity check matches
        // them.
        return view == object;
    }
}
