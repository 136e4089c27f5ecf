/*
 * Drives the shop page inside HomeActivity and the standalone XunBaoActivity under Robolectric,
 * checking what their lists show and which intent a tapped item starts. The page tests start the
 * test backend first, because building HomeActivity sends the museum-list and item requests. They
 * then poll with TestSupport.waitFor, which idles the main looper until replies from other threads
 * land. The screen tests fill AppState.allXunBao before building XunBaoActivity and need no
 * backend. Shared AppState statics are reset before each test and the backend is stopped after
 * each, so no test sees another's data.
 */
package com.ixvefen.mesumeguidepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvefen.http.models.XunBaoData;
import com.ixvefen.http.models.XunBaoListData;
import com.ixvefen.mesumeguidepro.activity.home.XunBaoActivity;
import com.ixvefen.mesumeguidepro.activity.start.HomeActivity;
import com.ixvefen.mesumeguidepro.activity.start.fragments.XunBaoFragment;
import com.ixvefen.util.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shop page (XunBaoFragment in HomeActivity) and the shop screen (XunBaoActivity). */
@RunWith(RobolectricTestRunner.class)
public class ShopJobTest {

    /**
     * AppState fields are static and outlive a single test in the same JVM; clearing them,
     * including the selected museum id and name, keeps one test's items or selection from deciding
     * what the next one shows.
     */
    @Before
    public void setUp() {
        AppState.allXunBao.clear();
        AppState.cultures.clear();
        AppState.museums.clear();
        AppState.museumId = 0;
        AppState.museumName = null;
    }

    /**
     * TestSupport.startBackend only starts a server when none is held, so stopping and nulling it
     * here gives each test a fresh backend and an empty call log.
     */
    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    /**
     * Switches the pager to its first page and returns the XunBaoFragment among the attached
     * fragments; the test fails with an AssertionError if none is attached.
     */
    private XunBaoFragment openShopPage(HomeActivity home) {
        ((ViewPager) home.findViewById(R.id.home_view_pager)).setCurrentItem(0);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof XunBaoFragment) {
                return (XunBaoFragment) f;
            }
        }
        throw new AssertionError("no XunBaoFragment");
    }

    /** The page's search runs on its own thread; let it end before the main looper lays the list out again. */
    private static void joinSearchThreads() throws InterruptedException {
        // Threads are matched by the suffix of their class name, and each is joined for at most 5
        // seconds; if no such thread is alive, the loop ends at once and nothing waits.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().endsWith("XunBaoFragment$SearchThread")) {
                t.join(5000);
            }
        }
    }

    @Test
    public void shopPageLoadsSearchesAndOpensItem() throws Exception {
        TestSupport.startBackend();
        // The backend must run before setup, because creating the page sends the museum-list
        // request and then the item request for the selected exhibition, as the call-log checks
        // below confirm.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final XunBaoFragment shop = openShopPage(home);
        final RecyclerView items = shop.getView().findViewById(R.id.RecyclerView);
        TestSupport.waitFor(() -> TestSupport.visibleTexts(items).contains("青花杯"));
        // no current museum in the list: the first is selected
        assertEquals("城市历史博物馆", shop.titleText.getText().toString());
        assertTrue(TestSupport.visibleTexts(items).contains("青铜鼎书签"));
        assertEquals("全部  2", shop.allText.getText().toString());
        assertTrue(TestSupport.backend.calls.contains("GET /v2.1/museumListBytaobaoke"));
        assertTrue(TestSupport.backend.calls.contains("GET /v2.1/xunbao?exhibitionid=1"));
        // a reloaded list replaces the shown one on the UI thread only
        XunBaoListData.MuseumsEntity shown = shop.museums.get(0);
        shop.loadMuseumList();
        // Busy-waits, without idling the main looper, until the backend has logged a second
        // museum-list request; the reply can then reach the page only through a message queued on
        // that looper.
        while (TestSupport.backend.calls.stream().filter(c -> c.endsWith("museumListBytaobaoke")).count() < 2) {
            Thread.sleep(10);
        }
        // The looper is still not idled, so the pause gives the io thread time to deliver. The
        // same instance afterwards shows the reply was not applied from that thread, and waitFor
        // then idles the looper until the new list replaces it.
        Thread.sleep(300);
        assertSame(shown, shop.museums.get(0));
        TestSupport.waitFor(() -> shop.museums.get(0) != shown);

        ((EditText) shop.getView().findViewById(R.id.search_edit)).setText("青花");
        // Setting the text starts the page's search thread; joining it makes searchResults
        // complete before the check, while the visible rows change only once waitFor lets the main
        // looper run.
        joinSearchThreads();
        // the search thread leaves the shown list to the UI thread
        assertEquals(2, shop.searchResults.size());
        TestSupport.waitFor(() -> !TestSupport.visibleTexts(items).contains("青铜鼎书签"));
        assertTrue(TestSupport.visibleTexts(items).contains("青花杯"));

        // No taobao package is installed yet, so the tap opens the item's https address with a
        // plain ACTION_VIEW intent.
        SelectMuseumJobTest.rowWith(items, "青花杯").performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://item.taobao.com/item.htm?id=1002", web.getDataString());

        // Registering a package under that name with the shadow package manager makes the same tap
        // start a taobao: address with the same host, path and id instead.
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(home.getPackageManager()).installPackage(taobao);
        SelectMuseumJobTest.rowWith(items, "青花杯").performClick();
        assertEquals("taobao://item.taobao.com/item.htm?id=1002", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void shopPageSelectsCurrentMuseumAndMenuSwitches() throws Exception {
        TestSupport.startBackend();
        // With museum 2 preset as current, the page selects it instead of the first; it is row 1
        // of the store adapter, and its name is written back to AppState.museumName.
        AppState.museumId = 2;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final XunBaoFragment shop = openShopPage(home);
        final RecyclerView items = shop.getView().findViewById(R.id.RecyclerView);
        TestSupport.waitFor(() -> TestSupport.visibleTexts(items).contains("丝巾"));
        assertEquals("江南丝绸馆", shop.titleText.getText().toString());
        assertEquals("江南丝绸馆", AppState.museumName);
        assertFalse(TestSupport.visibleTexts(items).contains("青花杯"));
        assertEquals(1, shop.storeAdapter.getSelectedPosition());
        // the menu: the title opens it, a museum row switches the shop to that museum
        shop.titleText.performClick();
        final RecyclerView stores = shop.getView().findViewById(R.id.allStore);
        TestSupport.waitFor(() -> TestSupport.visibleTexts(stores).contains("城市历史博物馆"));
        SelectMuseumJobTest.rowWith(stores, "城市历史博物馆").performClick();
        // Any search thread started by the museum switch is joined before the item list is
        // checked, as in the first test.
        joinSearchThreads();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(items).contains("青花杯"));
        assertEquals("城市历史博物馆", shop.titleText.getText().toString());
        // The selection moves to row 0 and the previous museum's item is gone, so the item list is
        // replaced, not merged.
        assertEquals(0, shop.storeAdapter.getSelectedPosition());
        assertFalse(TestSupport.visibleTexts(items).contains("丝巾"));
    }

    /**
     * Builds a shop item with only name, url and a fixed picture path set; the screen tests read
     * no other fields.
     */
    private static XunBaoData.ResEntity item(String name, String url) {
        XunBaoData.ResEntity item = new XunBaoData.ResEntity();
        item.setName(name);
        item.setUrl(url);
        item.setPic("shop/x.jpg");
        return item;
    }

    /**
     * Seeds the title and three items in AppState before building XunBaoActivity, which shows them
     * after setup with no backend involved. The names differ in case so that the search can be
     * checked as case-sensitive.
     */
    private RecyclerView openShopScreen() {
        AppState.museumName = "江南丝绸馆";
        AppState.allXunBao.add(item("Silk Scarf", "https://item.taobao.com/item.htm?id=2001"));
        AppState.allXunBao.add(item("silk fan", "https://item.taobao.com/item.htm?id=2002"));
        AppState.allXunBao.add(item("Silk Road Map", "https://item.taobao.com/item.htm?id=2003"));
        XunBaoActivity activity = Robolectric.buildActivity(XunBaoActivity.class).setup().get();
        return activity.findViewById(R.id.RecyclerView);
    }

    @Test
    public void shopScreenListsSearchesAndOpensItem() throws Exception {
        final RecyclerView list = openShopScreen();
        XunBaoActivity activity = (XunBaoActivity) list.getContext();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(list).contains("Silk Road Map"));
        assertEquals("江南丝绸馆", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // Rows keep the order in which the items were added.
        assertEquals("Silk Scarf\nsilk fan\nSilk Road Map\n", TestSupport.visibleTexts(list));

        EditText search = activity.findViewById(R.id.search_edit);
        search.setText("Silk");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // A condition that already holds makes waitFor idle the main looper just once, letting
        // queued UI work run.
        TestSupport.waitFor(() -> true);
        // name contains the text, case counts
        assertEquals("Silk Scarf\nSilk Road Map\n", TestSupport.visibleTexts(list));

        // After filtering, this row sits at position 1, yet the intent carries that item's own
        // url, so clicks resolve against the filtered list and not the full one.
        SelectMuseumJobTest.rowWith(list, "Silk Road Map").performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://item.taobao.com/item.htm?id=2003", web.getDataString());
    }

    @Test
    public void shopScreenFiltersOnlyOnSearchAndClearingRestores() throws Exception {
        final RecyclerView list = openShopScreen();
        EditText search = ((XunBaoActivity) list.getContext()).findViewById(R.id.search_edit);
        search.setText("Map");
        TestSupport.waitFor(() -> true);
        // Typing alone leaves all three rows; only the search action below filters the list.
        assertEquals("Silk Scarf\nsilk fan\nSilk Road Map\n", TestSupport.visibleTexts(list));
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> true);
        // Only the one name containing the text is left.
        assertEquals("Silk Road Map\n", TestSupport.visibleTexts(list));
        // Clearing the text brings the full list back without a further search action.
        search.setText("");
        TestSupport.waitFor(() -> true);
        assertEquals("Silk Scarf\nsilk fan\nSilk Road Map\n", TestSupport.visibleTexts(list));
    }
}
