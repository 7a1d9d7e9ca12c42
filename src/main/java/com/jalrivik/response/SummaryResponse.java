/*
 * Response wrapping one UserProfile. setProfile and setUserProfile both write it, and getProfile
 * returns whichever was set last.
 */
package com.jalrivik.response;

import com.jalrivik.model.UserProfile;

public class SummaryResponse extends BaseResponse {
    UserProfile profile;

    public UserProfile getProfile() {
        return profile;
    }

    public void setProfile(UserProfile profile) {
        this.profile = profile;
    }

    /** Same as setProfile. */
    public void setUserProfile(UserProfile profile) {
        this.profile = profile;
    }
}
