/*
 * Tests LoginActivity's phone-and-SMS-code login against the stub backend: sending a code, the
 * checks on that send, and a login that stores the token before the user profile is fetched. setUp
 * clears token and userInfo, so the wait on userInfo can only end after this test's own login.
 */
package com.ixvefen.mesumeguidepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.ixvefen.mesumeguidepro.activity.user.LoginActivity;
import com.ixvefen.util.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in with a phone number and an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
        AppState.language = "zh";
        AppState.token = null;
        AppState.userInfo = null;
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    private static void type(LoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void loginStoresTokenThenUser() throws Exception {
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.login_phone, "13800000000");
        // Idling the main looper lets the send-code response's UI work run before the code is
        // typed.
        a.findViewById(R.id.login_send_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(a, R.id.login_code, "123456");
        a.findViewById(R.id.login_submit).performClick();
        // Login and the profile fetch run in the background. The token is stored first and then
        // used for GET /user, so userInfo is the last value set.
        TestSupport.waitFor(() -> AppState.userInfo != null);

        // Looks up the user behind the stored token on the backend, confirming the token belongs
        // to the phone number that was typed.
        assertEquals("13800000000", TestSupport.backend.user(AppState.token).get("phone").getAsString());
        assertEquals("小林", AppState.userInfo.getNickname());
        assertTrue(TestSupport.backend.calls.contains("POST /v2.1/login"));
        assertTrue(TestSupport.backend.calls.contains("GET /v2.1/user"));
        assertEquals(a.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void sendCodeRefusesShortNumberAndRepeats() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ten digits: rejected locally with the pleasephone toast.
        type(a, R.id.login_phone, "1380000001");
        a.findViewById(R.id.login_send_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.pleasephone), ShadowToast.getTextOfLatestToast());

        type(a, R.id.login_phone, "13800000010");
        a.findViewById(R.id.login_send_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The count is still one (the rejection), so a send that is accepted shows no toast.
        assertEquals(1, ShadowToast.shownToastCount());
        // Sending again right away for the same number is refused with the too-frequent message,
        // and the screen stays open.
        a.findViewById(R.id.login_send_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请求过于频繁，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
