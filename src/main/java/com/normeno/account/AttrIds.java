/*
 * Holds animation and attribute identifiers; the first two alias animation resources directly.
 */
package com.normeno.account;

public final class AttrIds {
    public static final int loadingAnimation = R.anim.account_anim_loading;
    public static final int attrB = R.anim.account_anim_fade_in;
    public static final int attrC = 2130772038;
    public static final int attrD = 2130772039;
}
