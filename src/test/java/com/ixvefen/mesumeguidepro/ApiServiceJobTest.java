/*
 * Robolectric tests that call each public ApiService method against the backend that TestSupport
 * starts, and that exercise the progress and toast subscribers. Each call is registered with row
 * under its method name, together with the text its result must contain, or "!" and the expected
 * error message. The test first checks that the registered names equal the public method names,
 * then runs the rows in insertion order, waiting for each one to finish. Afterwards the backend's
 * own records show what each write call delivered.
 */
package com.ixvefen.mesumeguidepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.google.gson.Gson;
import com.ixvefen.http.ApiException;
import com.ixvefen.http.api.ApiService;
import com.ixvefen.http.models.UserData;
import com.ixvefen.http.postData.BindPhonenum;
import com.ixvefen.http.postData.CommentExhibit;
import com.ixvefen.http.postData.EditBirth;
import com.ixvefen.http.postData.EditNickname;
import com.ixvefen.http.postData.EditSex;
import com.ixvefen.http.postData.EditSignal;
import com.ixvefen.http.postData.FavoriteExhibit;
import com.ixvefen.http.postData.LikeComment;
import com.ixvefen.http.postData.LikeExhibit;
import com.ixvefen.http.postData.Login;
import com.ixvefen.http.postData.PostPay;
import com.ixvefen.http.postData.SystemFeedback;
import com.ixvefen.http.subscriber.ProgressSubscriber;
import com.ixvefen.http.subscriber.ResultCallback;
import com.ixvefen.http.subscriber.ToastSubscriber;
import com.ixvefen.util.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import rx.Subscriber;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"unchecked", "rawtypes"})
public class ApiServiceJobTest {

    // One ApiService call together with the subscriber it reports to, so every row can be run the
    // same way.
    interface Call {
        void run(ApiService api, Subscriber s);
    }

    // Subscriber that keeps the single result as text: a ResponseBody is read into a string, and
    // anything else is turned back into JSON with Gson, so rows can match on a substring.
    static class Result extends Subscriber<Object> {
        /**
         * The fields are volatile because the callbacks may run on another thread while the test
         * thread polls done.
         */
        volatile String value;
        volatile Throwable error;
        volatile boolean done;

        @Override
        public void onNext(Object o) {
            // Decoding as ISO-8859-1 maps each byte to one char, so downloaded bytes, 0xFF
            // included, compare exactly with the uploaded text.
            try {
                // a download is read as it arrives, on the io thread
                value = o instanceof ResponseBody
                        ? new String(((ResponseBody) o).bytes(), StandardCharsets.ISO_8859_1) : new Gson().toJson(o);
            } catch (java.io.IOException e) {
                error = e;
            }
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            // An error also ends the call, so waiting on done covers both outcomes.
            done = true;
        }

        @Override
        public void onCompleted() {
            done = true;
        }
    }

    // LinkedHashMap keeps insertion order, so rows run as written; the last successful row,
    // refreshToken, supplies the token that is read after the loop.
    private final Map<String, Object[]> rows = new LinkedHashMap<>();

    /** expected: text in the parsed model, or "!" and the server's error message. */
    private void row(String method, String expected, Call call) {
        rows.put(method, new Object[]{expected, call});
    }

    @Before
    public void setUp() {
        TestSupport.startBackend();
        // Every row runs as this logged-in user, and tearDown clears the token again.
        AppState.token = TestSupport.backend.login("13800000000");
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend();
        AppState.token = null;
    }

    // The instance passed in only supplies the class; Gson fills a new one from the JSON.
    private static <T> T body(T body, String json) {
        return (T) new Gson().fromJson(json, body.getClass());
    }

    @Test
    public void everyCallReachesTheBackendAndHandsOverTheParsedModel() throws Exception {
        final String token = AppState.token;
        final CommentExhibit comment = body(new CommentExhibit(), "{exhibit_id:'101',content:'nice'}");
        row("fetchSelectData", "城市历史博物馆", (a, s) -> a.fetchSelectData(s, "116.397,39.909"));
        row("fetchMuseumInfo", "", (a, s) -> a.fetchMuseumInfo(s, 1));
        row("fetchExhibitComments", "铭文很清楚", (a, s) -> a.fetchExhibitComments(s, "101", 0));
        row("searchMap", "青花瓷瓶", (a, s) -> a.searchMap(s, 1, "青花"));
        row("fetchTopExhibit", "玉璧", (a, s) -> a.fetchTopExhibit(s, 1));
        row("searchExhibits", "玉璧", (a, s) -> a.searchExhibits(s, 1, "玉"));
        row("fetchIndexSearch", "二号展厅", (a, s) -> a.fetchIndexSearch(s, 1));
        row("fetchMapData", "map/1_2.svg", (a, s) -> a.fetchMapData(s, 1));
        // museum 2 has no payment list: its exhibits are unpaid all the same
        row("fetchExhibitData", "\"ispaid\":0.0", (a, s) -> a.fetchExhibitData(s, "201"));
        final PostPay pay = body(new PostPay(), "{payment_id:'pay-1a'}");
        // Both payment calls send payment_id pay-1a and must fail with the backend's message
        // "unpaid", yet the backend still records each payment id.
        row("postPay", "!unpaid", (a, s) -> a.postPay(s, pay));
        row("requestWechatPay", "!unpaid", (a, s) -> a.requestWechatPay(s, pay));
        row("fetchBeaconInfo", "download/beacons_1.json", (a, s) -> a.fetchBeaconInfo(s, 1));
        row("fetchFavoriteExhibits", "玉璧", (a, s) -> a.fetchFavoriteExhibits(s, token));
        row("fetchMyComments", "铭文很清楚", (a, s) -> a.fetchMyComments(s, token));
        row("fetchNewsList", "青铜器特展开幕", (a, s) -> a.fetchNewsList(s, 1L));
        row("fetchAds", "夏季开放时间", (a, s) -> a.fetchAds(s));
        row("fetchNewsDetail", "", (a, s) -> a.fetchNewsDetail(s, 2L));
        row("postCommentExhibit", "\"member_comment_id\":4", (a, s) -> a.postCommentExhibit(s, comment));
        row("postComment", "ok", (a, s) -> a.postComment(s, comment));
        // The avatar bytes include CR LF and 0xFF; downloadFile later fetches the stored file and
        // must return the same bytes.
        row("uploadAvatar", "avatar/1.jpg", (a, s) -> a.uploadAvatar(s, MultipartBody.Part.createFormData("file", "a.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), "\r\nJPEG\u00ff".getBytes(StandardCharsets.ISO_8859_1)))));
        row("login", "tk-", (a, s) -> a.login(s, body(new Login(), "{loginid:'13900000000'}")));
        row("fetchUser", "13800000000", (a, s) -> a.fetchUser(s));
        row("fetchUserInfo", "小林", (a, s) -> a.fetchUserInfo(s));
        row("likeExhibit", "ok", (a, s) -> a.likeExhibit(s, token, body(new LikeExhibit(), "{exhibit_id:'102'}")));
        row("likeComment", "ok", (a, s) -> a.likeComment(s, token, body(new LikeComment(), "{member_comment_id:'1'}")));
        // exhibit_ids is a JSON array written inside a string.
        row("favoriteExhibit", "ok", (a, s) -> a.favoriteExhibit(s, token, body(new FavoriteExhibit(), "{exhibit_ids:'[\"101\"]'}")));
        row("submitFeedback", "ok", (a, s) -> a.submitFeedback(s, body(new SystemFeedback(), "{type:'phone',contact:'139',content:'hi'}")));
        row("editNickname", "ok", (a, s) -> a.editNickname(s, token, body(new EditNickname(), "{nicknamestr:'阿林'}")));
        row("editSex", "ok", (a, s) -> a.editSex(s, token, body(new EditSex(), "{sexstr:'男'}")));
        row("editBirth", "ok", (a, s) -> a.editBirth(s, token, body(new EditBirth(), "{birthstr:'1991-02-03'}")));
        row("editSignal", "ok", (a, s) -> a.editSignal(s, token, body(new EditSignal(), "{signalstr:'爱看青铜器'}")));
        row("bindPhone", "ok", (a, s) -> a.bindPhone(s, token, body(new BindPhonenum(), "{phonenum:'13700000000'}")));
        row("downloadFile", "\r\nJPEG\u00ff", (a, s) -> a.downloadFile(s, "download/avatar/1.jpg"));
        row("fetchCollectionExhibit", "汉代玉璧", (a, s) -> a.fetchCollectionExhibit(s, "103"));
        row("fetchXunBao", "青铜鼎书签", (a, s) -> a.fetchXunBao(s, 1));
        row("fetchXunBaoList", "江南丝绸馆", (a, s) -> a.fetchXunBaoList(s));
        row("refreshToken", "tk-", (a, s) -> a.refreshToken(s));

        // Collects the names of the public methods declared on ApiService, with overloads merged
        // into one name. Comparing them with the row keys fails the test when a method has no row,
        // or a row names no method.
        TreeSet<String> methods = new TreeSet<>();
        for (Method m : ApiService.class.getDeclaredMethods()) {
            if (Modifier.isPublic(m.getModifiers())) methods.add(m.getName());
        }
        assertEquals(methods, new TreeSet<>(rows.keySet()));

        String last = null;
        for (Map.Entry<String, Object[]> row : rows.entrySet()) {
            Result r = call((Call) row.getValue()[1]);
            String expected = (String) row.getValue()[0];
            // An error row must have delivered no value, and its error must be an ApiException
            // carrying the text after "!".
            if (expected.startsWith("!")) {
                assertNull(row.getKey(), r.value);
                assertEquals(row.getKey(), expected.substring(1), ((ApiException) r.error).getMessage());
                continue;
            }
            assertNull(row.getKey(), r.error);
            String got = r.value;
            assertTrue(row.getKey() + ": " + got, got.contains(expected));
            // Keeps the latest successful value; after the loop this is refreshToken's result.
            last = got;
        }
        // The checks below read what the backend stored, so they test the request bodies that were
        // sent, not only the replies.
        assertEquals(rows.size(), TestSupport.backend.calls.size());
        assertEquals(Arrays.asList("pay-1a", "pay-1a"), TestSupport.backend.payments);
        assertEquals(Arrays.asList("102"), TestSupport.backend.likedExhibits);
        assertEquals(Arrays.asList("1"), TestSupport.backend.likedComments);
        assertEquals(2, TestSupport.backend.postedComments.size());
        assertEquals("hi", TestSupport.backend.feedback.get(0).get("content").getAsString());
        // The refreshed token from the last row names the user whose stored record must show every
        // edit made above, including the bound phone and the favourite exhibit 101.
        String user = TestSupport.backend.user(new Gson().fromJson(last, Map.class).get("token").toString()).toString();
        assertTrue(user, user.contains("\"phone\":\"13700000000\"") && user.contains("男") && user.contains("1991-02-03")
                && user.contains("\"exhibit_id\":\"101\"") && user.contains("阿林") && user.contains("爱看青铜器"));

        // an empty avatar is refused (the token was refreshed above)
        AppState.token = TestSupport.backend.login("13800000000");
        // A zero-byte part must come back as an error whose message is the backend's text.
        Result empty = call((a, s) -> a.uploadAvatar(s, MultipartBody.Part.createFormData("file", "a.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), new byte[0]))));
        assertEquals("avatar file missing", empty.error.getMessage());
    }

    // Runs one call on a new ApiService and uses TestSupport.waitFor until done is set by
    // completion or error.
    private static Result call(Call call) throws Exception {
        final Result r = new Result();
        call.run(new ApiService(), r);
        TestSupport.waitFor(() -> r.done);
        return r;
    }

    @Test
    public void subscribersShowProgressAndToastErrors() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> seen = new ArrayList<>();
        // Records each success value or error in the order they arrive, so the size of seen tells
        // how many calls have finished.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                seen.add(data);
            }

            @Override
            public void onError(Throwable e) {
                seen.add(e);
            }
        };
        new ApiService().fetchUser(new ProgressSubscriber(callback, activity));
        TestSupport.waitFor(() -> seen.size() == 1);
        // A ProgressDialog was created for the call, and it is no longer showing once the result
        // has arrived.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertFalse(dialog.isShowing());
        assertEquals("小林", ((UserData) seen.get(0)).getNickname());

        // Museum 99 is unknown to the backend, so the toast subscriber passes an ApiException with
        // code 404 to the callback and toasts its message.
        new ApiService().fetchMuseumInfo(new ToastSubscriber(callback, activity), 99);
        TestSupport.waitFor(() -> seen.size() == 2);
        assertEquals(404, ((ApiException) seen.get(1)).getCode());
        assertEquals("no such museum", ShadowToast.getTextOfLatestToast());

        // the donate dialog's payment call: the stand-in answers unpaid
        new ApiService().postPay(new ProgressSubscriber(callback, activity), body(new PostPay(), "{payment_id:'pay-1b'}"));
        // A ProgressSubscriber also toasts the server's error message and closes its dialog when
        // the call fails.
        TestSupport.waitFor(() -> seen.size() == 3);
        assertEquals("unpaid", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the backend stopped the call fails without any server reply, so the error is not an
        // ApiException, and the toast shows the app's network_error string instead.
        TestSupport.stopBackend();
        new ApiService().fetchAds(new ToastSubscriber(callback, activity));
        TestSupport.waitFor(() -> seen.size() == 4);
        assertFalse(seen.get(3) instanceof ApiException);
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }
}
