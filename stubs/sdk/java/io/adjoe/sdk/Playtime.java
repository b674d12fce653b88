/*
 * Stand-in for io.adjoe.sdk.Playtime of the rewarded-games offerwall SDK (not served by any registry).
 * Only the calls the app makes:
 *   init(ctx, sdkHash, options, listener)  keeps hash + options, marks initialised, tells the listener
 *                                          (onInitialisationError for a blank hash)
 *   setCatalogListener(listener)           told by the catalog screen when it opens / closes
 *   getCatalogIntent(ctx, params)          NotInitialized before init; PlaytimeException(NO_CONTENT)
 *                                          when no catalog screen is declared; else an Intent for
 *                                          PlaytimeCatalogActivity
 *   sendUserEvent(ctx, type, subId, params) NotInitialized before init; else recorded in memory
 *                                          (getUserEvents() reads them)
 * Nothing is sent over the network.
 */
package io.adjoe.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Playtime {

    private static final String TAG = "PlaytimeStub";
    static final String EXTRA_USER_ID = "io.adjoe.sdk.USER_ID";
    static final String EXTRA_PLACEMENT = "io.adjoe.sdk.PLACEMENT";
    static final String EXTRA_UA_NETWORK = "io.adjoe.sdk.UA_NETWORK";
    static final String EXTRA_UA_CHANNEL = "io.adjoe.sdk.UA_CHANNEL";
    static final String EXTRA_GENDER = "io.adjoe.sdk.GENDER";

    private static boolean initialised;
    private static String sdkHash;
    private static PlaytimeOptions options;
    private static PlaytimeCatalogListener catalogListener;
    private static final List<UserEvent> USER_EVENTS = new ArrayList<>();

    private Playtime() {
    }

    public static void init(Context context, String sdkHash, PlaytimeOptions options,
                            PlaytimeInitialisationListener listener) {
        if (sdkHash == null || sdkHash.trim().isEmpty()) {
            Log.w(TAG, "init without an SDK hash");
            if (listener != null) {
                listener.onInitialisationError(new PlaytimeException("the SDK hash is empty"));
            }
            return;
        }
        synchronized (Playtime.class) {
            Playtime.sdkHash = sdkHash;
            Playtime.options = options != null ? options : new PlaytimeOptions();
            initialised = true;
        }
        Log.d(TAG, "init hash=" + sdkHash + " user=" + Playtime.options.getUserId());
        if (listener != null) {
            listener.onInitialisationFinished();
        }
    }

    public static synchronized void setCatalogListener(PlaytimeCatalogListener listener) {
        catalogListener = listener;
    }

    static synchronized PlaytimeCatalogListener getCatalogListener() {
        return catalogListener;
    }

    public static Intent getCatalogIntent(Context context, PlaytimeParams params) throws PlaytimeException {
        PlaytimeOptions current;
        synchronized (Playtime.class) {
            if (!initialised) {
                throw new PlaytimeNotInitializedException();
            }
            current = options;
        }
        Intent intent = new Intent(context, PlaytimeCatalogActivity.class);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new PlaytimeException(PlaytimeException.NO_CONTENT);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_USER_ID, current.getUserId());
        if (current.getUserProfile() != null) {
            intent.putExtra(EXTRA_GENDER, current.getUserProfile().getGender().name());
        }
        if (params != null) {
            intent.putExtra(EXTRA_PLACEMENT, params.getPlacement());
            intent.putExtra(EXTRA_UA_NETWORK, params.getUaNetwork());
            intent.putExtra(EXTRA_UA_CHANNEL, params.getUaChannel());
        }
        return intent;
    }

    public static void sendUserEvent(Context context, int type, String subId, PlaytimeParams params)
            throws PlaytimeNotInitializedException {
        synchronized (Playtime.class) {
            if (!initialised) {
                throw new PlaytimeNotInitializedException();
            }
            USER_EVENTS.add(new UserEvent(type, subId, params, options.getUserId()));
        }
        Log.d(TAG, "user event " + type + " subId=" + subId);
    }

    /** Every user event sent in this process, oldest first. */
    public static synchronized List<UserEvent> getUserEvents() {
        return Collections.unmodifiableList(new ArrayList<>(USER_EVENTS));
    }

    /** One user event as sent. */
    public static final class UserEvent {
        public final int type;
        public final String subId;
        public final PlaytimeParams params;
        public final String userId;

        UserEvent(int type, String subId, PlaytimeParams params, String userId) {
            this.type = type;
            this.subId = subId;
            this.params = params;
            this.userId = userId;
        }
    }
}
