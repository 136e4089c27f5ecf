/*
 * Runs the standalone exhibit activities against the test backend, with exhibit 101's audio URL
 * given a 120 s duration and a 100 ms preparation delay. start builds a screen from an intent with
 * "search" set to true and the exhibit id in "exId", then waits until the name view is filled in.
 * The first test checks the exhibit content, follows its links into the big-image and video
 * screens, then comments, likes, shares and closes. The second test opens the favourites variant
 * with a token and checks the request it sends and the controls it disables. find does a
 * depth-first search for the first view of a given class, used where the test has no id to go by.
 */
package com.ixvefen.mesumeguidepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixvefen.mesumeguidepro.activity.home.BigImgActivity;
import com.ixvefen.mesumeguidepro.activity.home.ExhibitActivity;
import com.ixvefen.mesumeguidepro.activity.home.ExhibitCollectionActivity;
import com.ixvefen.mesumeguidepro.activity.home.PlayVideoActivity;
import com.ixvefen.mesumeguidepro.activity.home.ShareActivity;
import com.ixvefen.util.AppState;
import com.ixvefen.view.rollViewpager.RollPagerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

/** ExhibitActivity and ExhibitCollectionActivity, the exhibit screen as an activity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ExhibitScreensJobTest {

    /**
     * Set by start; the helpers read views from it, so start must be called before them.
     */
    Activity activity;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        AppState.token = null;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.example/audio/101_m.mp3"), new ShadowMediaPlayer.MediaInfo(120000, 100));
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    @Test
    public void exhibitScreenShowsAndUsesTheExhibit() throws Exception {
        start(ExhibitActivity.class, "101");
        assertEquals("青铜鼎", text(R.id.mainName));
        assertEquals("西周青铜礼器。\n腹内有铭文。", text(R.id.content));
        assertEquals("3", text(R.id.comment_number));
        // Unlike the guide in MainActivity, this screen hides xunbao.
        assertEquals(View.GONE, activity.findViewById(R.id.xunbao).getVisibility());
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity.findViewById(R.id.swipe_target)).contains("铭文很清楚"));

        // the image pager opens the big images, which show every picture
        ViewPager images = pager(R.id.rollPagerView2);
        assertEquals(2, images.getAdapter().getCount());
        images.getChildAt(0).performClick();
        Intent big = shadowOf(activity).getNextStartedActivity();
        assertEquals(Arrays.asList("exhibit/101_1.jpg", "exhibit/101_2.jpg"), big.getStringArrayListExtra("img"));
        // The intent from the click is passed to BigImgActivity, so it receives the same "img"
        // list.
        BigImgActivity bigImg = Robolectric.buildActivity(BigImgActivity.class, big).setup().get();
        ViewPager bigPager = (ViewPager) find(bigImg.getWindow().getDecorView(), ViewPager.class);
        assertEquals(2, bigPager.getAdapter().getCount());
        // Tapping a page is expected to finish the big-image screen.
        bigPager.getChildAt(0).performClick();
        assertTrue(bigImg.isFinishing());

        // audio plays and moves the seek bar; the video cover opens the video
        click(R.id.pause);
        idleFor(3100);
        // 120000 ms appears as "02:00".
        assertEquals("02:00", text(R.id.endTextData));
        assertTrue(((SeekBar) activity.findViewById(R.id.seekBar)).getProgress() > 0);
        pager(R.id.rollPagerView1).getChildAt(0).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("video/101.mp4", video.getStringExtra("video"));
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, video).setup().get();
        // The relative extra "video/101.mp4" should reach the VideoView with the media base URL in
        // front of it.
        assertEquals("https://media.example/video/101.mp4",
                shadowOf((VideoView) find(player.getWindow().getDecorView(), VideoView.class)).getVideoURIString());

        // comment, like, share
        click(R.id.comment);
        // Here the comment box is an AlertDialog, not the popup used in MainActivity; the text
        // goes into its first EditText.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText("第二次来看");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(activity.findViewById(R.id.swipe_target)).contains("第二次来看"));
        assertEquals("101", TestSupport.backend.postedComments.get(0).get("exhibit_id").getAsString());
        click(R.id.praise);
        TestSupport.waitFor(() -> text(R.id.comment_number).equals("4"));
        assertEquals(Arrays.asList("101"), TestSupport.backend.likedExhibits);
        click(R.id.exhibitshare);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("青铜鼎", share.getStringExtra("nameMain"));
        click(R.id.imgBack);
        // imgBack closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void collectionScreenLoadsThroughTheCollectionCall() throws Exception {
        // The favourites variant is opened with a logged-in token.
        AppState.token = TestSupport.backend.login("13800000000");
        start(ExhibitCollectionActivity.class, "103");
        assertEquals("玉璧", text(R.id.mainName));
        // The call log shows the collectionexhibit type in the query for id 103.
        assertTrue(TestSupport.backend.calls.toString().contains("GET /v2.1/exhibit?id=103&type=collectionexhibit"));
        assertFalse(activity.findViewById(R.id.collection).isEnabled());
        assertFalse(activity.findViewById(R.id.threeD).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.soundsKinds).getVisibility());
    }

    void start(Class<? extends Activity> screen, String id) throws Exception {
        Intent intent = new Intent().putExtra("search", true).putExtra("exId", id);
        activity = Robolectric.buildActivity(screen, intent).setup().get();
        // A non-empty name shows that the exhibit load has reached the views.
        TestSupport.waitFor(() -> text(R.id.mainName).length() > 0);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    ViewPager pager(int id) {
        return (ViewPager) ((RollPagerView) activity.findViewById(id)).getChildAt(0);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        // A short idle lets work posted by the click run before the caller checks anything.
        idleFor(10);
    }

    void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns the view itself if it matches, otherwise the first match among its descendants in
     * depth-first order, or null.
     */
    static View find(View view, Class<? extends View> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
