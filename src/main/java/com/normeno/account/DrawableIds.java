package com.normeno.account;

/**
 * Drawable resources of the account screens.
 */
public final class DrawableIds {
    public static final int acceptButtonBackground = R.drawable.acceptButtonBackground;
    public static final int acceptButtonIcon = R.drawable.acceptButtonIcon;
    public static final int backArrow = R.drawable.backArrow;
    public static final int defaultAvatar = R.drawable.defaultAvatar;
    public static final int defaultProfileImage = R.drawable.defaultProfileImage;
    public static final int femaleIconSelected = R.drawable.femaleIconSelected;
    public static final int femaleIconUnselected = R.drawable.femaleIconUnselected;
    public static final int female_selected_icon = R.drawable.female_selected_icon;
    public static final int female_unselected_icon = R.drawable.female_unselected_icon;
    public static final int ic_back = R.drawable.ic_back;
    public static final int ic_back_arrow = R.drawable.ic_back_arrow;
    public static final int ic_camera_back = R.drawable.ic_camera_back;
    public static final int ic_camera_front = R.drawable.ic_camera_front;
    public static final int ic_flash_auto = R.drawable.ic_flash_auto;
    public static final int ic_flash_off = R.drawable.ic_flash_off;
    public static final int ic_flash_on = R.drawable.ic_flash_on;
    public static final int ic_grid_off = R.drawable.ic_grid_off;
    public static final int ic_grid_on = R.drawable.ic_grid_on;
    public static final int ic_hdr_off = R.drawable.ic_hdr_off;
    public static final int ic_hdr_on = R.drawable.ic_hdr_on;
    public static final int ic_mail = R.drawable.ic_mail;
    public static final int ic_timer = R.drawable.ic_timer;
    public static final int ic_timer_10 = R.drawable.ic_timer_10;
    public static final int ic_timer_3 = R.drawable.ic_timer_3;
    public static final int ic_timer_off = R.drawable.ic_timer_off;
    public static final int maleIconSelected = R.drawable.maleIconSelected;
    public static final int maleIconUnselected = R.drawable.maleIconUnselected;
    public static final int male_selected_icon = R.drawable.male_selected_icon;
    public static final int male_unselected_icon = R.drawable.male_unselected_icon;
    public static final int password_icon = R.drawable.password_icon;
    public static final int pinDefaultBackground = R.drawable.pinDefaultBackground;
    public static final int pinErrorBackground = R.drawable.pinErrorBackground;
    public static final int selectedBackground = R.drawable.selectedBackground;
    public static final int selected_background = R.drawable.selected_background;
    public static final int sheetBackground = R.drawable.sheetBackground;
    public static final int unselectedBackground = R.drawable.unselectedBackground;
    public static final int unselected_background = R.drawable.unselected_background;
    public static final int upArrow = R.drawable.upArrow;

    private DrawableIds() {
    }
}
