/*
 * Checks that ThreeDActivity loads the page named by its td extra under a fixed base address in a
 * Cordova SystemWebView. It also checks that the progress view is hidden once the main looper has
 * run for five seconds, and that the close button finishes the activity.
 */
package com.ixvefen.mesumeguidepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ixvefen.mesumeguidepro.activity.home.ThreeDActivity;

import org.apache.cordova.engine.SystemWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThreeDJobTest {

    @Test
    public void loadsThePageOfTheTdExtraAndCloseFinishes() {
        ThreeDActivity activity = Robolectric.buildActivity(ThreeDActivity.class,
                new Intent().putExtra("td", "3d/101/index.html")).setup().get();
        SystemWebView webView = activity.findViewById(R.id.webView);
        // The td value is appended to the base address as it stands, with no added slash or
        // encoding.
        assertEquals("https://museum.example/3d/101/index.html", shadowOf(webView).getLastLoadedUrl());

        View progress = activity.findViewById(R.id.proThed);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Idling the main looper for five seconds of simulated time runs any delayed message due
        // in that span, which here hides the progress view.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.GONE, progress.getVisibility());

        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }
}
