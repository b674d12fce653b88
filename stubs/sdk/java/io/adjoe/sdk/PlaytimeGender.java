/*
 * Stand-in for io.adjoe.sdk.PlaytimeGender of the rewarded-games offerwall SDK (not served by any
 * registry). The values the app uses.
 */
package io.adjoe.sdk;

public enum PlaytimeGender {
    MALE,
    FEMALE,
    UNKNOWN
}
