/*
 * Stand-in for com.pubscale.sdkone.offerwall.OfferWallConfig of the offerwall SDK in package
 * com.pubscale.sdkone.offerwall (not served to this build). Built by the app with
 * Builder(ctx, appId).setUniqueId/.setLoaderBackgroundBitmap/.setLoaderForegroundBitmap/
 * .setFullscreenEnabled/.build(); the wall screen shows it.
 */
package com.pubscale.sdkone.offerwall;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Builder gathers settings through chained setters that return the same builder, and build()
 * copies each value once into final fields; setters left uncalled leave null bitmaps and id, and
 * fullscreen false.
 */
public final class OfferWallConfig {
    final Context context;
    final String appId;
    final String uniqueId;
    final Bitmap loaderBackgroundBitmap;
    final Bitmap loaderForegroundBitmap;
    final boolean fullscreenEnabled;

    private OfferWallConfig(Builder b) {
        this.context = b.context;
        this.appId = b.appId;
        this.uniqueId = b.uniqueId;
        this.loaderBackgroundBitmap = b.loaderBackgroundBitmap;
        this.loaderForegroundBitmap = b.loaderForegroundBitmap;
        this.fullscreenEnabled = b.fullscreenEnabled;
    }

    public static final class Builder {
        private final Context context;
        private final String appId;
        private String uniqueId;
        private Bitmap loaderBackgroundBitmap;
        private Bitmap loaderForegroundBitmap;
        private boolean fullscreenEnabled;

        public Builder(Context context, String appId) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.appId = appId;
        }

        public Builder setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public Builder setLoaderBackgroundBitmap(Bitmap bitmap) {
            this.loaderBackgroundBitmap = bitmap;
            return this;
        }

        public Builder setLoaderForegroundBitmap(Bitmap bitmap) {
            this.loaderForegroundBitmap = bitmap;
            return this;
        }

        public Builder setFullscreenEnabled(boolean fullscreenEnabled) {
            this.fullscreenEnabled = fullscreenEnabled;
            return this;
        }

        public OfferWallConfig build() {
            return new OfferWallConfig(this);
        }
    }
}
