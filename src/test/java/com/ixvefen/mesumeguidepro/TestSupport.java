package com.ixvefen.mesumeguidepro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import java.util.concurrent.Callable;

/** Starts the backend stand-in on the port the api.base.url setting names, and waits for async replies. */
public final class TestSupport {

    /**
     * One static server is shared by every test until stopBackend clears it.
     */
    public static BackendServer backend;

    /**
     * The call is idempotent. The port comes from the api.base.url system property, so the app and
     * the server agree on it.
     */
    public static BackendServer startBackend() {
        if (backend == null) {
            backend = BackendServer.start(android.net.Uri.parse(System.getProperty("api.base.url")).getPort());
        }
        return backend;
    }

    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    /** Runs the main looper until the condition holds (replies come from an io thread). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // A deadline of 10 s wall time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Replies come on an io thread and are posted to the main looper, which runs nothing
            // until it is idled.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle after the condition holds, so work posted by the same reply also runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible text views below a view, one per line. */
    public static String visibleTexts(View view) {
        StringBuilder out = new StringBuilder();
        // An invisible view hides all its children, so there is no recursion below it.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Empty texts are skipped, so blank views add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private TestSupport() {
    }
}
