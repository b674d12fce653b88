/*
 * Stand-in for com.safedk.android.analytics.brandsafety.BrandSafetyUtils of the ad-safety
 * instrumentation in package com.safedk.android (injected by a build plugin, not a library).
 * detectAdClick(intent, sdkPackage) only logs the click it is told about; it changes nothing.
 */
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;
import android.util.Log;

public final class BrandSafetyUtils {

    private static final String TAG = "SafeDKStub";

    private BrandSafetyUtils() {
    }

    public static void detectAdClick(Intent intent, String sdkPackage) {
        Log.d(TAG, "ad click check: " + sdkPackage + " -> " + (intent == null ? "no intent" : intent.toString()));
    }
}
