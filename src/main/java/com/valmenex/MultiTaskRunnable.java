/*
 * Runnable holding up to five untyped arguments. Opcode 0 forwards them to WorkerUpdater.a. The
 * other branches run a task and report its outcome to a callback: opcode 1 for the
 * io.adjoe.core.net types and any other opcode for the io.adjoe.protection.core types. Both task
 * branches run the task, read its value and, if a callback exists, deliver the value or exception
 * directly when the source and target handles are the same object. Otherwise they post a
 * DispatchRunnable to whatever dispatcher.b returns for the target. DispatchRunnable opcodes 24
 * and 25 carry the core.net value and exception, and 26 and 27 the protection.core ones.
 */
package com.valmenex;

import androidx.work.WorkRequest;
import androidx.work.impl.OperationImpl;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkerUpdater;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;

public final class MultiTaskRunnable implements Runnable {
    /**
     * 0 selects WorkerUpdater, 1 the core.net task flow, and any other value the protection.core
     * flow.
     */
    public final int opcode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0: {
                WorkerUpdater.a((WorkManagerImpl)this.first, (String)this.second, (OperationImpl)this.third, (Function0)this.fourth, (WorkRequest)this.fifth);
                return;
            }
            case 1: {
                final io.adjoe.core.net.d dispatcher = (io.adjoe.core.net.d)this.first;
                final io.adjoe.core.net.o task = (io.adjoe.core.net.o)this.second;
                final io.adjoe.core.net.c sourceThread = (io.adjoe.core.net.c)this.third;
                final io.adjoe.core.net.c targetThread = (io.adjoe.core.net.c)this.fourth;
                final io.adjoe.core.net.i callback = (io.adjoe.core.net.i)this.fifth;
                // Throws NullPointerException at this point if dispatcher is null, before the task
                // runs.
                dispatcher.getClass();
                try {
                    task.run();
                    // An exception from either run() or get() goes to the catch below, so both
                    // reach the callback the same way.
                    final Object value = task.get();
                    // With a null callback the task still runs, but its outcome is dropped.
                    if (callback != null) {
                        // Reference equality, not equals(): only the same handle object makes the
                        // callback run inline on this thread.
                        if (sourceThread == targetThread) {
                            callback.a(value);
                        } else {
                            dispatcher.b(targetThread).execute(new DispatchRunnable(24, callback, value));
                        }
                    }
                    return;
                }
                catch (Exception ex) {
                    if (callback != null) {
                        if (sourceThread == targetThread) {
                            callback.a(ex);
                        } else {
                            dispatcher.b(targetThread).execute(new DispatchRunnable(25, callback, ex));
                        }
                    }
                    return;
                }
            }
            default: {
                final io.adjoe.protection.core.b dispatcher = (io.adjoe.protection.core.b)this.first;
                final io.adjoe.protection.core.i task = (io.adjoe.protection.core.i)this.second;
                final io.adjoe.protection.core.a_2 sourceThread = (io.adjoe.protection.core.a_2)this.third;
                final io.adjoe.protection.core.a_2 targetThread = (io.adjoe.protection.core.a_2)this.fourth;
                final io.adjoe.protection.core.g callback = (io.adjoe.protection.core.g)this.fifth;
                dispatcher.getClass();
                try {
                    task.run();
                    final Object value = task.get();
                    if (callback != null) {
                        if (sourceThread == targetThread) {
                            callback.a(value);
                        } else {
                            dispatcher.b(targetThread).execute(new DispatchRunnable(26, callback, value));
                        }
                    }
                    return;
                }
                catch (Exception onFailure) {
                    // Same delivery rule as the core.net branch, but failures go to onFailure, and
                    // cross-handle delivery uses DispatchRunnable opcode 27.
                    if (callback != null) {
                        if (sourceThread == targetThread) {
                            callback.onFailure(onFailure);
                        } else {
                            dispatcher.b(targetThread).execute(new DispatchRunnable(27, callback, onFailure));
                        }
                    }
                }
            }
        }
    }

    /**
     * The opcode comes last here, whereas DispatchRunnable takes it first; fourth is declared
     * Serializable but stored as Object.
     */
    public MultiTaskRunnable(Object first, Object second, Object third, Serializable fourth, Object fifth, int opcode) {
        this.opcode = opcode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }
}
