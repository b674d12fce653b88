/*
 * Stand-in for com.safedk.android.utils.Logger of the ad-safety instrumentation in package
 * com.safedk.android (injected by a build plugin, not a library). d(message) writes a debug log line.
 */
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {

    private static final String TAG = "SafeDKStub";

    private Logger() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
