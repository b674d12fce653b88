/*
 * ThreadFactory that passes each runnable, with the name fixed at construction, to ai.a and
 * returns the thread it gives back.
 */
package com.valmenex;

import com.applovin.exoplayer2.l.ai;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final String name;

    public NamedThreadFactory(final String name) {
        this.name = name;
    }

    @Override
    public final Thread newThread(final Runnable runnable) {
        return ai.a(runnable, this.name);
    }
}
