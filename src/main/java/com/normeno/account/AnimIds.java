package com.normeno.account;

/**
 * Animation resources of the account screens.
 */
public final class AnimIds {
    public static final int account_anim_image_zoom_in = R.anim.account_anim_image_zoom_in;

    private AnimIds() {
    }
}
