/*
 * Holds two flags, bell and following, read from JSON by Gson; when either key is absent its flag
 * stays false, so a missing key and an explicit false look alike.
 */
package com.normeno.rc.newsic.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MeData {


    @Expose
    @SerializedName(value = "bell")
    private boolean bell;

    @Expose
    @SerializedName(value = "following")
    private boolean following;

    public boolean isBell() {
        return bell;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setBell(boolean bell) {
        this.bell = bell;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }
}
