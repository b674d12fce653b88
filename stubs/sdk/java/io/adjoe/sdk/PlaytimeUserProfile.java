/*
 * Stand-in for io.adjoe.sdk.PlaytimeUserProfile of the rewarded-games offerwall SDK (not served by any
 * registry). Built by the app as PlaytimeUserProfile(gender, birthday); the catalog screen shows it.
 */
package io.adjoe.sdk;

import java.util.Date;

public class PlaytimeUserProfile {
    private final PlaytimeGender gender;
    private final Date birthday;

    public PlaytimeUserProfile(PlaytimeGender gender, Date birthday) {
        this.gender = gender == null ? PlaytimeGender.UNKNOWN : gender;
        this.birthday = birthday == null ? null : new Date(birthday.getTime());
    }

    public PlaytimeGender getGender() {
        return gender;
    }

    public Date getBirthday() {
        return birthday == null ? null : new Date(birthday.getTime());
    }
}
