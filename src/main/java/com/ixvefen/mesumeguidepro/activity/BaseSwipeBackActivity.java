/*
 * Base for AppCompat screens that gives them a fixed startup order and swipe-to-close through the
 * project's SlidingPanelLayout. onCreate applies the locale, has the subclass set its content view
 * and binds views. It then moves the window content into the sliding pane, runs initData and shows
 * titleText if set. When the pane opens, the activity finishes; onDestroy releases the view
 * binding.
 */
package com.ixvefen.mesumeguidepro.activity;

import androidx.appcompat.app.AppCompatActivity;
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
import com.ixvefen.view.SlidingPanelLayout;

import java.util.Locale;

/**
 * 实现右滑返回的Activity的基类。
 */
public abstract class BaseSwipeBackActivity extends AppCompatActivity implements SlidingPaneLayout.PanelSlideListener {

    public Context context;

    public String titleText;

    protected Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyLocale();
        context = this;
        // The content view must exist before binding and before setupSlidingPane, which reparents
        // it.
        setupContentView();
        unbinder = ButterKnife.bind(this);
        setupSlidingPane();
        initData();
        // A subclass can set titleText in initData; it then needs R.id.TitleTextView in its
        // layout.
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

    public void setupSlidingPane() {

        if (isSlideEnabled()) {
            final SlidingPanelLayout slidingPane = new SlidingPanelLayout(this);
            slidingPane.setPanelSlideListener(this);
            slidingPane.setSliderFadeColor(getResources().getColor(android.R.color.transparent));
            View leftView = new View(this);
            leftView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The empty view at index 0 is the pane revealed behind the content; the original
            // window content is added at index 1 below.
            slidingPane.addView(leftView, 0);
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            ViewGroup oldView = (ViewGroup) decorView.getChildAt(0);
            oldView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            // Removed first because a view can belong to only one parent.
            decorView.removeView(oldView);
            decorView.addView(slidingPane);
            slidingPane.addView(oldView, 1);

        }
    }

    /**
     * Overridable to return false so setupSlidingPane leaves the window layout unchanged.
     */
    protected boolean isSlideEnabled() {

        return true;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelOpened(View panel) {
        // Sliding the content fully aside finishes the screen, which gives the swipe-back gesture.
        finish();

    }

    @Override
    public void onPanelClosed(View panel) {

    }

    /**
     * 启动Activity
     */
    public void openActivity(Class acClass) {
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

    public void applyLocale() {
        // Updates this activity's Resources configuration with the language held in AppState; it
        // runs before setupContentView so inflated text uses it.
        Locale locale = new Locale(AppState.language);
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }
}
