/*
 * Stand-in for io.adjoe.sdk.PlaytimeInitialisationListener of the rewarded-games offerwall SDK (not
 * served by any registry). Told the result of Playtime.init.
 */
package io.adjoe.sdk;

public interface PlaytimeInitialisationListener {
    void onInitialisationFinished();

    void onInitialisationError(Exception exception);
}
