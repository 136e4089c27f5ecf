/*
 * Full-screen pager over a list of image paths passed in the intent. setupContentView reads the
 * list and makes a ViewPager the whole content. initData then gives the pager an adapter that
 * builds one image view per page and loads it with Glide.
 */
package com.ixvefen.mesumeguidepro.activity.home;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixvefen.mesumeguidepro.activity.BaseActivity;

import java.util.List;

/**
 * Shows the exhibit's images ("img" extra, relative media paths) full size, one page each; a tap
 * closes the screen.
 */
public class BigImgActivity extends BaseActivity {

    ViewPager viewPager;
    List<String> images;

    @Override
    public void setupContentView() {
        // The list must be in the intent, because getCount reads its size without a null check.
        images = getIntent().getStringArrayListExtra("img");
        viewPager = new ViewPager(this);
        setContentView(viewPager);
    }

    @Override
    public void initData() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(context);
                // Each stored path is appended to the media prefix to form the full URL.
                Glide.with(context).load("https://media.example/" + images.get(position)).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes a page view the pager no longer needs, so only the nearby pages stay in
                // the container.
                container.removeView((View) object);
            }
        });
    }

    @Override
    protected boolean isSlideEnabled() {
        return false;
    }
}
