/*
 * Wraps a MemoryGaugeCollector and a Timer in a Runnable so one class can stand for two scheduled
 * tasks. Unlike CpuGaugeRunnable, opcode 0 here calls the static method a, and any other value
 * calls b, each receiving both stored values.
 */
package com.valmenex;

import com.google.firebase.perf.session.gauges.MemoryGaugeCollector;
import com.google.firebase.perf.util.Timer;

public final class MemoryGaugeRunnable implements Runnable {
    public final int opcode;
    public final MemoryGaugeCollector collector;
    public final Timer timer;

    public MemoryGaugeRunnable(final MemoryGaugeCollector collector, final Timer timer, final int opcode) {
        this.opcode = opcode;
        this.collector = collector;
        this.timer = timer;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0: {
                MemoryGaugeCollector.a(this.collector, this.timer);
                return;
            }
            default: {
                MemoryGaugeCollector.b(this.collector, this.timer);
            }
        }
    }
}
