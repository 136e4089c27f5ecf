/*
 * Tests RequestActivity, which asks for the camera and storage permissions and then opens
 * HomeActivity, passing the gps extra along. Cases: all granted, already granted, a rationale
 * dialog answered OK or Cancel, one permission denied, and a result cut short. Grants are set on
 * the application shadow, and the results are delivered by calling onRequestPermissionsResult
 * directly with request code 1.
 */
package com.ixvefen.mesumeguidepro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import android.widget.TextView;

import com.ixvefen.mesumeguidepro.activity.start.HomeActivity;
import com.ixvefen.mesumeguidepro.activity.start.RequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** RequestActivity asks for the camera and storage permissions, then opens HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsJobTest {

    private static final String GPS = "116.39,39.91";
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Shorthand for the result codes in the arrays passed to onRequestPermissionsResult.
     */
    private static final int G = PackageManager.PERMISSION_GRANTED, D = PackageManager.PERMISSION_DENIED;

    /**
     * Launches with the gps extra and idles, so any dialog or request made at start has already
     * happened.
     */
    private RequestActivity request() {
        RequestActivity activity = Robolectric.buildActivity(RequestActivity.class,
                new Intent().putExtra("gps", GPS)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next screen started, passing over the system's permission prompts. */
    private static Intent nextScreen(RequestActivity activity) {
        // Skips started intents that have no component, such as the system permission prompt.
        // Returns the first explicit screen, or null if none was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /**
     * Checks that home was opened with gps unchanged and that the request screen finished.
     */
    private void assertHomeOpened(RequestActivity activity) {
        Intent home = nextScreen(activity);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(GPS, home.getStringExtra("gps"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantingAllThreeOpensHome() {
        RequestActivity activity = request();
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // While the request is pending, no screen has been started yet.
        assertNull(nextScreen(activity));

        // The shadow grants match the result, so any permission check the activity makes
        // afterwards agrees with it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{G, G, G});
        assertHomeOpened(activity);
    }

    @Test
    public void alreadyGrantedOpensHomeWithoutAsking() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        RequestActivity activity = request();
        // Everything is held, so no request is made and home opens immediately.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertHomeOpened(activity);
    }

    /**
     * Set by rationale() so the tests can inspect the same activity after clicking a dialog
     * button.
     */
    private RequestActivity asked;

    /** Camera rationale wanted: the dialog asks before any request. */
    private AlertDialog rationale() {
        // A camera rationale makes the activity show its own dialog instead of requesting at once.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        asked = request();
        assertNull(shadowOf(asked).getLastRequestedPermission());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(asked.getString(R.string.camera_permission_confirmation),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return (AlertDialog) dialog;
    }

    /**
     * OK requests all three permissions and leaves the screen open until the result arrives.
     */
    @Test
    public void rationaleDialogOkRequestsThePermissions() {
        rationale().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(PERMISSIONS, shadowOf(asked).getLastRequestedPermission().requestedPermissions);
        assertFalse(asked.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        asked.onRequestPermissionsResult(1, PERMISSIONS, new int[]{G, G, G});
        assertHomeOpened(asked);
    }

    @Test
    public void rationaleDialogCancelToastsAndCloses() {
        rationale().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel toasts, closes the screen, makes no request and opens no home screen.
        assertEquals(asked.getString(R.string.camera_permission_not_granted), ShadowToast.getTextOfLatestToast());
        assertTrue(asked.isFinishing());
        assertNull(shadowOf(asked).getLastRequestedPermission());
        assertNull(nextScreen(asked));
    }

    @Test
    public void deniedPermissionToastsButHomeStillOpens() {
        RequestActivity activity = request();
        // One denial toasts the permission string, yet home still opens.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{D, G, G});
        assertEquals(activity.getString(R.string.permission), ShadowToast.getTextOfLatestToast());
        assertHomeOpened(activity);
    }

    @Test
    public void cutShortResultToastsAndCloses() {
        RequestActivity activity = request();
        // Empty arrays, as from an interrupted request: toast and close without opening home.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(activity.getString(R.string.permission), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(nextScreen(activity));
    }
}
