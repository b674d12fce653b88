/*
 * Stand-in for com.pubscale.sdkone.offerwall.models.errors.InitError of the offerwall SDK in package
 * com.pubscale.sdkone.offerwall (not served to this build). Handed to
 * OfferWallInitListener.onInitFailed.
 */
package com.pubscale.sdkone.offerwall.models.errors;

public final class InitError {
    private final String message;

    public InitError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "InitError: " + message;
    }
}
