/*
 * Hosts a Cordova web view that shows a 3D page chosen by the "td" intent extra. setupContentView
 * stores that id and sets the layout. initData, which needs the bound views, parses Cordova's
 * config, wraps the bound SystemWebView in a CordovaWebViewImpl and loads the page. A progress
 * overlay is hidden after a fixed five seconds, and the close button finishes the activity.
 */
package com.ixvefen.mesumeguidepro.activity.home;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.mesumeguidepro.activity.BaseSwipeBackActivity;
import com.ixvefen.util.ActionTracker;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

public class ThreeDActivity extends BaseSwipeBackActivity {
    @BindView(R.id.webView)
    SystemWebView webView;

    private CordovaWebView cordovaWebView;
    /**
     * Filled by parse in initData; its plugin entries and preferences configure the Cordova web
     * view.
     */
    ConfigXmlParser configParser = new ConfigXmlParser();


    LinearLayout progressLayout;
    @BindView(R.id.close)
    TextView close;


    String pageId;
    @Override
    public void setupContentView() {

        pageId = getIntent().getStringExtra("td");
        setContentView(R.layout.activity_three_d);
    }

    @Override
    public void initData() {



        progressLayout = findViewById( R.id.proThed);
        configParser.parse(this);

        // A transparent background lets the layout behind the web view show through until the page
        // draws.
        webView.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Initialize Cordova WebView engine
        cordovaWebView = new CordovaWebViewImpl(new SystemWebViewEngine(webView));
        cordovaWebView.init(new CordovaInterfaceImpl(this), configParser.getPluginEntries(), configParser.getPreferences());
        // The URL is a fixed base followed by pageId; if the extra is absent, string concatenation
        // appends the text "null".
        webView.loadUrl("https://museum.example/"+pageId);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionTracker.track();
                finish();
            }
        });

        // Hides the overlay after five seconds whether or not the page has finished loading.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressLayout.setVisibility(View.GONE);
            }
        },5000);



    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if the activity is destroyed before initData ran.
        if (cordovaWebView != null) {
            cordovaWebView.handleDestroy();
        }
    }


}
