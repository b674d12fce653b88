/*
 * Stand-in for com.valmenex.listeners.OfferWallInitListener of the ValmeNex offerwall SDK (not served
 * by any registry). Told the result of ValmeNex.init.
 */
package com.valmenex.listeners;

public interface OfferWallInitListener {
    void onInitSuccess();

    void onInitFailed(String error);

    void onAlreadyInitializing();
}
