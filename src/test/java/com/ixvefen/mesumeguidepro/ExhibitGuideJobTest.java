/*
 * Drives MainActivity and its exhibit fragment through the search dialog against the test backend.
 * It covers exhibit display, audio, comments, likes, favourites, sharing, the media screens,
 * donation and comment paging. setUp resets the AppState fields the guide reads, gives two audio
 * URLs fake durations in ShadowMediaPlayer and builds one activity per test; tearDown stops the
 * backend. open types a number into the "search" dialog and waits for AppState.currentExhibitName
 * to change; choose also waits until the comment list has its header. Delayed main-looper work
 * runs only when idleFor moves the clock, so every timer and animation step is driven by the
 * helpers.
 */
package com.ixvefen.mesumeguidepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixvefen.mesumeguidepro.activity.home.BigImgActivity;
import com.ixvefen.mesumeguidepro.activity.home.PlayVideoActivity;
import com.ixvefen.mesumeguidepro.activity.home.ShareActivity;
import com.ixvefen.mesumeguidepro.activity.home.ThreeDActivity;
import com.ixvefen.mesumeguidepro.activity.user.LoginActivity;
import com.ixvefen.mesumeguidepro.adapter.CommentAdapter;
import com.ixvefen.util.AppState;
import com.ixvefen.view.rollViewpager.RollPagerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

/** The exhibit guide, MainActivity hosting ArExhibitFragment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ExhibitGuideJobTest {

    /**
     * Media base URL; the audio keys and the expected share and image URLs are built on it.
     */
    static final String MEDIA = "https://media.example/";

    MainActivity activity;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        AppState.token = null;
        AppState.museumName = "城市博物馆";
        AppState.museumId = 1;
        AppState.exhibitClosed = false;
        AppState.visitedExhibits.clear();
        AppState.allXunBao.clear();
        AppState.firstPayPrice = "5";
        AppState.secondPayPrice = "10";
        AppState.firstPayId = "pay-1a";
        AppState.secondPayId = "pay-1b";
        // The first track lasts 120000 ms and should show "02:00"; the second lasts 65000 ms and
        // should show "01:05"; both have a 100 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + "audio/101_m.mp3"), new ShadowMediaPlayer.MediaInfo(120000, 100));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + "audio/101_d.mp3"), new ShadowMediaPlayer.MediaInfo(65000, 100));
        // Built only after AppState is filled, since the title must already show museumName.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    @Test
    public void guideShowsAndUsesAnExhibit() throws Exception {
        assertEquals("城市博物馆", text(R.id.main_title));
        // the museum's own shop items are loaded for the exhibit's shop button
        TestSupport.waitFor(() -> AppState.allXunBao.size() == 2);
        choose("101");
        assertEquals("青铜鼎", text(R.id.mainName));
        assertEquals(View.VISIBLE, view(R.id.xunbao).getVisibility());
        assertEquals(View.GONE, view(R.id.main_search).getVisibility());
        assertEquals("3", text(R.id.comment_number));
        assertEquals(View.VISIBLE, view(R.id.playVideoImageView).getVisibility());
        assertEquals(2, ((ViewPager) pager(R.id.rollPagerView2)).getAdapter().getCount());
        // Three comment rows, with the description text shown above them as the list header.
        waitForRows(3);
        String shown = TestSupport.visibleTexts(view(R.id.swipe_target));
        assertTrue(shown, shown.contains("西周青铜礼器。\n腹内有铭文。") && shown.contains("铭文很清楚") && shown.contains("值得一看"));

        // audio: play, progress moves the seek bar, pause, seek, dialect
        click(R.id.pause);
        // 3.1 s of looper time covers the 100 ms preparation and lets progress updates move the
        // seek bar.
        idleFor(3100);
        assertTrue(activity.playService.isPlaying());
        assertEquals("02:00", text(R.id.endTextData));
        SeekBar seekBar = (SeekBar) view(R.id.seekBar);
        assertTrue(seekBar.getProgress() > 0);
        click(R.id.pause);
        assertFalse(activity.playService.isPlaying());
        // setProgress alone does not seek, so the release of the thumb is simulated. The expected
        // "01:00" from 500 on a 02:00 track means the bar is read as a fraction of 1000: 500/1000
        // × 120000 ms = 60000 ms.
        seekBar.setProgress(500);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        click(R.id.pause);
        assertTrue(activity.playService.isPlaying());
        assertEquals("01:00", text(R.id.startTextData));
        // Switching the dialect loads the second track, so the end time becomes "01:05", playback
        // goes on and the button shows the mandarin string.
        click(R.id.soundsKinds);
        idleFor(200);
        assertEquals(activity.getString(R.string.mandarin), text(R.id.soundsKinds));
        assertTrue(activity.playService.isPlaying());
        assertEquals("01:05", text(R.id.endTextData));

        // post a comment through the popup
        click(R.id.comment);
        // Here the comment box is a PopupWindow, found as the application's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.edit_text)).setText("青铜好看");
        popup.getContentView().findViewById(R.id.sure).performClick();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(view(R.id.swipe_target)).contains("青铜好看"));
        assertEquals(activity.getString(R.string.successful), ShadowToast.getTextOfLatestToast());
        // The backend keeps each posted comment body as JSON; this is the first one, so it is at
        // index 0.
        assertEquals("青铜好看", TestSupport.backend.postedComments.get(0).get("content").getAsString());
        assertEquals("101", TestSupport.backend.postedComments.get(0).get("exhibit_id").getAsString());

        // like the exhibit, like a comment
        click(R.id.praise);
        TestSupport.waitFor(() -> text(R.id.comment_number).equals("4"));
        assertEquals(Arrays.asList("101"), TestSupport.backend.likedExhibits);
        // The praise button is expected to be disabled after one like.
        assertFalse(view(R.id.praise).isEnabled());
        // Clicking a row's comment_layout likes that comment; the row then shows "1", and the
        // backend records comment id "2".
        row("讲解很好").findViewById(R.id.comment_layout).performClick();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(row("讲解很好")).contains("1"));
        assertEquals(Arrays.asList("2"), TestSupport.backend.likedComments);

        // favourite with a token
        AppState.token = TestSupport.backend.login("13800000000");
        click(R.id.collection);
        TestSupport.waitFor(() -> !view(R.id.collection).isEnabled());
        // The user record for the token must now list the exhibit id as a quoted string.
        assertTrue(TestSupport.backend.user(AppState.token).toString().contains("\"101\""));
        assertEquals(activity.getString(R.string.successfulcollect), ShadowToast.getTextOfLatestToast());

        // share, 3D, video, big images
        click(R.id.exhibitshare);
        // getNextStartedActivity removes the intent it returns, so each click's intent is read
        // right after that click.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(MEDIA + "share/101.html", share.getStringExtra("url"));
        assertEquals("青铜鼎", share.getStringExtra("nameMain"));
        assertEquals("ex", share.getStringExtra("menu"));
        assertEquals(MEDIA + "exhibit/101_1.jpg", share.getStringExtra("imgUrl"));
        click(R.id.threeD);
        Intent threeD = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThreeDActivity.class.getName(), threeD.getComponent().getClassName());
        // The 3D, video and image extras are relative paths, while the share extras are full MEDIA
        // URLs.
        assertEquals("3d/101/index.html", threeD.getStringExtra("td"));
        pager(R.id.rollPagerView1).getChildAt(0).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("video/101.mp4", video.getStringExtra("video"));
        // Opening the video is expected to stop the audio.
        assertFalse(activity.playService.isPlaying());
        pager(R.id.rollPagerView2).getChildAt(0).performClick();
        Intent big = shadowOf(activity).getNextStartedActivity();
        assertEquals(BigImgActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(Arrays.asList("exhibit/101_1.jpg", "exhibit/101_2.jpg"), big.getStringArrayListExtra("img"));

        // donate dialog: the amounts, and a choice reaches the pay call
        click(R.id.dashang);
        // The dialog's layout has no known id, so listIn searches its whole view tree.
        ListView amounts = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Item 0 is firstPayPrice "5" with a yuan sign in front.
        assertEquals("¥5", amounts.getAdapter().getItem(0));
        // Item 1 maps to secondPayId, so the backend's payment log must hold "pay-1b"; "unpaid" is
        // the toast the test waits for.
        shadowOf(amounts).performItemClick(1);
        TestSupport.waitFor(() -> "unpaid".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("pay-1b"), TestSupport.backend.payments);

        // back closes the exhibit and stops the audio; the next exhibit loads into the same screen
        activity.onBackPressed();
        idleFor(10);
        assertTrue(fragment().isHidden());
        assertFalse(activity.playService.isPlaying());
        assertEquals(View.VISIBLE, view(R.id.main_search).getVisibility());
        // The same fragment is reused for exhibit 102, so the praise state and like count left by
        // 101 must be reset.
        open("102");
        assertEquals("青花瓷瓶", text(R.id.mainName));
        assertTrue(view(R.id.praise).isEnabled());
        assertEquals("0", text(R.id.comment_number));
        assertFalse(view(R.id.threeD).isEnabled());
        // closed before its list slides in: the list animation then runs and ends while it is closed
        view(R.id.imgBack).performClick();
        idleFor(10);
        assertTrue(fragment().isHidden());
        // Thread.sleep moves the wall clock, not the looper clock that idleFor advances.
        Thread.sleep(350);
        choose("103");
        assertEquals("玉璧", text(R.id.mainName));
        activity.onBackPressed();
        idleFor(10);
        // after single-track exhibits, a two-track one has its dialect switch again
        open("101");
        assertEquals(View.VISIBLE, view(R.id.soundsKinds).getVisibility());
        assertTrue(view(R.id.soundsKinds).isEnabled());
        activity.onBackPressed();
        idleFor(10);
        // With no exhibit open, a second back press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void commentsPageInRefreshAndEnd() throws Exception {
        // With pages of 2, the three comments arrive as 2 then 1 row. exhibitionid counts the
        // pages, 0, 1, 2, and the empty page 2 triggers the no_more_commen toast.
        TestSupport.backend.pageSize = 2;
        choose("101");
        waitForRows(2);
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) view(R.id.swipeToLoadLayout);
        swipe.setLoadingMore(true);
        waitForRows(3);
        assertTrue(TestSupport.visibleTexts(view(R.id.swipe_target)).contains("铭文很清楚"));
        swipe.setLoadingMore(true);
        TestSupport.waitFor(() -> TestSupport.backend.calls.toString().contains("exhibitid=101&exhibitionid=2"));
        TestSupport.waitFor(() -> activity.getString(R.string.no_more_commen).equals(ShadowToast.getTextOfLatestToast()));
        // the next exhibit pages from its own start
        activity.onBackPressed();
        choose("101");
        swipe.setLoadingMore(true);
        // Two calls for page 1: one before back and one now, which shows the page index restarted
        // for the reopened exhibit.
        TestSupport.waitFor(() -> TestSupport.backend.calls.stream().filter(c -> c.endsWith("exhibitid=101&exhibitionid=1")).count() == 2);
        // the load-more reply is shown before the refresh, so it cannot land after the refreshed page
        waitForRows(3);
        swipe.setRefreshing(true);
        // The third page-0 call (two initial loads plus the refresh) should bring the list back to
        // 2 rows.
        TestSupport.waitFor(() -> TestSupport.backend.calls.stream().filter(c -> c.endsWith("exhibitid=101&exhibitionid=0")).count() == 3);
        waitForRows(2);
        // a failed page stops the spinner and is asked for again; a failed refresh empties the list
        TestSupport.stopBackend();
        swipe.setLoadingMore(true);
        TestSupport.waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.network_error)));
        TestSupport.startBackend().pageSize = 2;
        swipe.setLoadingMore(true);
        waitForRows(3);
        // The restarted backend's first logged call must be page 1, so the failed page was not
        // counted as loaded.
        assertTrue(TestSupport.backend.calls.toString(), TestSupport.backend.calls.get(0).endsWith("exhibitid=101&exhibitionid=1"));
        TestSupport.stopBackend();
        swipe.setRefreshing(true);
        // A refresh that fails leaves no comment rows.
        waitForRows(0);
    }

    @Test
    public void favouriteWithoutTokenOpensLoginFirst() throws Exception {
        choose("101");
        click(R.id.collection);
        // Without a token, favouriting starts LoginActivity; the button is enabled again and no
        // favourite call reaches the backend.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        idleFor(10);
        assertTrue(view(R.id.collection).isEnabled());
        assertFalse(TestSupport.backend.calls.toString().contains("favorite"));
    }

    /**
     * Each poll idles 20 ms, so the 200 ms timer fires after about ten polls.
     */
    void choose(String number) throws Exception {
        open(number);
        // the list slides in from a timer 200 ms after the load, then takes the description as its header
        TestSupport.waitFor(() -> {
            idleFor(20);
            return ((CommentAdapter) ((RecyclerView) view(R.id.swipe_target)).getAdapter()).getHeaderView() != null;
        });
    }

    void open(String number) throws Exception {
        // The comparison is by reference, so any new assignment ends the wait, even one holding
        // equal text.
        final String before = AppState.currentExhibitName;
        activity.findViewById(R.id.main_search).performClick();
        idleFor(10);
        Fragment dialog = activity.getFragmentManager().findFragmentByTag("search");
        ((EditText) dialog.getView().findViewById(R.id.edit_text)).setText(" " + number + " ");
        dialog.getView().findViewById(R.id.sure).performClick();
        TestSupport.waitFor(() -> AppState.currentExhibitName != before);
    }

    Fragment fragment() {
        // The exhibit screen is the fragment in main_exhibit; back hides it rather than removing
        // it.
        return activity.getFragmentManager().findFragmentById(R.id.main_exhibit);
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    ViewGroup pager(int id) {
        // The first child of RollPagerView is the pager whose children are the pages.
        return (ViewGroup) ((RollPagerView) view(id)).getChildAt(0);
    }

    void click(int id) {
        view(id).performClick();
        idleFor(10);
    }

    void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Only attached children that hold comment_layout are counted, so the header row is left out.
     */
    int rows() {
        RecyclerView list = (RecyclerView) view(R.id.swipe_target);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.comment_layout) != null) {
                n++;
            }
        }
        return n;
    }

    void waitForRows(int n) throws Exception {
        TestSupport.waitFor(() -> {
            // Idling inside the poll lets layout and the posted list updates run between checks.
            idleFor(20);
            return rows() == n;
        });
    }

    View row(String content) {
        RecyclerView list = (RecyclerView) view(R.id.swipe_target);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.visibleTexts(list.getChildAt(i)).contains(content)) {
                return list.getChildAt(i);
            }
        }
        // Fails with the missing text instead of returning null.
        throw new AssertionError("no row " + content);
    }

    /**
     * Depth-first search that returns the first ListView, or null if the tree has none.
     */
    static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
