/*
 * Tests the museum download screen against the local test backend. setUp starts the backend and
 * fills AppState with museum 1, its download URL and the zip md5 that the backend's museum list
 * reports; tearDown stops the backend. A good download is expected to set AppState.downloaded,
 * save the file as 1.zip in the app's files directory, start MainActivity and finish. A wrong
 * checksum or a failing URL must instead show the download_failed string as both a toast and the
 * status text, leave no file and keep the screen open. The AppState fields are set before each
 * activity is built, because the status text is checked right after setup.
 */
package com.ixvefen.mesumeguidepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvefen.mesumeguidepro.activity.start.DownloadActivity;
import com.ixvefen.util.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Downloading the chosen museum (DownloadActivity) and the md5 check. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
    /**
     * The md5 listed by the backend for museum 1, kept so that a test can change its letter case.
     */
    private String listedMd5;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        // the starting state SelectFragment leaves, with the backend's download file URL
        AppState.museumId = 1;
        AppState.museumName = "城市历史博物馆";
        AppState.resourceUrl = TestSupport.backend.baseUrl() + "download/museum_1.zip";
        AppState.downloaded = false;
        // The expected md5 is read over HTTP from the same backend that serves the zip, not copied
        // into the test.
        JsonObject list = new JsonParser().parse(new InputStreamReader(
                new URL(TestSupport.backend.baseUrl() + "museums").openStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement m : list.getAsJsonObject("data").getAsJsonArray("museums")) {
            // Only museum_id 1 is used; if the list lacks it, listedMd5 stays null and the
            // uppercase test fails with a NullPointerException.
            if (m.getAsJsonObject().get("museum_id").getAsInt() == 1) {
                listedMd5 = m.getAsJsonObject().get("zip_md5").getAsString();
            }
        }
        AppState.zipMd5 = listedMd5;
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    @Test
    public void downloadChecksMd5AndOpensGuide() throws Exception {
        final DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        assertEquals("城市历史博物馆", ((TextView) activity.findViewById(R.id.download_status)).getText().toString());
        // Finishing is the success signal; the checks after it assume the download has run to the
        // end.
        TestSupport.waitFor(activity::isFinishing);
        assertTrue(AppState.downloaded);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // "1.zip" follows from AppState.museumId being 1.
        assertTrue(new File(activity.getFilesDir(), "1.zip").length() > 0);
        // The logged request shows that the /v2.1 path was fetched for the URL set in setUp.
        assertTrue(TestSupport.backend.calls.contains("GET /v2.1/download/museum_1.zip"));
    }

    @Test
    public void md5CheckIgnoresCaseAndRejectsMismatch() throws Exception {
        // An uppercase hex digest must still be accepted, so the checksum comparison has to ignore
        // case.
        AppState.zipMd5 = listedMd5.toUpperCase();
        final DownloadActivity upper = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        TestSupport.waitFor(upper::isFinishing);
        assertTrue(AppState.downloaded);
        assertEquals(MainActivity.class.getName(), shadowOf(upper).getNextStartedActivity().getComponent().getClassName());

        // The first half left downloaded set to true; without this reset, the helper's assertFalse
        // would fail for the wrong reason.
        AppState.downloaded = false;
        // A well-formed 32-digit hex md5 that differs from the listed one.
        AppState.zipMd5 = "0123456789abcdef0123456789abcdef";
        assertBadDownloadReported();
    }

    @Test
    public void failedDownloadIsReported() throws Exception {
        // Museum 9's zip is requested while zipMd5 still holds museum 1's value; the test expects
        // this download to fail.
        AppState.resourceUrl = TestSupport.backend.baseUrl() + "download/museum_9.zip";
        assertBadDownloadReported();
    }

    private void assertBadDownloadReported() throws Exception {
        final DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        // Waits for any toast to appear, then checks which one it is.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String failed = activity.getString(R.string.download_failed);
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertEquals(failed, ((TextView) activity.findViewById(R.id.download_status)).getText().toString());
        assertFalse(AppState.downloaded);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A rejected download must leave no 1.zip behind, not even a partial one.
        assertFalse(new File(activity.getFilesDir(), "1.zip").exists());
    }
}
