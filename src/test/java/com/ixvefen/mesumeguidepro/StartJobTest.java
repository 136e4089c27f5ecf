/*
 * Covers the launcher HelpActivity in three cases, chosen by the isFirst flag in the first
 * preferences and by whether the launch intent with a gps extra arrives. On a first launch it
 * plays the help video, ignores back and, on completion, hands the gps extra to RequestActivity,
 * finishes and clears the flag. On later launches it forwards at once without loading a video.
 * Opened with an empty intent, it plays the video and shows a button that only closes it.
 */
package com.ixvefen.mesumeguidepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixvefen.mesumeguidepro.activity.home.HelpActivity;
import com.ixvefen.mesumeguidepro.activity.start.RequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** The launcher HelpActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    /**
     * The tests only check that this value reaches RequestActivity unchanged.
     */
    private static final String GPS = "116.39,39.91";

    /**
     * The preference file in which HelpActivity keeps isFirst; while the key is absent, the tests
     * read it as true.
     */
    private SharedPreferences first() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("first", Context.MODE_PRIVATE);
    }

    private Intent launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return launch.putExtra("gps", GPS);
    }

    @Test
    public void firstLaunchPlaysHelpVideoThenAsksForPermissions() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, launch()).setup().get();
        ShadowVideoView video = shadowOf((VideoView) help.findViewById(R.id.videoViewHelp));
        // The video URI holds a numeric resource id; the next line ties that same id to the
        // raw/help_video resource name, so both must change together if the resource does.
        assertEquals("android.resource://com.ixvefen.mesumeguidepro/2131623938", video.getVideoURIString());
        assertEquals("raw/help_video", help.getResources().getResourceName(2131623938).split(":")[1]);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.GONE, help.findViewById(R.id.button).getVisibility());

        // While the video plays on a first launch, back neither finishes the activity nor starts
        // another one.
        help.onBackPressed();
        assertFalse("back is ignored on the first launch", help.isFinishing());
        assertNull(shadowOf(help).getNextStartedActivity());

        // Completion is fired by hand through the listener the activity registered, passing no
        // player; only then does it forward, finish and store false.
        video.getOnCompletionListener().onCompletion(null);
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(RequestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(GPS, next.getStringExtra("gps"));
        assertTrue(help.isFinishing());
        assertFalse(first().getBoolean("isFirst", true));
    }

    @Test
    public void laterLaunchGoesStraightToPermissions() {
        // commit writes synchronously, so the flag is already false when the activity reads it
        // during setup.
        first().edit().putBoolean("isFirst", false).commit();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, launch()).setup().get();
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(RequestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(GPS, next.getStringExtra("gps"));
        assertTrue(help.isFinishing());
        // No video URI is set, so this path never loads the video.
        assertNull(shadowOf((VideoView) help.findViewById(R.id.videoViewHelp)).getVideoURIString());
    }

    @Test
    public void helpOpenedLaterPlaysAndItsButtonOnlyCloses() {
        first().edit().putBoolean("isFirst", false).commit();
        // With no gps extra and the flag false, the activity stays open, plays the video and shows
        // the close button under the back label.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, new Intent()).setup().get();
        assertEquals(ShadowVideoView.START, shadowOf((VideoView) help.findViewById(R.id.videoViewHelp)).getCurrentVideoState());
        View button = help.findViewById(R.id.button);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(help.getString(R.string.back), ((TextView) help.findViewById(R.id.help_text)).getText().toString());

        // The button finishes the activity without starting another one.
        button.performClick();
        assertTrue(help.isFinishing());
        assertNull(shadowOf(help).getNextStartedActivity());
    }
}
