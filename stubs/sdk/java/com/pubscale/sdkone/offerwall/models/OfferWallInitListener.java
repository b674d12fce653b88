/*
 * Stand-in for com.pubscale.sdkone.offerwall.models.OfferWallInitListener of the offerwall SDK in
 * package com.pubscale.sdkone.offerwall (not served to this build). Told the result of OfferWall.init.
 */
package com.pubscale.sdkone.offerwall.models;

import com.pubscale.sdkone.offerwall.models.errors.InitError;

public interface OfferWallInitListener {
    void onInitSuccess();

    void onInitFailed(InitError error);
}
