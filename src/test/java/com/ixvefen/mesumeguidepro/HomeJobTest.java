/*
 * Robolectric tests that drive HomeActivity against the backend stub that TestSupport starts. They
 * cover the three-page pager and its tab grid, the camera preview, exiting on a second back press,
 * and reloading museums when connectivity returns. Because AppState statics outlive each activity,
 * setUp resets them, and tearDown stops the backend so the next test starts without one. Most
 * tests go through open(), which grants the permissions, launches with a gps extra and blocks
 * until the guide page holds the two museums the backend serves. Small helpers read the middle
 * page, a tab's label colour and the recorded museum-list requests.
 */
package com.ixvefen.mesumeguidepro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.cameraview.CameraView;
import com.ixvefen.mesumeguidepro.activity.start.HomeActivity;
import com.ixvefen.mesumeguidepro.activity.start.fragments.MenuFragment;
import com.ixvefen.mesumeguidepro.activity.start.fragments.SelectFragment;
import com.ixvefen.mesumeguidepro.activity.start.fragments.XunBaoFragment;
import com.ixvefen.util.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** HomeActivity with its three pages, tab grid, camera preview, back-to-exit and retry. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    /**
     * Sent as the "gps" extra; the tests expect it to arrive unchanged in AppState.gps and in the
     * museums query.
     */
    private static final String GPS = "116.39,39.91";
    /**
     * Order matters: assertArrayEquals compares the requested permissions in this exact order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Label colour of the selected tab; the tests expect unselected tabs to be white.
     */
    private static final int ORANGE = Color.parseColor("#ff6600");

    @Before
    public void setUp() {
        // AppState lists are static, so without clearing them a museum or xunbao list from an
        // earlier test would satisfy the size checks below.
        AppState.museums.clear();
        AppState.cultures.clear();
        AppState.allXunBao.clear();
        AppState.gps = null;
        AppState.museumId = 0;
        // Sets the language so the run does not depend on one an earlier test left behind.
        AppState.language = "zh";
    }

    @After
    public void tearDown() {
        // The failed-load test relies on this: it launches before calling startBackend, so no
        // backend may be left running.
        TestSupport.stopBackend();
    }

    /**
     * Page index 1 is the guide page; tests poll its museums list and refreshLayout through this
     * helper.
     */
    private static SelectFragment guide(HomeActivity home) {
        ViewPager pager = home.findViewById(R.id.home_view_pager);
        return (SelectFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
    }

    /** Starts home with the backend up and waits for the museum list. */
    private HomeActivity open() throws Exception {
        // The backend has to be up before setup(), because the launch itself sends the museum
        // request that the tests count.
        TestSupport.startBackend();
        // Granting before the build means the activity finds the permissions already held, unlike
        // the camera test's first launch, which has to request them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("gps", GPS)).setup().get();
        // Blocks until the launch request has filled the guide page with both backend museums.
        TestSupport.waitFor(() -> guide(home).museums.size() == 2);
        return home;
    }

    /**
     * Advances the main looper by 100 ms so posted layout passes and pager scrolls finish before
     * view holders are read.
     */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers run
     * frame() first.
     */
    private static int tabColor(RecyclerView tabs, int position) {
        return ((TextView) tabs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name)).getCurrentTextColor();
    }

    /**
     * Keeps only museum-list requests and URL-decodes them, so any percent-encoding in the query
     * still compares against the plain GPS string.
     */
    private static List<String> museumCalls() throws Exception {
        List<String> out = new ArrayList<>();
        for (String call : TestSupport.backend.calls) {
            if (call.startsWith("GET /v2.1/museums?")) {
                out.add(URLDecoder.decode(call, "UTF-8"));
            }
        }
        return out;
    }

    /**
     * Page 0 is the xunbao page, 1 the guide and 2 the menu. A tab click moves the pager, a pager
     * move moves the highlight, and the grid's alpha depends on the page.
     */
    @Test
    public void threePagesFollowTheTabGrid() throws Exception {
        final HomeActivity home = open();
        assertEquals(GPS, AppState.gps);
        // Exactly one list request, carrying the gps from the launch intent.
        assertEquals("[GET /v2.1/museums?gps=" + GPS + "]", museumCalls().toString());
        ViewPager pager = home.findViewById(R.id.home_view_pager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertTrue(pages.getItem(0) instanceof XunBaoFragment);
        assertTrue(pages.getItem(2) instanceof MenuFragment);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(TestSupport.visibleTexts(guide(home).getView()).contains("城市历史博物馆"));

        RecyclerView tabs = home.findViewById(R.id.radio_group);
        frame();
        // visibleTexts puts a newline after each text, so the three labels appear in order: shop,
        // guide, mine.
        assertEquals(home.getString(R.string.shop) + "\n" + home.getString(R.string.guide) + "\n"
                + home.getString(R.string.mine) + "\n", TestSupport.visibleTexts(tabs));
        assertEquals(ORANGE, tabColor(tabs, 1));

        tabs.findViewHolderForAdapterPosition(0).itemView.performClick();
        frame();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(ORANGE, tabColor(tabs, 0));
        assertEquals(Color.WHITE, tabColor(tabs, 1));
        // The grid is 0.9 opaque on the first page and 0.8 on the guide page, as checked at the
        // end.
        assertEquals(0.9f, tabs.getAlpha(), 0.001f);
        // Showing page 0 fills AppState.allXunBao; waiting here lets that request finish before
        // the next step.
        TestSupport.waitFor(() -> AppState.allXunBao.size() > 0);

        // Moves the pager directly rather than through a tab, to check that the highlight follows
        // the pager.
        pager.setCurrentItem(2, true);
        frame();
        assertEquals(ORANGE, tabColor(tabs, 2));
        assertEquals(Color.WHITE, tabColor(tabs, 0));

        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        frame();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(ORANGE, tabColor(tabs, 1));
        assertEquals(Color.WHITE, tabColor(tabs, 2));
        assertEquals(0.8f, tabs.getAlpha(), 0.001f);
    }

    @Test
    public void cameraPreviewStartsOnlyWithPermissions() throws Exception {
        TestSupport.startBackend();
        // A one-element array, so the anonymous callback can change the count; opens add one and
        // closes subtract one.
        final int[] open = new int[1];
        CameraView.Callback counter = new CameraView.Callback() {
            @Override
            public void onCameraOpened(CameraView cameraView) {
                open[0]++;
            }

            @Override
            public void onCameraClosed(CameraView cameraView) {
                open[0]--;
            }
        };
        // Only create and start run here, so the counter is attached to the CameraView before
        // resume, which is where the preview is expected to open.
        ActivityController<HomeActivity> denied = Robolectric.buildActivity(HomeActivity.class).create().start();
        ((CameraView) denied.get().findViewById(R.id.camera_preview)).addCallback(counter);
        denied.postCreate(null).resume().visible();
        final HomeActivity home = denied.get();
        TestSupport.waitFor(() -> guide(home).museums.size() == 2);
        // No permissions are held, so the camera must not open.
        assertEquals(0, open[0]);
        assertArrayEquals(PERMISSIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // With a denied camera, the activity toasts and finishes itself.
        home.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("\u8bf7\u8d4b\u4e88\u6743\u9650", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());

        // Same launch with all three granted: resume opens the camera once and pause closes it,
        // bringing the count back to zero.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ActivityController<HomeActivity> granted = Robolectric.buildActivity(HomeActivity.class).create().start();
        ((CameraView) granted.get().findViewById(R.id.camera_preview)).addCallback(counter);
        granted.postCreate(null).resume().visible();
        assertEquals(1, open[0]);
        granted.pause();
        assertEquals(0, open[0]);
        TestSupport.waitFor(() -> guide(granted.get()).museums.size() == 2);
        // a request cut short (empty results) toasts and closes the screen
        granted.get().onRequestPermissionsResult(1, new String[0], new int[0]);
        assertTrue(granted.get().isFinishing());
    }

    /**
     * The first press only toasts. A second press after more than three seconds toasts again, and
     * a press within three seconds calls System.exit(0), which the installed SecurityManager turns
     * into an exception.
     */
    @Test
    public void backTwiceWithinThreeSecondsExits() throws Exception {
        HomeActivity home = open();
        // The previous manager is restored in finally; otherwise exit would stay blocked for every
        // later test in the JVM.
        SecurityManager old = System.getSecurityManager();
        // Both checkPermission overrides allow everything, so the only behaviour this manager
        // changes is exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing here stops System.exit and hands the status back to the test in the
                // message.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.onBackPressed();
            assertEquals("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", ShadowToast.getTextOfLatestToast());
            assertFalse(home.isFinishing());
            Field last = HomeActivity.class.getDeclaredField("lastBackPressTime");
            last.setAccessible(true);
            // Backdates the last press by 3100 ms, just past the three-second window, instead of
            // sleeping.
            last.setLong(home, System.currentTimeMillis() - 3100);
            // Clears the toast record so the next assertion sees a new toast rather than the first
            // one.
            ShadowToast.reset();
            home.onBackPressed();
            assertEquals("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", ShadowToast.getTextOfLatestToast());
            assertFalse(home.isFinishing());
            // This third press falls within three seconds of the second, so it exits; assertThrows
            // captures the exception.
            SecurityException exit = assertThrows(SecurityException.class, home::onBackPressed);
            assertEquals("exit 0", exit.getMessage());
            assertTrue(home.isFinishing());
        } finally {
            System.setSecurityManager(old);
        }
    }

    /**
     * No backend runs at launch, so the load fails and sets pendingNetworkRetry. A broadcast with
     * no active network must not reload, and a connected broadcast must reload once.
     */
    @Test
    public void failedMuseumLoadRetriesWhenConnectivityReturns() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("gps", GPS)).setup().get();
        final String networkError = home.getString(R.string.network_error);
        TestSupport.waitFor(() -> ShadowToast.showedToast(networkError));
        assertTrue(home.pendingNetworkRetry);
        assertFalse(guide(home).refreshLayout.isRefreshing());
        assertTrue(guide(home).museums.isEmpty());

        TestSupport.startBackend();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for a disconnected state, which the assertion at the end
        // shows does not trigger a reload.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the disconnected broadcast before the connected one is sent.
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.waitFor(() -> guide(home).museums.size() == 2);
        assertFalse(home.pendingNetworkRetry);
        // The failed launch request reached no backend, so the recorded list holds only the retry,
        // and its gps value is empty.
        assertEquals("only the connected broadcast retried, without the location",
                "[GET /v2.1/museums?gps=]", museumCalls().toString());
        assertTrue(TestSupport.visibleTexts(guide(home).getView()).contains("江南丝绸馆"));
    }
}
