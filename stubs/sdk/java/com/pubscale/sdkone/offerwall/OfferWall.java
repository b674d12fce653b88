/*
 * Stand-in for com.pubscale.sdkone.offerwall.OfferWall of the offerwall SDK in package
 * com.pubscale.sdkone.offerwall (not served to this build). Only the calls the app makes:
 *   init(config, listener)     keeps the config, marks initialised, calls onInitSuccess (posted to
 *                              the main thread, so a launch right after init fails as with the SDK)
 *                              (onInitFailed with an InitError for a blank app id)
 *   launch(activity, listener) before init: onFailed; else opens the stand-in wall screen
 *                              (OfferWallActivity), which calls onOfferWallShowed when it is shown
 *                              and onOfferWallClosed when it is closed
 *   destroy()                  forgets the init and closes open wall screens
 */
package com.pubscale.sdkone.offerwall;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pubscale.sdkone.offerwall.models.OfferWallInitListener;
import com.pubscale.sdkone.offerwall.models.OfferWallListener;
import com.pubscale.sdkone.offerwall.models.errors.InitError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OfferWall {

    private static final String TAG = "OfferWallStub";
    static final String EXTRA_LAUNCH_ID = "com.pubscale.sdkone.offerwall.LAUNCH_ID";

    private static OfferWallConfig config;
    private static int nextLaunchId = 1;
    private static final Map<Integer, OfferWallListener> LISTENERS = new HashMap<>();
    private static final List<Activity> OPEN_SCREENS = new ArrayList<>();

    private OfferWall() {
    }

    public static void init(OfferWallConfig config, OfferWallInitListener listener) {
        if (config == null || config.appId == null || config.appId.trim().isEmpty()) {
            Log.w(TAG, "init without an app id");
            if (listener != null) listener.onInitFailed(new InitError("the app id is empty"));
            return;
        }
        // Like the SDK, init completes later on the main thread; a launch before then fails.
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (OfferWall.class) {
                OfferWall.config = config;
            }
            Log.d(TAG, "init appId=" + config.appId + " uniqueId=" + config.uniqueId);
            if (listener != null) listener.onInitSuccess();
        });
    }

    public static void launch(Activity activity, OfferWallListener listener) {
        int launchId;
        synchronized (OfferWall.class) {
            if (config == null) {
                launchId = 0;
            } else {
                launchId = nextLaunchId++;
                if (listener != null) LISTENERS.put(launchId, listener);
            }
        }
        if (launchId == 0) {
            if (listener != null) listener.onFailed("OfferWall is not initialised");
            return;
        }
        try {
            activity.startActivity(new Intent(activity, OfferWallActivity.class).putExtra(EXTRA_LAUNCH_ID, launchId));
        } catch (ActivityNotFoundException e) {
            synchronized (OfferWall.class) {
                LISTENERS.remove(launchId);
            }
            if (listener != null) listener.onFailed("the offerwall screen is not declared: " + e.getMessage());
        }
    }

    public static void destroy() {
        List<Activity> screens;
        synchronized (OfferWall.class) {
            config = null;
            screens = new ArrayList<>(OPEN_SCREENS);
        }
        for (Activity screen : screens) {
            if (!screen.isFinishing()) screen.finish();
        }
    }

    static synchronized OfferWallConfig currentConfig() {
        return config;
    }

    static synchronized OfferWallListener screenOpened(Activity screen, int launchId) {
        if (!OPEN_SCREENS.contains(screen)) OPEN_SCREENS.add(screen);
        return LISTENERS.get(launchId);
    }

    static synchronized void screenClosed(Activity screen, int launchId, boolean finishing) {
        OPEN_SCREENS.remove(screen);
        if (finishing) LISTENERS.remove(launchId);
    }
}
