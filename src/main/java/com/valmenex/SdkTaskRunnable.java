/*
 * Runnable whose action code picks one of ten start-up and maintenance jobs, most of which reach
 * shared singletons rather than instance state. Action 5 sends a request once the time stored
 * under setting_request_time is reached, and 6 requests attribution. Both choose between
 * TcpRequestManager and another path based on a config field and a manager flag. Action 7
 * bulk-updates stored track events inside a transaction, and 8 registers a network callback.
 * Exceptions in 6, 7 and 8 are caught and logged.
 */
package com.valmenex;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;

import androidx.activity.result.ActivityResultLauncher;

import app.privalor.cash.earning.Activity.ScanActivity;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.onesignal.OSFocusHandler;
import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.HttpRequestManager;
import com.reyun.solar.engine.SENetworkChangeListener;
import com.reyun.solar.engine.TcpRequestManager;
import com.reyun.solar.engine.db.SeDbManager;
import com.reyun.solar.engine.log.LoggerWrapper;
import com.reyun.solar.engine.net.api.GetAttributionService;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.store.RecordEventUtil;
import com.reyun.solar.engine.utils.store.SPUtils;

import io.adjoe.protection.AdjoeProtectionLibrary;

public final class SdkTaskRunnable implements Runnable {
    public final int action;

    public SdkTaskRunnable(final int action) {
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                final ActivityResultLauncher launcher = ScanActivity.resultLauncher;
                return;
            }
            case 1: {
                com.applovin.impl.sdk.utils.w.k();
                return;
            }
            case 2: {
                final int receiverCode = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
            }
            case 3: {
                OSFocusHandler.a();
                return;
            }
            case 4: {
                BackgroundTasks.execute();
                return;
            }
            case 5: {
                final long currentTimeMillis = System.currentTimeMillis();
                // getLong falls back to the current time when the key is missing, so with no
                // stored value a request is sent; a stored time one minute ahead skips it.
                if (currentTimeMillis >= SPUtils.a.getLong("setting_request_time", currentTimeMillis)) {
                    // TCP is used only when config field u equals 1 and the manager's g flag is
                    // set; if u is 1 but g is false, HttpRequestManager.a() runs instead.
                    if (Global.ClassHolder.a.c().u == 1 && TcpRequestManager.ClassHolder.a.g) {
                        TcpRequestManager.ClassHolder.a.c();
                        return;
                    }
                    HttpRequestManager.a();
                }
                return;
            }
            case 6: {
                final Global global = Global.ClassHolder.a;
                try {
                    // Same choice as action 5, but this checks the manager's h flag rather than g.
                    if (global.c().u == 1 && TcpRequestManager.ClassHolder.a.h) {
                        TcpRequestManager.ClassHolder.a.b();
                        break;
                    }
                    final GetAttributionService getAttributionService = new GetAttributionService();
                    getAttributionService.b();
                    break;
                }
                catch (Exception ex) {
                    // The exception text is recorded before logging, so a failure in either the
                    // TCP or the service path is reported the same way.
                    RecordEventUtil.c(20005, ex.toString(), null, "SolarEngineSDK.DataCollationManager", "getAttribution()", 0);
                    ((LoggerWrapper)global.b()).b(ex);
                    break;
                }
            }
            case 7: {
                final SeDbManager manager = SeDbManager.ClassHolder.a;
                // Holding the manager's monitor keeps this update from interleaving with other
                // code synchronized on the same singleton.
                synchronized (manager) {
                    SQLiteDatabase database = null;
                    try {
                        database = manager.a.getReadableDatabase();
                        // A null or closed database skips the update with no error, but the
                        // finally block still receives it.
                        if (database != null && database.isOpen()) {
                            database.beginTransaction();
                            final ContentValues contentValues = new ContentValues();
                            contentValues.put("state", Integer.valueOf(3));
                            // One UPDATE changes every row whose state is 1 to state 3: three rows
                            // at 1 and two at 2 leave three rows at 3 and two untouched.
                            database.update("se_track_event", contentValues, "state = ?", new String[] { String.valueOf(1) });
                            // SQLite commits at endTransaction only if this flag is set, so an
                            // exception thrown by update() leaves the changes uncommitted.
                            database.setTransactionSuccessful();
                        }
                    }
                    catch (Exception ex) {
                        RecordEventUtil.c(20002, ex.toString(), null, "SolarEngineSDK.SeDbManager", "updateAll(int state)", 0);
                        ((LoggerWrapper)Global.ClassHolder.a.b()).e("SolarEngineSDK.SeDbManager", "update event db failed", ex);
                    }
                    finally {
                        // Runs after success, failure or a skipped update, and receives null when
                        // getReadableDatabase threw.
                        SeDbManager.e(database);
                    }
                }
                return;
            }
            case 8: {
                final Global global = Global.ClassHolder.a;
                try {
                    final Context context = global.a;
                    // Registration happens only when Objects.b accepts the context, the
                    // ConnectivityManager and the request.
                    if (Objects.b(context)) {
                        final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
                        final NetworkRequest networkRequest = new NetworkRequest.Builder().build();
                        final SENetworkChangeListener networkCallback = new SENetworkChangeListener();
                        if (Objects.b(connectivityManager) && Objects.b(networkRequest)) {
                            // A new listener is created on each run, so running action 8 twice
                            // registers two separate callbacks.
                            connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
                        }
                    }
                }
                catch (Exception ex) {
                    ((LoggerWrapper)global.b()).b(ex);
                }
                return;
            }
            default: {
                // Every action outside 0 to 8 ends up here.
                AdjoeProtectionLibrary.g.a();
            }
        }
    }
}
