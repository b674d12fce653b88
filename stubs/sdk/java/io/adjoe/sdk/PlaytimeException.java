/*
 * Stand-in for io.adjoe.sdk.PlaytimeException of the rewarded-games offerwall SDK (not served by any
 * registry). Thrown by Playtime calls; the app matches on its message (e.g. NO_CONTENT).
 */
package io.adjoe.sdk;

public class PlaytimeException extends Exception {

    /** Message when there is no catalog screen to show. */
    static final String NO_CONTENT = "no content available";

    public PlaytimeException(String message) {
        super(message);
    }
}
