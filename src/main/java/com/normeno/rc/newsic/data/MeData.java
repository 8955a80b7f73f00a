package com.normeno.rc.newsic.data;

import za.a_2;
import za.c_2;

/**
 * Both flags are primitives that read false until set, so there is no separate unknown state.
 */
public class MeData {


    @a_2
    @c_2(value = "bell")
    private boolean bell;

    @a_2
    @c_2(value = "following")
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
