/*
 * Stand-in for com.reyun.solar.engine.SolarEngineManager of the attribution SDK (not served by any
 * registry). Only the members the app calls, under the names it calls them:
 *   getInstance()                      the single manager
 *   isInit                             AtomicBoolean "initialised" flag
 *   preInit(Context, appKey)           keeps the context and app key
 *   initialize(Context, config, cb)    sets the flag at once; cb.a(0) follows on the main looper, as
 *                                      the device delivers it (cb.a(1) when preInit was not called)
 *   login(accountId), setGaid(gaid)    stamped on every event tracked afterwards
 *   b() distinct id, c() visitor id    UUIDs made once, kept in the app's SharedPreferences
 *   f(custom), i(register), h(login)   record the event in memory (getTrackedEvents() reads them)
 * Nothing is sent over the network.
 */
package com.reyun.solar.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SELoginEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class SolarEngineManager {

    private static final String TAG = "SolarEngineStub";
    private static final String PREFS = "solar_engine_stub";
    private static final String KEY_DISTINCT_ID = "distinct_id";
    private static final String KEY_VISITOR_ID = "visitor_id";

    /** Code passed to the init callback when initialize runs before preInit. */
    private static final int CODE_NOT_PRE_INITIALISED = 1;

    private static final SolarEngineManager INSTANCE = new SolarEngineManager();

    /** Set once initialize has completed. */
    public final AtomicBoolean isInit = new AtomicBoolean(false);

    private final List<TrackedEvent> trackedEvents = new ArrayList<>();
    private Context context;
    private String appKey;
    private SolarEngineConfig config;
    private String accountId;
    private String gaid;
    private String distinctId;
    private String visitorId;

    private SolarEngineManager() {
    }

    public static SolarEngineManager getInstance() {
        return INSTANCE;
    }

    public synchronized void preInit(Context context, String appKey) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appKey = appKey;
        // ids handed out before preInit are kept from now on
        if (distinctId != null) store(KEY_DISTINCT_ID, distinctId);
        if (visitorId != null) store(KEY_VISITOR_ID, visitorId);
    }

    public void initialize(Context context, SolarEngineConfig config, OnInitializationCallback callback) {
        int code;
        synchronized (this) {
            if (appKey == null || appKey.trim().isEmpty()) {
                code = CODE_NOT_PRE_INITIALISED;
            } else {
                if (this.context == null) {
                    this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                }
                this.config = config;
                isInit.set(true);
                code = 0;
            }
        }
        Log.d(TAG, "initialize appKey=" + appKey + " code=" + code);
        if (callback != null) {
            final int result = code;
            new Handler(Looper.getMainLooper()).post(() -> callback.a(result));
        }
    }

    public synchronized void login(String accountId) {
        this.accountId = accountId;
    }

    public synchronized void setGaid(String gaid) {
        this.gaid = gaid;
    }

    /** Distinct id: made once, then always the same. */
    public synchronized String b() {
        if (distinctId == null) distinctId = loadOrCreate(KEY_DISTINCT_ID);
        return distinctId;
    }

    /** Visitor id: made once, then always the same. */
    public synchronized String c() {
        if (visitorId == null) visitorId = loadOrCreate(KEY_VISITOR_ID);
        return visitorId;
    }

    /** Tracks a custom event. */
    public void f(SECustomEventModel model) {
        record("custom", model.getEventName(), model.getProperties());
    }

    /** Tracks the app-register event. */
    public void i(SERegisterEventModel model) {
        record("register", "_appReg", model.getProperties());
    }

    /** Tracks the app-login event. */
    public void h(SELoginEventModel model) {
        record("login", "_appLogin", model.getProperties());
    }

    /** Every event tracked in this process, oldest first. */
    public static List<TrackedEvent> getTrackedEvents() {
        SolarEngineManager m = getInstance();
        synchronized (m) {
            return Collections.unmodifiableList(new ArrayList<>(m.trackedEvents));
        }
    }

    private void record(String kind, String name, JSONObject properties) {
        TrackedEvent event;
        boolean log;
        synchronized (this) {
            event = new TrackedEvent(kind, name, properties, accountId, gaid, b(), c(), isInit.get());
            trackedEvents.add(event);
            log = config != null && config.c;
        }
        if (log) {
            Log.d(TAG, "track " + kind + " " + name + " " + properties);
        }
    }

    private String loadOrCreate(String key) {
        String value = null;
        SharedPreferences prefs = prefs();
        if (prefs != null) value = prefs.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString();
            store(key, value);
        }
        return value;
    }

    private void store(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null && !value.equals(prefs.getString(key, null))) {
            prefs.edit().putString(key, value).apply();
        }
    }

    private SharedPreferences prefs() {
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** One tracked event with the identity it was tracked under. */
    public static final class TrackedEvent {
        public final String kind;
        public final String name;
        public final JSONObject properties;
        public final String accountId;
        public final String gaid;
        public final String distinctId;
        public final String visitorId;
        public final boolean afterInit;

        TrackedEvent(String kind, String name, JSONObject properties, String accountId, String gaid,
                     String distinctId, String visitorId, boolean afterInit) {
            this.kind = kind;
            this.name = name;
            this.properties = properties;
            this.accountId = accountId;
            this.gaid = gaid;
            this.distinctId = distinctId;
            this.visitorId = visitorId;
            this.afterInit = afterInit;
        }
    }
}
