/*
 * Tests the guide page, the SelectFragment inside HomeActivity: loading the museum list from the
 * backend, pull-to-refresh, and the failed load. Choosing a museum fills AppState with its id,
 * name, zip URL and MD5 and its payment options, then opens DownloadActivity; a list already
 * cached in AppState.cultures is shown without a request. setUp clears the selection fields and
 * sets downloaded to true, so the test can see a click reset it.
 */
package com.ixvefen.mesumeguidepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvefen.http.models.SelectData;
import com.ixvefen.mesumeguidepro.activity.start.DownloadActivity;
import com.ixvefen.mesumeguidepro.activity.start.HomeActivity;
import com.ixvefen.mesumeguidepro.activity.start.fragments.SelectFragment;
import com.ixvefen.util.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Choosing a museum on the guide page (SelectFragment inside HomeActivity). */
@RunWith(RobolectricTestRunner.class)
public class SelectMuseumJobTest {

    @Before
    public void setUp() {
        AppState.cultures.clear();
        AppState.museums.clear();
        AppState.museumId = 0;
        AppState.museumName = null;
        AppState.resourceUrl = null;
        AppState.zipMd5 = null;
        AppState.downloaded = true;
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    /**
     * Returns the first SelectFragment attached to home, failing the test if there is none.
     */
    static SelectFragment selectFragment(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectFragment) {
                return (SelectFragment) f;
            }
        }
        throw new AssertionError("no SelectFragment");
    }

    /**
     * Searches only the rows that are currently attached, so a museum scrolled off screen is
     * reported as missing.
     */
    static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /**
     * Counts museum-list requests with any query string.
     */
    private int museumCalls() {
        int n = 0;
        for (String call : TestSupport.backend.calls) {
            if (call.startsWith("GET /v2.1/museums")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void listRefreshAndChooseOpensDownload() throws Exception {
        TestSupport.startBackend();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView list = home.findViewById(R.id.museumListView);
        TestSupport.waitFor(() -> TestSupport.visibleTexts(list).contains("江南丝绸馆"));
        // Each row's text is the name and address separated by a newline.
        assertTrue(TestSupport.visibleTexts(list).contains("城市历史博物馆\n人民路1号"));
        assertEquals(1, museumCalls());

        // pull to refresh: the listener the layout calls reloads, the list is not doubled
        final SwipeRefreshLayout refresh = home.findViewById(R.id.id_swipe_ly);
        // Sets the spinner as a real pull would, then calls the listener directly. The wait needs
        // both the second request and a cleared spinner.
        refresh.setRefreshing(true);
        selectFragment(home).onRefresh();
        TestSupport.waitFor(() -> museumCalls() == 2 && !refresh.isRefreshing());
        // Still two museums, so the refresh replaced the list instead of appending to it.
        assertEquals(2, selectFragment(home).museums.size());

        rowWith(list, "城市历史博物馆").performClick();
        assertEquals("城市历史博物馆", AppState.museumName);
        assertEquals(1, AppState.museumId);
        // On failure, the assertion message shows the actual URL.
        assertTrue(AppState.resourceUrl, AppState.resourceUrl.endsWith("/download/museum_1.zip"));
        // The MD5 is 32 lowercase hex characters.
        assertTrue(AppState.zipMd5.matches("[0-9a-f]{32}"));
        // Choosing a museum resets downloaded, which setUp had set to true.
        assertFalse(AppState.downloaded);
        // the museum's payment options, for the donate dialog
        assertEquals("9.9", AppState.firstPayPrice);
        assertEquals("19.9", AppState.secondPayPrice);
        assertEquals("pay-1a", AppState.firstPayId);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void failedLoadShowsNetworkToast() throws Exception {
        // no backend: the request fails
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final SwipeRefreshLayout refresh = home.findViewById(R.id.id_swipe_ly);
        // Waits for the failed request's toast, since no backend answers.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(home.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(refresh.isRefreshing());
        // The failure marks a retry as pending and leaves the list empty.
        assertTrue(home.pendingNetworkRetry);
        assertEquals(0, selectFragment(home).museums.size());
    }

    @Test
    public void cachedListIsShownWithoutLoading() throws Exception {
        TestSupport.startBackend();
        SelectData.MuseumsEntity cached = new SelectData.MuseumsEntity();
        cached.setMuseum_name("Cached Museum");
        cached.setAddress("Old Road");
        // Filled before launch, so the page shows this entry and makes no request at all.
        AppState.cultures.add(cached);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView list = home.findViewById(R.id.museumListView);
        TestSupport.waitFor(() -> TestSupport.visibleTexts(list).contains("Cached Museum\nOld Road"));
        assertEquals(0, museumCalls());
    }
}
