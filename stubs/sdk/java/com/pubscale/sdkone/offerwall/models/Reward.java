/*
 * Stand-in for com.pubscale.sdkone.offerwall.models.Reward of the offerwall SDK in package
 * com.pubscale.sdkone.offerwall (not served to this build). It only types
 * OfferWallListener.onRewardClaimed; the app reads no member, and the stand-in wall grants no rewards.
 */
package com.pubscale.sdkone.offerwall.models;

public final class Reward {
    private Reward() {
    }
}
