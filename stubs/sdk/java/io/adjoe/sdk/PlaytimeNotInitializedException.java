/*
 * Stand-in for io.adjoe.sdk.PlaytimeNotInitializedException of the rewarded-games offerwall SDK (not
 * served by any registry). Thrown by Playtime calls made before Playtime.init has succeeded.
 */
package io.adjoe.sdk;

public class PlaytimeNotInitializedException extends PlaytimeException {

    public PlaytimeNotInitializedException() {
        super("the SDK is not initialised");
    }
}
