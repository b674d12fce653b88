/*
 * Wraps a CpuGaugeCollector and a Timer in a Runnable so that a single class can stand for two
 * scheduled tasks. The opcode picks which static method on CpuGaugeCollector receives both values:
 * 0 calls b, and any other value, including negatives, calls a.
 */
package com.valmenex;

import com.google.firebase.perf.session.gauges.CpuGaugeCollector;
import com.google.firebase.perf.util.Timer;

public final class CpuGaugeRunnable implements Runnable {
    public final int opcode;
    public final CpuGaugeCollector collector;
    public final Timer timer;

    public CpuGaugeRunnable(final CpuGaugeCollector collector, final Timer timer, final int opcode) {
        this.opcode = opcode;
        this.collector = collector;
        this.timer = timer;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0: {
                CpuGaugeCollector.b(this.collector, this.timer);
                return;
            }
            default: {
                CpuGaugeCollector.a(this.collector, this.timer);
            }
        }
    }
}
