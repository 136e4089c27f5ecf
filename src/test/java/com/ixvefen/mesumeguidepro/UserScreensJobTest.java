/*
 * Exercises the screens reachable from the mine page against the test backend: the user's comments
 * and their detail, the pay QR code, feedback, server info, the system introduction, sharing and
 * rebinding a phone. Each test runs with a token the backend issued at login and an empty UserData
 * in AppState; both are cleared afterwards and the backend is stopped. Async replies are awaited
 * with TestSupport.waitFor, while purely local work is drained with a single main-looper idle.
 * Results are read from the backend's call log and stored data, shadow toasts and the intents an
 * activity started.
 */
package com.ixvefen.mesumeguidepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.RGBLuminanceSource;
import com.ixvefen.http.models.UserData;
import com.ixvefen.mesumeguidepro.activity.home.ExhibitActivity;
import com.ixvefen.mesumeguidepro.activity.home.FeedBackActivity;
import com.ixvefen.mesumeguidepro.activity.home.ShareActivity;
import com.ixvefen.mesumeguidepro.activity.user.MyCommentActivity;
import com.ixvefen.mesumeguidepro.activity.user.MyCommentMessageActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

/** The screens the mine page opens. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensJobTest {

    @Before
    public void setUp() {
        // The backend must start before login, since it issues the token; the language is set to
        // Chinese because several expected texts below are Chinese.
        TestSupport.startBackend();
        AppState.language = "zh";
        AppState.token = TestSupport.backend.login("13800000000");
        AppState.userInfo = new UserData();
    }

    @After
    public void tearDown() {
        // Clearing the static token and user info keeps a logged-in state from leaking into tests
        // that run later in the same JVM.
        AppState.token = null;
        AppState.userInfo = null;
        TestSupport.stopBackend();
    }

    /**
     * Runs only what is already queued on the main looper, without waiting for io replies.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void myCommentsListAndOpenTheExhibit() throws Exception {
        final MyCommentActivity a = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.listView);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        // Rows are read by asking the adapter for a fresh view, which works without the ListView
        // laying them out.
        assertTrue(TestSupport.visibleTexts(list.getAdapter().getView(0, null, list)).contains("铭文很清楚"));
        assertEquals(View.GONE, a.findViewById(R.id.no_comment).getVisibility());

        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(MyCommentMessageActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is built from the intent the row started and is read with no wait, so
        // its name, message and date come through that intent; the date must match the row's
        // formatting.
        MyCommentMessageActivity m = Robolectric.buildActivity(MyCommentMessageActivity.class, detail).setup().get();
        assertEquals("青铜鼎", text(m, R.id.name));
        assertEquals("铭文很清楚", text(m, R.id.message));
        TextView rowDate = list.getAdapter().getView(0, null, list).findViewById(R.id.date);
        assertEquals(rowDate.getText().toString(), text(m, R.id.date));
        // Tapping the exhibit area opens ExhibitActivity with the exhibit id as a string and the
        // search flag set to true.
        m.findViewById(R.id.linearLayout).performClick();
        Intent exhibit = shadowOf(m).getNextStartedActivity();
        assertEquals(ExhibitActivity.class.getName(), exhibit.getComponent().getClassName());
        assertEquals("101", exhibit.getStringExtra("exId"));
        assertTrue(exhibit.getBooleanExtra("search", false));
    }

    @Test
    public void myCommentsNeedALogin() {
        // Without a token, the screen shows its empty view and never requests the comments.
        AppState.token = null;
        MyCommentActivity a = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_comment).getVisibility());
        assertFalse(TestSupport.backend.calls.contains("GET /v2.1/user/comments"));
    }

    @Test
    public void qrCodeCarriesThePayToken() throws Exception {
        QrcodeActivity a = Robolectric.buildActivity(QrcodeActivity.class).setup().get();
        final ImageView image = (ImageView) a.findViewById(R.id.qrcode);
        // The image is set once the user request returns; its pixels are then decoded with ZXing
        // to prove the QR code holds the user's pay token.
        TestSupport.waitFor(() -> image.getDrawable() != null);
        assertTrue(TestSupport.backend.calls.contains("GET /v2.1/user"));
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        assertEquals("PAY-0001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void feedbackIsSubmitted() throws Exception {
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.mobile)).setText("visitor@mail.example");
        ((EditText) a.findViewById(R.id.content)).setText("讲解很清楚");
        a.findViewById(R.id.submit).performClick();
        // The activity finishes only after a successful submit, so waiting for that also waits for
        // the backend's reply.
        TestSupport.waitFor(() -> a.isFinishing());
        JsonObject sent = TestSupport.backend.feedback.get(0);
        assertEquals("email", sent.get("type").getAsString());
        assertEquals("visitor@mail.example", sent.get("contact").getAsString());
        assertEquals("讲解很清楚", sent.get("content").getAsString());
        assertEquals(a.getString(R.string.feedback_su), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackNeedsContactAndContentAndTypesAPhone() throws Exception {
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // An empty submit asks for the contact first; with a contact but no content, it asks for
        // the feedback text. Neither attempt reaches the backend or closes the screen.
        a.findViewById(R.id.submit).performClick();
        idle();
        assertEquals(a.getString(R.string.pleasephone), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.mobile)).setText("13800000000");
        a.findViewById(R.id.submit).performClick();
        idle();
        assertEquals(a.getString(R.string.pleasefeed), ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.backend.feedback.isEmpty());
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.content)).setText("声音太小");
        a.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> a.isFinishing());
        assertEquals("phone", TestSupport.backend.feedback.get(0).get("type").getAsString());
    }

    @Test
    public void serverInfoShowsTheAsset() throws Exception {
        SeverInfoActivity a = Robolectric.buildActivity(SeverInfoActivity.class).setup().get();
        InputStream in = a.getAssets().open("serverinfo.txt");
        // The whole asset is read in one token with the \A delimiter and compared with the shown
        // text, both trimmed.
        String asset = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        assertTrue(asset.startsWith("Museum Guide server information."));
        assertEquals(asset.trim(), text(a, R.id.serverInfoText).trim());
        assertEquals(a.getString(R.string.server_info), text(a, R.id.TitleTextView));
    }

    @Test
    public void systemIntroductionShowsTenImagesAndTheVersion() throws Exception {
        final SystemIntroductionActivity a = Robolectric.buildActivity(SystemIntroductionActivity.class).setup().get();
        // The ten images load asynchronously, so the wait ends only when every one of them has a
        // drawable.
        final int[] ids = {R.id.image3, R.id.image4, R.id.image5, R.id.image6, R.id.image7, R.id.image8,
                R.id.image9, R.id.image10, R.id.image11, R.id.image12};
        TestSupport.waitFor(() -> {
            for (int id : ids) {
                if (((ImageView) a.findViewById(id)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        assertEquals(BuildConfig.VERSION_NAME, text(a, R.id.version_text));
        assertEquals(a.getString(R.string.system_instructions), text(a, R.id.TitleTextView));
    }

    @Test
    public void shareOffersFivePlatformsAndToastsEachResult() {
        // With the menu extra set, the title is the app-sharing string; empty description and
        // image extras still build the screen.
        Intent intent = new Intent().putExtra("menu", "menu").putExtra("url", "https://www.download.example")
                .putExtra("nameMain", "看倌").putExtra("desC", "").putExtra("imgUrl", "");
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertEquals(a.getString(R.string.shareAPP), text(a, R.id.titleText));
        GridView grid = (GridView) a.findViewById(R.id.gridView);
        int[] names = {R.string.weichat, R.string.wei, R.string.sina, R.string.QQspace, R.string.QQ};
        String[] labels = {"微信朋友圈分享", "微信好友分享", "新浪分享", "QQ空间分享", "QQ分享"};
        assertEquals(5, grid.getAdapter().getCount());
        // Each of the five platforms is checked in grid order: the row text matches its name
        // string, the click toasts success, and the last event recorded on TCAgent carries the
        // matching label. Resetting toasts first keeps an earlier toast from passing the check.
        for (int i = 0; i < 5; i++) {
            assertEquals(a.getString(names[i]), TestSupport.visibleTexts(grid.getAdapter().getView(i, null, grid)).trim());
            ShadowToast.reset();
            grid.performItemClick(null, i, i);
            assertEquals(a.getString(R.string.sharesuccessful), ShadowToast.getTextOfLatestToast());
            assertEquals(labels[i], TCAgent.events.get(TCAgent.events.size() - 1).label);
        }
    }

    @Test
    public void rebindPhoneCountsDownAndBinds() throws Exception {
        final RebindPhoneActivity a = Robolectric.buildActivity(RebindPhoneActivity.class).setup().get();
        Button send = (Button) a.findViewById(R.id.send_identifyincode);
        ((EditText) a.findViewById(R.id.editPhone)).setText("13900000019");
        // An eleven-digit number starts the countdown at 60; one simulated second later it reads
        // 59, and the button stays unclickable while counting.
        send.performClick();
        idle();
        assertEquals("60", send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("59", send.getText().toString());
        assertFalse(send.isClickable());

        ((EditText) a.findViewById(R.id.identifyincode)).setText("123456");
        // Finishing with the code stores the new phone in the backend user, updates
        // AppState.userInfo and returns the number in the result intent under phone.
        a.findViewById(R.id.finish).performClick();
        TestSupport.waitFor(() -> a.isFinishing());
        assertEquals("13900000019", TestSupport.backend.user(AppState.token).get("phone").getAsString());
        assertEquals("13900000019", AppState.userInfo.getPhone());
        assertEquals(a.getString(R.string.change_su), ShadowToast.getTextOfLatestToast());
        assertEquals("13900000019", shadowOf(a).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void rebindPhoneAskedAgainTooSoonShowsTheFailure() {
        // A first screen has already requested a code for the same number, so the backend refuses
        // the second request. Its message is toasted as sent, and the button returns to its idle
        // label and becomes clickable again.
        RebindPhoneActivity first = Robolectric.buildActivity(RebindPhoneActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.editPhone)).setText("13900000029");
        first.findViewById(R.id.send_identifyincode).performClick();
        idle();
        RebindPhoneActivity a = Robolectric.buildActivity(RebindPhoneActivity.class).setup().get();
        Button send = (Button) a.findViewById(R.id.send_identifyincode);
        ((EditText) a.findViewById(R.id.editPhone)).setText("13900000029");
        send.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals("请求过于频繁，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(a.getString(R.string.getcode), send.getText().toString());
        assertTrue(send.isClickable());
    }

    @Test
    public void rebindPhoneNeedsElevenDigits() {
        RebindPhoneActivity a = Robolectric.buildActivity(RebindPhoneActivity.class).setup().get();
        Button send = (Button) a.findViewById(R.id.send_identifyincode);
        // Both an empty number and a ten-digit one are refused locally with the phone prompt, and
        // the button keeps its label, so no countdown starts.
        for (String phone : new String[]{"", "1390000003"}) {
            ShadowToast.reset();
            ((EditText) a.findViewById(R.id.editPhone)).setText(phone);
            send.performClick();
            idle();
            assertEquals(a.getString(R.string.pleasephone), ShadowToast.getTextOfLatestToast());
            assertEquals(a.getString(R.string.getcode), send.getText().toString());
        }
    }
}
