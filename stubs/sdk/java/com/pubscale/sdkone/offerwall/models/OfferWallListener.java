/*
 * Stand-in for com.pubscale.sdkone.offerwall.models.OfferWallListener of the offerwall SDK in package
 * com.pubscale.sdkone.offerwall (not served to this build). Told by OfferWall.launch and the wall
 * screen (OfferWallActivity) what happens to the wall.
 */
package com.pubscale.sdkone.offerwall.models;

public interface OfferWallListener {
    void onOfferWallShowed();

    void onOfferWallClosed();

    void onFailed(String message);

    void onRewardClaimed(Reward reward);
}
