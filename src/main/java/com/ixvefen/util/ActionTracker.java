package com.ixvefen.util;

import android.util.Log;

/**
 * Counts the user's taps and logs each one.
 */
public class ActionTracker {
    private static final String TAG = "ActionTracker";
    private static int actionCount;

    public static void track() {
        // Counts from 1 and restarts with the process.
        actionCount++;
        Log.d(TAG, "user action " + actionCount);
    }
}
