/*
 * Stand-in for io.adjoe.sdk.PlaytimeOptions of the rewarded-games offerwall SDK (not served by any
 * registry). The app chains setUserId(..).setUserProfile(..) and passes it to Playtime.init.
 */
package io.adjoe.sdk;

public class PlaytimeOptions {
    private String userId;
    private PlaytimeUserProfile userProfile;

    public PlaytimeOptions() {
    }

    public PlaytimeOptions setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public PlaytimeOptions setUserProfile(PlaytimeUserProfile userProfile) {
        this.userProfile = userProfile;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public PlaytimeUserProfile getUserProfile() {
        return userProfile;
    }
}
