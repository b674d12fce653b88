/*
 * Stand-in for com.reyun.solar.engine.SolarEngineConfig of the attribution SDK (not served by any
 * registry). Only what the app uses: Builder().build() and the field c, which switches on logging of
 * every tracked event (the app sets it to false).
 */
package com.reyun.solar.engine;

public class SolarEngineConfig {

    /** Log each tracked event through android.util.Log when true. */
    public boolean c;

    private SolarEngineConfig(boolean logEnabled) {
        this.c = logEnabled;
    }

    public static class Builder {
        private boolean logEnabled;

        public Builder() {
        }

        public SolarEngineConfig build() {
            return new SolarEngineConfig(logEnabled);
        }
    }
}
