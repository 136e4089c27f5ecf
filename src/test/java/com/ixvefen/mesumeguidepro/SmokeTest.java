package com.ixvefen.mesumeguidepro;

import android.content.Intent;
import com.ixvefen.mesumeguidepro.activity.home.ThreeDActivity;
import com.ixvefen.mesumeguidepro.activity.start.HomeActivity;
import com.ixvefen.mesumeguidepro.activity.start.RequestActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void threeD() {
        Robolectric.buildActivity(ThreeDActivity.class, new Intent().putExtra("td", "x.html")).setup();
    }
    @Test public void request() {
        Robolectric.buildActivity(RequestActivity.class).setup();
    }
    @Test public void home() throws Exception {
        TestSupport.startBackend();
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestSupport.stopBackend();
    }
}
