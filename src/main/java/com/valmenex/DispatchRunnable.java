/*
 * Packs one of 28 deferred calls into a Runnable. The constructor stores an opcode and two untyped
 * arguments, and run() casts them to the types the chosen case expects. Most cases hand both
 * values to a static method on a library class. A few do the work inline: finishing a job, passing
 * a name to Callables around a task, or running a request and routing the result to a callback.
 * MultiTaskRunnable posts opcodes 24 to 27 to deliver a task's value or exception on another
 * executor. An opcode paired with the wrong argument types fails with ClassCastException only when
 * run() executes.
 */
package com.valmenex;

import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;

import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool;
import androidx.constraintlayout.motion.widget.ViewTransition;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.lifecycle.DispatchQueue;
import androidx.room.MultiInstanceInvalidationClient;
import androidx.room.MultiInstanceInvalidationClient$callback$1;
import androidx.room.TransactionExecutor;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.background.greedy.TimeLimiter;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.utils.WorkForegroundRunnable;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.common.base.Supplier;
import com.google.common.util.concurrent.Callables;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.perf.config.DeviceCacheManager;
import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.log.LoggerWrapper;
import com.reyun.solar.engine.net.SeCallBack;
import com.reyun.solar.engine.net.SeRequest;
import com.reyun.solar.engine.net.SeResponse;
import com.reyun.solar.engine.net.SeResponseException;
import com.reyun.solar.engine.net.UrlConnectionLoader;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import retrofit2.Call;

public final class DispatchRunnable implements Runnable {
    /**
     * Any value outside 0 to 26, including negatives, reaches the last branch, which treats first
     * as io.adjoe.protection.core.g and second as an Exception.
     */
    public final int opcode;
    /**
     * Its expected type depends on opcode: for example a Runnable for 7 but a Supplier for 19.
     */
    public final Object first;
    /**
     * Argument order differs between cases: for 7 and 10 the library object is second, not first.
     */
    public final Object second;

    @Override
    public final void run() {
        // Each case casts first and second to fixed types, so nothing checks the pairing before
        // this point.
        switch (this.opcode) {
            case 0: {
                TrustedWebActivityServiceConnectionPool.a((TrustedWebActivityServiceConnectionPool)this.first, (Uri)this.second);
                return;
            }
            case 1: {
                ViewTransition.a((ViewTransition)this.first, (View[])this.second);
                return;
            }
            case 2: {
                ResourcesCompat.FontCallback.b((ResourcesCompat.FontCallback)this.first, (Typeface)this.second);
                return;
            }
            case 3: {
                FragmentStrictMode.a((FragmentStrictMode.Policy)this.first, (Violation)this.second);
                return;
            }
            case 4: {
                FragmentStrictMode.b((String)this.first, (Violation)this.second);
                return;
            }
            case 5: {
                DispatchQueue.a((DispatchQueue)this.first, (Runnable)this.second);
                return;
            }
            case 6: {
                MultiInstanceInvalidationClient$callback$1.f((MultiInstanceInvalidationClient)this.first, (String[])this.second);
                return;
            }
            case 7: {
                TransactionExecutor.a((Runnable)this.first, (TransactionExecutor)this.second);
                return;
            }
            case 8: {
                WorkerWrapper.a((WorkerWrapper)this.first, (ListenableFuture)this.second);
                return;
            }
            case 9: {
                TimeLimiter.a((TimeLimiter)this.first, (StartStopToken)this.second);
                return;
            }
            case 10: {
                ConstraintTracker.a((List)this.first, (ConstraintTracker)this.second);
                return;
            }
            case 11: {
                WorkForegroundRunnable.a((WorkForegroundRunnable)this.first, (SettableFuture)this.second);
                return;
            }
            case 12: {
                ConstraintTrackingWorker.b((ConstraintTrackingWorker)this.first, (ListenableFuture)this.second);
                return;
            }
            case 13: {
                com.applovin.exoplayer2.b.g.a_2.g((com.applovin.exoplayer2.b.g.a_2)this.first, (String)this.second);
                return;
            }
            case 14: {
                com.applovin.exoplayer2.l.w.a((com.applovin.exoplayer2.l.w)this.first, (com.applovin.exoplayer2.l.w.b)this.second);
                return;
            }
            case 15: {
                com.applovin.exoplayer2.m.n.a_2.h((com.applovin.exoplayer2.m.n.a_2)this.first, (com.applovin.exoplayer2.m.o)this.second);
                return;
            }
            case 16: {
                com.applovin.exoplayer2.m.n.a_2.f((com.applovin.exoplayer2.m.n.a_2)this.first, (String)this.second);
                return;
            }
            case 17: {
                com.applovin.exoplayer2.m.n.a_2.a((com.applovin.exoplayer2.m.n.a_2)this.first, (Exception)this.second);
                return;
            }
            case 18: {
                final JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService)this.first;
                final JobParameters jobParameters = (JobParameters)this.second;
                final int schedulerCode = JobInfoSchedulerService.c;
                // Passing false for needsReschedule tells JobScheduler the job is complete and
                // should not be retried.
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                return;
            }
            case 19: {
                final Supplier supplier = (Supplier)this.first;
                final Runnable runnable = (Runnable)this.second;
                final Thread currentThread = Thread.currentThread();
                // The original name is captured before the supplier's value and the thread go to
                // Callables.a. The boolean result then decides whether that captured name is
                // passed back in the finally block, which runs even if the runnable throws.
                final String name = currentThread.getName();
                final boolean restoreName = Callables.a((String)supplier.get(), currentThread);
                try {
                    runnable.run();
                }
                finally {
                    if (restoreName) {
                        Callables.a(name, currentThread);
                    }
                }
                return;
            }
            case 20: {
                DeviceCacheManager.a((DeviceCacheManager)this.first, (Context)this.second);
                return;
            }
            case 21: {
                com.pubscale.caterpillar.analytics.f0.a((Call)this.first, (com.pubscale.caterpillar.analytics.f0)this.second);
                return;
            }
            case 22: {
                com.pubscale.sdkone.offerwall.o.a((Call)this.first, (com.pubscale.sdkone.offerwall.o)this.second);
                return;
            }
            case 23: {
                final UrlConnectionLoader urlConnectionLoader = (UrlConnectionLoader)this.first;
                final SeCallBack seCallBack = (SeCallBack)this.second;
                final Global global = Global.ClassHolder.a;
                // The request is read before the call, so every callback, whether it reports
                // success or failure, receives this same SeRequest.
                final SeRequest request = urlConnectionLoader.a;
                SeResponse seResponse;
                try {
                    // Any throwable from b() is caught below and turned into an SeResponse with a
                    // null first argument and a negative code, so the callback still runs and
                    // nothing escapes to the executor.
                    seResponse = urlConnectionLoader.b();
                }
                catch (SocketTimeoutException ex) {
                    ((LoggerWrapper)global.b()).b(ex);
                    final String message = ex.getMessage();
                    // Timeouts get code -4, apart from the -3 given to other failures;
                    // SocketTimeoutException is caught first because it is itself an IOException.
                    seResponse = new SeResponse(null, -4, message);
                    seCallBack.a(request, seResponse);
                    return;
                }
                catch (IOException ex) {
                    ((LoggerWrapper)global.b()).b(ex);
                    String message;
                    // For an SeResponseException its errorMsg field is used instead of
                    // getMessage().
                    if (ex instanceof SeResponseException) {
                        message = ((SeResponseException)ex).errorMsg;
                    }
                    else {
                        message = ex.getMessage();
                    }
                    seResponse = new SeResponse(null, -3, message);
                    seCallBack.a(request, seResponse);
                    return;
                }
                catch (Throwable throwable) {
                    ((LoggerWrapper)global.b()).d(throwable);
                    // Everything that is not an IOException, including Errors, also gets code -3.
                    final String message = throwable.getMessage();
                    seResponse = new SeResponse(null, -3, message);
                    seCallBack.a(request, seResponse);
                    return;
                }
                int successful = 0;
                final int statusCode = seResponse.b;
                // Only codes from 200 to 299 count as success: 200 or 204 go to b, while 199, 301
                // or 500 go to a with the same response.
                if (200 <= statusCode) {
                    if (statusCode < 300) {
                        successful = 1;
                    }
                }
                if (successful != 0) {
                    seCallBack.b(request, seResponse);
                    return;
                }
                seCallBack.a(request, seResponse);
                break;
            }
            // Cases 24 to 27 deliver MultiTaskRunnable results: 24 and 26 pass a value, while 25
            // and the default pass an Exception.
            case 24: {
                ((io.adjoe.core.net.i)this.first).a(this.second);
                return;
            }
            case 25: {
                ((io.adjoe.core.net.i)this.first).a((Exception)this.second);
                return;
            }
            case 26: {
                ((io.adjoe.protection.core.g)this.first).a(this.second);
                return;
            }
            default: {
                ((io.adjoe.protection.core.g)this.first).onFailure((Exception)this.second);
            }
        }
    }

    /**
     * Arguments are stored as given; their types are checked against the opcode only by the casts
     * in run().
     */
    public DispatchRunnable(int opcode, Object first, Object second) {
        this.opcode = opcode;
        this.first = first;
        this.second = second;
    }
}
