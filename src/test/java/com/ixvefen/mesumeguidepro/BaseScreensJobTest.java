/*
 * Checks, once in English and once in Chinese, that three screens built on the shared base
 * activities take their texts from AppState.language, that the feedback screen's submit button
 * responds, and that opening the sliding pane finishes a screen. The loop sets the language before
 * it builds each activity. resetLanguage then puts it back to "zh", so a failure partway through
 * the English row cannot leave English in place for later tests. swipeOpen opens the pane and then
 * steps the main looper and draws the window until the activity starts finishing.
 */
package com.ixvefen.mesumeguidepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvefen.mesumeguidepro.activity.home.FeedBackActivity;
import com.ixvefen.mesumeguidepro.activity.home.ThreeDActivity;
import com.ixvefen.mesumeguidepro.activity.user.RebindPhoneActivity;
import com.ixvefen.util.AppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensJobTest {

    /**
     * AppState.language is static and outlives the activities, so it is reset after every test,
     * including one that fails while "en" is set.
     */
    @After
    public void resetLanguage() {
        AppState.language = "zh";
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the id is
     * not in the activity's layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the pane the base screen wrapped its content in, as a full swipe does. */
    private static void swipeOpen(Activity activity) {
        // The pane is taken to be the decor view's last child; the cast fails if the base screen
        // put anything else there.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        SlidingPaneLayout pane = (SlidingPaneLayout) decor.getChildAt(decor.getChildCount() - 1);
        // Checked first, so that the final assertTrue shows that the pane, not something earlier,
        // finished the activity.
        assertFalse(activity.isFinishing());
        pane.openPane();
        // the pane settles frame by frame as it is drawn
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // At most 60 frames of 16 ms, about 0.96 s of looper time; the loop stops as soon as the
        // activity is finishing, and if it never is, the assertion below fails.
        for (int frame = 0; frame < 60 && !activity.isFinishing(); frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            decor.draw(canvas);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void baseScreensApplyTheLanguageBindViewsAndFinishWhenSwipedOpen() {
        // Each row holds a language code, then the feedback title, the toast for an empty submit,
        // the 3D close label and a text on the rebind-phone screen.
        String[][] expected = {
                {"en", "Feedback", "Please enter your phone number", "Close", "Change phone number"},
                {"zh", "意见反馈", "请输入手机号", "关闭", "更换手机号"}};
        for (String[] e : expected) {
            AppState.language = e[0];
            // BaseActivity: title from titleText, the submit button bound by ButterKnife
            FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
            assertEquals(e[1], text(feedback, R.id.TitleTextView));
            // With nothing entered, submitting is expected to show the phone-number prompt as a
            // toast.
            feedback.findViewById(R.id.submit).performClick();
            assertEquals(e[2], ShadowToast.getTextOfLatestToast());
            // BaseSwipeBackActivity
            ThreeDActivity threeD = Robolectric.buildActivity(ThreeDActivity.class).setup().get();
            assertEquals(e[3], text(threeD, R.id.close));
            // BaseSimpleActivity
            RebindPhoneActivity rebind = Robolectric.buildActivity(RebindPhoneActivity.class).setup().get();
            // Only requires the text to appear somewhere in the visible view tree, not in one
            // particular view.
            assertTrue(TestSupport.visibleTexts(rebind.getWindow().getDecorView()).contains(e[4]));

            // Swiping comes after the text checks because it finishes these two screens.
            swipeOpen(feedback);
            swipeOpen(threeD);
        }
    }
}
