/*
 * Tests the mine page, the MenuFragment inside HomeActivity. Each entry should start its own
 * screen, the favorites dialog should open an exhibit when logged in, and the language switch
 * should restart home in English. setUp launches home with the backend up and keeps the
 * MenuFragment's view in menu; each click helper reads the intent it started. tearDown puts back
 * the language and token, because the language test switches to "en".
 */
package com.ixvefen.mesumeguidepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.ixvefen.mesumeguidepro.activity.home.ExhibitCollectionActivity;
import com.ixvefen.mesumeguidepro.activity.home.FeedBackActivity;
import com.ixvefen.mesumeguidepro.activity.home.HelpActivity;
import com.ixvefen.mesumeguidepro.activity.home.ShareActivity;
import com.ixvefen.mesumeguidepro.activity.start.HomeActivity;
import com.ixvefen.mesumeguidepro.activity.start.fragments.MenuFragment;
import com.ixvefen.mesumeguidepro.activity.user.LoginActivity;
import com.ixvefen.mesumeguidepro.activity.user.MyCommentActivity;
import com.ixvefen.mesumeguidepro.activity.user.QrcodeActivity;
import com.ixvefen.mesumeguidepro.activity.user.RebindPhoneActivity;
import com.ixvefen.mesumeguidepro.activity.user.SeverInfoActivity;
import com.ixvefen.mesumeguidepro.activity.user.SystemIntroductionActivity;
import com.ixvefen.util.AppState;
import com.tendcloud.tenddata.TCAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The mine page (MenuFragment inside HomeActivity). */
@RunWith(RobolectricTestRunner.class)
public class MenuJobTest {
    private HomeActivity home;
    private View menu;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        AppState.language = "zh";
        AppState.token = null;
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling lets the pager attach its fragments, so the MenuFragment can be found below.
        shadowOf(Looper.getMainLooper()).idle();
        // If no MenuFragment is attached, menu stays null and every click in the tests fails.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MenuFragment) {
                menu = f.getView();
            }
        }
    }

    @After
    public void tearDown() {
        AppState.language = "zh";
        AppState.token = null;
        TestSupport.stopBackend();
    }

    /**
     * Clicks a menu entry and returns the next activity intent it started, or null if none was
     * started.
     */
    private Intent click(int id) {
        menu.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eachEntryOpensItsScreen() {
        // ids and screens are parallel arrays. With no token, the favorites entry opens
        // LoginActivity just like the login entry.
        int[] ids = {R.id.menu_comment, R.id.menu_qrcode, R.id.menu_rebind, R.id.menu_login, R.id.menu_feedback,
                R.id.menu_server, R.id.menu_system, R.id.menu_help, R.id.menu_favorites};
        Class<?>[] screens = {MyCommentActivity.class, QrcodeActivity.class, RebindPhoneActivity.class,
                LoginActivity.class, FeedBackActivity.class, SeverInfoActivity.class,
                SystemIntroductionActivity.class, HelpActivity.class, LoginActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), click(ids[i]).getComponent().getClassName());
        }
        // Share is checked separately because it also has to carry the "menu" and app-name extras.
        Intent share = click(R.id.menu_share);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("menu", share.getStringExtra("menu"));
        assertEquals(home.getString(R.string.app_name), share.getStringExtra("nameMain"));
    }

    @Test
    public void favoritesListOpensTheExhibitWhenLoggedIn() throws Exception {
        // The backend returns a token for this phone. Setting it directly makes favorites fetch
        // the list instead of opening login.
        AppState.token = TestSupport.backend.login("13800000000");
        menu.findViewById(R.id.menu_favorites).performClick();
        // The dialog appears only after the favorites request comes back.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ListView list = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(TestSupport.visibleTexts(list.getAdapter().getView(0, null, list)).contains("玉璧"));

        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ExhibitCollectionActivity.class.getName(), intent.getComponent().getClassName());
        // The exhibit id is passed as a string extra.
        assertEquals("103", intent.getStringExtra("exId"));
    }

    @Test
    public void languageSwitchRestartsHomeInTheOtherLanguage() {
        // Clears the recorded analytics events so the match below can only come from this switch.
        TCAgent.events.clear();
        // The click changes zh to en, starts a new HomeActivity and finishes the current one.
        Intent intent = click(R.id.menu_language);
        assertEquals("en", AppState.language);
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(home.isFinishing());

        // Launching from the returned intent checks that the new activity's resources use the
        // English locale.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertEquals("en", again.getResources().getConfiguration().locale.getLanguage());
        assertTrue(TCAgent.events.stream().anyMatch(e -> e.eventId.equals("切换英文")));
        // The default here is true, so reading false proves the flag was written as false.
        assertFalse(again.getSharedPreferences("language_change", Context.MODE_PRIVATE).getBoolean("language_change", true));
    }
}
