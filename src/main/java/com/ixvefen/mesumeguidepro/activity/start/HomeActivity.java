/*
 * Runs the main screen: a three-page ViewPager of XunBaoFragment, SelectFragment and MenuFragment,
 * tied to a bottom RecyclerView tab bar, over a CameraView preview that onResume starts only when
 * camera and both storage permissions are held. onCreate applies AppState.language to the
 * resources, copies the incoming gps extra into AppState, sends one-off language events through
 * TCAgent from SharedPreferences flags, wires pager and tabs to follow each other, and registers
 * networkReceiver. loadMuseumList fetches select data with gps, fills AppState.museums and
 * AppState.cultures, then runs museumObservable to copy cultures into selectFragment.museums and
 * refresh its adapter. A failed fetch sets pendingNetworkRetry, which networkReceiver reads to
 * fetch again once connectivity returns.
 */
package com.ixvefen.mesumeguidepro.activity.start;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.CameraView;
import com.ixvefen.http.api.ApiService;
import com.ixvefen.http.models.SelectData;
import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.mesumeguidepro.activity.start.fragments.MenuFragment;
import com.ixvefen.mesumeguidepro.activity.start.fragments.SelectFragment;
import com.ixvefen.mesumeguidepro.activity.start.fragments.XunBaoFragment;
import com.ixvefen.mesumeguidepro.adapter.BottomTabAdapter;
import com.ixvefen.util.ActionTracker;
import com.ixvefen.util.AppState;
import com.tendcloud.tenddata.TCAgent;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Acts as its own ViewPager page listener; the View.OnClickListener method is empty.
 */
public class HomeActivity extends FragmentActivity implements android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback, ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Value 1 is matched by the only case in onRequestPermissionsResult; a result with any other
     * code is ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Looked up in onCreate from R.id.camera_preview; started in onResume and stopped in onPause.
     */
    private CameraView cameraView;
    Context context;
    private ViewPager viewPager;
    RecyclerView tabBar;
    BottomTabAdapter tabAdapter;

    /**
     * Time of the press that opened the current exit window. It starts at 0, so the first press
     * always gives currentTime - 0 > 3000 and shows the toast.
     */
    private long lastBackPressTime;
    /**
     * Set from the intent's "gps" extra. It is sent with the first fetch in loadMuseumList and
     * then replaced by "", so later fetches send an empty string.
     */
    public String gps;

    SelectFragment selectFragment;
    XunBaoFragment xunBaoFragment;
    /**
     * True after a failed fetch and false after a successful one. networkReceiver fetches again
     * only while it is true.
     */
    public boolean pendingNetworkRetry = false;

    /**
     * Scans the supported ratios and applies the first one that is exactly 16:9, then stops. For
     * example, {4:3, 16:9} applies 16:9. If no ratio matches, the camera keeps its current ratio.
     */
    public void setAspectRatio16x9() {
        Set<AspectRatio> ratios = cameraView.getSupportedAspectRatios();
        for (AspectRatio ratio : ratios) {
            if (ratio.getX() == 16 && ratio.getY() == 9) {
                applyAspectRatio(ratio);
                return;
            }
        }
    }

    /**
     * Does nothing when cameraView is null, so a layout without the preview view does not break
     * the call.
     */
    public void applyAspectRatio(@NonNull AspectRatio ratio) {
        if (cameraView != null) {
            cameraView.setAspectRatio(ratio);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // The request lists exactly three permissions, so any other result length means the
        // request was cut short, for example by being interrupted, and closes the screen.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (permissions.length != 3 || grantResults.length != 3) {
                    Toast.makeText(this, "\u8bf7\u8d4b\u4e88\u6743\u9650", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // Only all three grants keep the screen open, and onResume then starts the camera
                // after checking the permissions again. One denial, e.g. {GRANTED, DENIED,
                // GRANTED}, shows the toast and finishes.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    return;
                } else {
                    Toast.makeText(this, "\u8bf7\u8d4b\u4e88\u6743\u9650", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }

    /**
     * All three callbacks are empty, so opening, closing and pictures taken have no effect here.
     * The callback is registered only when cameraView was found.
     */
    private CameraView.Callback cameraCallback = new CameraView.Callback() {
        @Override
        public void onCameraOpened(CameraView cameraView) {
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
        }

        @Override
        public void onPictureTaken(CameraView cameraView, byte[] bytes) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Runs before setContentView so the layout and its strings are inflated in
        // AppState.language.
        updateLocale();
        gps = getIntent().getStringExtra("gps");
        // A missing extra leaves AppState.gps unchanged instead of clearing it.
        if (gps != null) {
            AppState.gps = gps;
        }
        setContentView(R.layout.activity_home);
        cameraView = findViewById(R.id.camera_preview);
        if (cameraView != null) {
            cameraView.addCallback(cameraCallback);
        }
        // The flag defaults to true and is written false on the first launch, so the
        // English-version event can fire at most once per app data, and only when the device
        // default language is not "zh".
        boolean isFirst = getSharedPreferences("language_first_en", Context.MODE_PRIVATE).getBoolean("language_first_en", true);
        if (isFirst) {
            if (!Locale.getDefault().getLanguage().equals("zh")) {
                TCAgent.onEvent(context, "\u82f1\u6587\u7248");
            }
            getSharedPreferences("language_first_en", Context.MODE_PRIVATE).edit().putBoolean("language_first_en", false).apply();
        }
        // When the language_change flag is true, reports which language AppState.language now
        // holds and resets the flag, so each switch is reported once.
        boolean languageChanged = getSharedPreferences("language_change", Context.MODE_PRIVATE).getBoolean("language_change", false);
        if (languageChanged) {
            if (AppState.language.equals("zh")) {
                TCAgent.onEvent(context, "\u5207\u6362\u4e2d\u6587");
            } else {
                TCAgent.onEvent(context, "\u5207\u6362\u82f1\u6587");
            }
            getSharedPreferences("language_change", Context.MODE_PRIVATE).edit().putBoolean("language_change", false).apply();
        }
        tabAdapter = new BottomTabAdapter(context);
        viewPager = findViewById(R.id.home_view_pager);
        // List order fixes the page indexes: 0 XunBao, 1 Select, 2 Menu. onPageSelected and
        // setCurrentItem(1) rely on this order.
        List<Fragment> fragments = new ArrayList<>();


        xunBaoFragment = new XunBaoFragment();
        fragments.add(xunBaoFragment);

        selectFragment = new SelectFragment();
        fragments.add(this.selectFragment);

        fragments.add(new MenuFragment());

        tabBar = findViewById(R.id.radio_group);

        // Serves the same three fragment instances kept in the list, so selectFragment and
        // xunBaoFragment are the objects the pager shows.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        // Three spans in a vertical staggered grid lay the three tabs out side by side in one row.
        tabBar.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        tabBar.setAdapter(tabAdapter);
        tabAdapter.setOnTabSelectedListener(new BottomTabAdapter.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                tabAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(position);
                ActionTracker.track();
            }
        });
        // Registered before setCurrentItem(1) so the move to the select page also reaches
        // onPageSelected and highlights tab 1.
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(1);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity. onReceive acts only on CONNECTIVITY_ACTION, and the two Wi-Fi actions pass
        // through unused.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If any one of the three permissions is missing, all three are requested again. The
        // answer arrives in onRequestPermissionsResult.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        } else {
            // Started only when every permission is held. The ratio is chosen after start.
            cameraView.start();
            setAspectRatio16x9();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the start in onResume.
        cameraView.stop();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Two presses within 3000 ms exit. For a press at t, a second press at t+2000 gives 2000,
        // not > 3000, so the app finishes and exits. A press at t+4000 shows the toast again and
        // restarts the window.
        if (currentTime - lastBackPressTime > 3000) {
            Toast.makeText(getApplicationContext(), "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Page 0 gets alpha 0.9 and page 1 gets 0.8. Page 2 matches no case and keeps whatever
        // alpha the tab bar last had.
        switch (position) {
            case 0:
                tabBar.setAlpha(0.9f);
                break;
            case 1:
                tabBar.setAlpha(0.8f);
                break;
        }
        // Marks the tab and redraws the bar, so swiping and tapping both keep the highlighted tab
        // matching the page.
        tabAdapter.selectTab(position);
        tabAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Raw Comparator that casts both arguments to SelectData.MuseumsEntity and sorts by ascending
     * distance.
     */
    private static class DistanceComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareDistance((SelectData.MuseumsEntity) o1, (SelectData.MuseumsEntity) o2);
        }

        /**
         * Returns 1, -1 or 0. Distances 2.0 and 1.5 give 1, and equal distances give 0. A
         * SecurityException or IllegalArgumentException from a getter is printed and also yields
         * 0.
         */
        public int compareDistance(SelectData.MuseumsEntity f1, SelectData.MuseumsEntity f2) {
            int result = 0;
            try {
                double distance1 = f1.getDistance();
                double distance2 = f2.getDistance();
                if (distance1 > distance2) {
                    result = 1;
                } else if (distance1 < distance2) {
                    result = -1;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Builds a Locale from AppState.language and writes it into the resources' configuration. Only
     * resources loaded afterwards use the new language.
     */
    public void updateLocale() {
        Locale locale = new Locale(AppState.language);
        Configuration config;
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }

    /**
     * Starts one fetch of select data. The subscriber's callbacks update AppState, selectFragment
     * and pendingNetworkRetry.
     */
    public void loadMuseumList() {
        Subscriber<SelectData> subscriber = new Subscriber<SelectData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Marks the fetch for retry by networkReceiver, stops the refresh spinner and
                // re-enables pull-to-refresh so the user can also retry by hand.
                pendingNetworkRetry = true;

                TCAgent.onEvent(context, "home\u9519\u8bef", e.getMessage());
                selectFragment.refreshLayout.setRefreshing(false);
                selectFragment.refreshLayout.setEnabled(true);
                Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(SelectData selectData) {
                // The response is used only when the fragment's refreshLayout exists. Otherwise it
                // is dropped, and pendingNetworkRetry keeps its value.
                if (selectFragment.refreshLayout != null) {
                    selectFragment.refreshLayout.setRefreshing(false);
                    // AppState.museums is replaced on every successful fetch, while cultures are
                    // built only on the first.
                    AppState.museums.clear();
                    pendingNetworkRetry = false;
                    AppState.museums.addAll(selectData.getMuseums());
                    // Culture entries are converted to museum entries only while the list is still empty
                    if (AppState.cultures.size() == 0) {
                        for (SelectData.CultureEntity cultureEntity : selectData.getCulture()) {
                            SelectData.MuseumsEntity museumsEntity = new SelectData.MuseumsEntity();
                            museumsEntity.setAddress(cultureEntity.getAddress());
                            museumsEntity.setHome_logourl(cultureEntity.getHome_logourl());
                            museumsEntity.setMuseum_documenturl(cultureEntity.getMuseum_documenturl());
                            museumsEntity.setMuseum_id(cultureEntity.getMuseum_id());
                            museumsEntity.setMuseum_name(cultureEntity.getMuseum_name());
                            museumsEntity.setMuseum_serverhost(cultureEntity.getMuseum_serverhost());
                            museumsEntity.setMuseum_logourl(cultureEntity.getMuseum_logourl());
                            museumsEntity.setMuseum_type(cultureEntity.getMuseum_type());
                            museumsEntity.setResourceurl(cultureEntity.getResourceurl());
                            museumsEntity.setZip_md5(cultureEntity.getZip_md5());
                            // The two PaymentEntity types do not convert, so each entry is copied.
                            if (cultureEntity.getPayment() != null) {
                                List<SelectData.MuseumsEntity.PaymentEntity> payments = new ArrayList<>();
                                for (SelectData.CultureEntity.PaymentEntity culturePayment : cultureEntity.getPayment()) {
                                    SelectData.MuseumsEntity.PaymentEntity payment = new SelectData.MuseumsEntity.PaymentEntity();
                                    payment.setId(culturePayment.getId());
                                    payment.setPrice(culturePayment.getPrice());
                                    payment.setPayment(culturePayment.getPayment());
                                    payments.add(payment);
                                }
                                museumsEntity.setPayment(payments);
                            }
                            AppState.cultures.add(museumsEntity);
                        }
                    }
                    // Subscribing runs museumObservable's call, which copies the cultures into the
                    // fragment and completes into museumObserver to redraw the list.
                    museumObservable.observeOn(AndroidSchedulers.mainThread());
                    museumObservable.subscribe(museumObserver);
                }
            }
        };
        // The stored gps goes only with this request; clearing it means every later fetch,
        // including retries, sends "".
        new ApiService().fetchSelectData(subscriber, gps);
        gps = "";
    }
    /**
     * Fetches the list again when connectivity returns after a failed fetch.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        private static final String TAG = "SelectFragment";

        @Override
        public void onReceive(Context context, Intent intent) {
            // CONNECTIVITY_ACTION is the only action handled. The Wi-Fi actions the filter also
            // admits do nothing here.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Log.i(TAG, "CONNECTIVITY_ACTION");
                assert connectivityManager != null;
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                // Retry the failed request once the network is back
                if (info != null && info.isConnected() && pendingNetworkRetry) {
                    loadMuseumList();
                }
            }
        }
    };

    // Fills the select page list with the converted culture entries
    Observable<String> museumObservable = Observable.create(new Observable.OnSubscribe<String>() {

        // Emits no items, only completion. The select list shows AppState.cultures, not
        // AppState.museums. When exactly one museum came back, its id becomes AppState.museumId;
        // with 0 or 2 museums the id stays unchanged.
        @Override
        public void call(Subscriber<? super String> subscriber) {
            selectFragment.museums.clear();
            selectFragment.museums.addAll(AppState.cultures);
            if (AppState.museums.size() == 1) {
                AppState.museumId = AppState.museums.get(0).getMuseum_id();
            }
            subscriber.onCompleted();
        }
    });
    /**
     * Only completion matters: it tells selectFragment's adapter the list changed. An error is
     * reported to TCAgent, and onNext is empty because the observable emits nothing.
     */
    Observer<String> museumObserver = new Observer<String>() {
        @Override
        public void onCompleted() {
            selectFragment.adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Throwable e) {
            TCAgent.onEvent(context, "Home\u9519\u8bef", e.getMessage());
        }

        @Override
        public void onNext(String s) {

        }
    };

    /**
     * Builds a focusable update popup from R.layout.pop_update, showing the version in its text.
     * The update button closes the popup and opens a download page through ACTION_VIEW. The other
     * button only closes the popup unless type is 1.
     */
    private void showUpdateDialog(View view, final int type, String version) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_update, null);
        final TextView breakText = contentView.findViewById(R.id.break_text);
        TextView updateText = contentView.findViewById(R.id.update);
        TextView mustDownload = contentView.findViewById(R.id.must_download);
        TextView versionText = contentView.findViewById(R.id.version_text);
        final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.DIY_Animation_SlidingBack);
        // Type 1 is a mandatory update: the dismiss button exits the app
        if (type == 1) {
            mustDownload.setVisibility(View.VISIBLE);
            breakText.setText("\u9000\u51fa");
        }
        versionText.setText(String.format("\u53d1\u73b0\u65b0\u7248\u672c%s", version));
        updateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.download.example"));
                startActivity(intent);
            }
        });
        breakText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // For a mandatory update, dismissing also finishes the activity and ends the
                // process.
                if (type == 1) {
                    finish();
                    System.exit(0);
                }
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets touches reach the popup's own views.
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_back));
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.showAsDropDown(view);
    }

    @Override
    public void onClick(View view) {
    }
}
