/*
 * Stand-in for com.valmenex.ValmeNex, the ValmeNex offerwall SDK (not served by any registry). Only
 * the calls the app makes:
 *   getInstance()                          the single instance
 *   init(ctx, appId, userId, listener)     keeps app id + user id, marks initialised, calls
 *                                          onInitSuccess (onInitFailed for a blank app/user id,
 *                                          onAlreadyInitializing when called again during init)
 *   isInitialized()
 *   open(activity)                         opens the stand-in wall screen (ValmeNexActivity)
 *   openDetailsScreen(activity, offerId)   opens the same screen for one offer
 *   destroy()                              forgets the init and closes an open wall screen
 * open/openDetailsScreen before init throw IllegalStateException.
 */
package com.valmenex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valmenex.listeners.OfferWallInitListener;

import java.lang.ref.WeakReference;

public final class ValmeNex {

    private static final String TAG = "ValmeNexStub";
    private static final ValmeNex INSTANCE = new ValmeNex();

    private boolean initialized;
    private boolean initializing;
    private String appId;
    private String userId;
    private WeakReference<Activity> openScreen = new WeakReference<>(null);

    private ValmeNex() {
    }

    public static ValmeNex getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String userId, OfferWallInitListener listener) {
        synchronized (this) {
            if (initializing) {
                if (listener != null) listener.onAlreadyInitializing();
                return;
            }
            if (appId == null || appId.trim().isEmpty() || userId == null || userId.trim().isEmpty()) {
                Log.w(TAG, "init refused: app id or user id is blank");
                if (listener != null) listener.onInitFailed("app id and user id are required");
                return;
            }
            initializing = true;
            this.appId = appId;
            this.userId = userId;
            initialized = true;
        }
        Log.d(TAG, "init appId=" + appId + " userId=" + userId);
        try {
            if (listener != null) listener.onInitSuccess();
        } finally {
            synchronized (this) {
                initializing = false;
            }
        }
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public void open(Activity activity) {
        start(activity, null);
    }

    public void openDetailsScreen(Activity activity, String offerId) {
        start(activity, offerId);
    }

    public void destroy() {
        Activity screen;
        synchronized (this) {
            initialized = false;
            appId = null;
            userId = null;
            screen = openScreen.get();
            openScreen = new WeakReference<>(null);
        }
        if (screen != null && !screen.isFinishing()) {
            screen.finish();
        }
    }

    synchronized void screenOpened(Activity screen) {
        openScreen = new WeakReference<>(screen);
    }

    synchronized void screenClosed(Activity screen) {
        if (openScreen.get() == screen) {
            openScreen = new WeakReference<>(null);
        }
    }

    private void start(Activity activity, String offerId) {
        Intent intent = new Intent(activity, ValmeNexActivity.class);
        synchronized (this) {
            if (!initialized) {
                throw new IllegalStateException("ValmeNex is not initialised");
            }
            intent.putExtra(ValmeNexActivity.EXTRA_APP_ID, appId);
            intent.putExtra(ValmeNexActivity.EXTRA_USER_ID, userId);
        }
        if (offerId != null) {
            intent.putExtra(ValmeNexActivity.EXTRA_OFFER_ID, offerId);
        }
        activity.startActivity(intent);
    }
}
