/*
 * Base for plain Activity screens that fixes the order of startup steps and adds swipe-to-close.
 * onCreate applies the locale from AppState.language and lets the subclass set its content view.
 * It then binds views with ButterKnife and wraps the window content in a SlidingPaneLayout. Last,
 * it calls initData and shows titleText if one was set. Sliding the content fully aside opens the
 * pane, and onPanelOpened then finishes the activity; onDestroy releases the binding made in
 * onCreate.
 */
package com.ixvefen.mesumeguidepro.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.util.AppState;

import java.lang.reflect.Field;
import java.util.Locale;

public abstract class BaseActivity extends Activity implements SlidingPaneLayout.PanelSlideListener {

    protected Context context;

    protected String titleText;

    protected Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setupContentView so that layouts inflated by the subclass already resolve
        // strings with the chosen locale.
        applyLocale();
        context = this;
        setupContentView();
        // Binding has to follow setupContentView, since the views it looks up exist only after the
        // content view is set.
        unbinder = ButterKnife.bind(this);
        // Must run after the content view is in place, because it moves the decor view's first
        // child into the sliding pane.
        initSlidingPaneLayout();
        initData();
        // titleText is read after initData, so a subclass can set it there; when it is non-null
        // the layout must contain R.id.TitleTextView.
        if (titleText != null) {
            ((TextView) findViewById(R.id.TitleTextView)).setText(titleText);
        }
    }

    public void finishActivity(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void initSlidingPaneLayout() {

        if (isSlideEnabled()) {
            //准备滑动控件
            final SlidingPaneLayout slidingPaneLayout = new SlidingPaneLayout(this);
            //通过反射把内部字段 mOverhangSize 设为 0
            try {
                // Field "mOverhangSize" is looked up by name. If it is missing, the exception is logged and
                // the pane still works without that value set.
                Field overhangSizeField = SlidingPaneLayout.class.getDeclaredField("mOverhangSize");
                overhangSizeField.setAccessible(true);
                // An overhang of zero means no strip of the sliding content stays on screen once
                // the pane is open.
                overhangSizeField.set(slidingPaneLayout, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //设置滑动事件
            slidingPaneLayout.setPanelSlideListener(this);
            //设置颜色
            slidingPaneLayout.setSliderFadeColor(getResources().getColor(android.R.color.transparent));
            //设置占位View
            View leftView = new View(this);
            leftView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // A blank full-size view at index 0 is the pane uncovered as the content slides right;
            // the original content is added at index 1 below as the sliding pane.
            slidingPaneLayout.addView(leftView, 0);
            //获取视图的根布局
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            ViewGroup oldView = (ViewGroup) decorView.getChildAt(0);
            // The moved content's background is cleared so it draws no opaque fill of its own
            // while it slides.
            oldView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            // oldView must leave decorView before it is added to the slider, since a view can have
            // only one parent.
            decorView.removeView(oldView);
            decorView.addView(slidingPaneLayout);
            slidingPaneLayout.addView(oldView, 1);
        }
    }

    /**
     * Subclasses can override this to return false and keep the plain window layout without the
     * swipe wrapper.
     */
    protected boolean isSlideEnabled() {

        return true;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelOpened(View view) {
        // Opening means the content was slid fully aside, so the swipe closes this screen.
        finish();

    }

    @Override
    public void onPanelClosed(View view) {

    }

    /**
     * 启动Activity
     */
    public void openActivity(Class acClass) {
        // Builds an explicit Intent from the context saved in onCreate; no extras or flags are
        // added.
        Intent intent = new Intent(context, acClass);
        startActivity(intent);
    }

    /**
     * 初始化View，设置ContentView。子类必须实现
     */
    public abstract void setupContentView();

    /**
     * 初始化数据。子类必须实现
     */
    public abstract void initData();

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void applyLocale() {
        // Setting config.locale and calling updateConfiguration changes this activity's Resources,
        // so strings loaded afterwards come from the matching locale resources.
        Locale locale = new Locale(AppState.language);
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }

}
