package com.normeno.account;

/**
 * Layouts of the account screens.
 */
public final class LayoutIds {
    public static final int activityNormenoAccount = R.layout.account_activity_normeno;
    public static final int activityPwdReset = R.layout.account_activity_pwd_reset;
    public static final int activityUpdateProfile = R.layout.account_activity_update_profile;
    public static final int bottomSheetImageSource = R.layout.account_bottom_sheet_image_source;
    public static final int cross_sign_in_fragment2 = R.layout.cross_sign_in_fragment2;
    public static final int cross_signin_row2 = R.layout.cross_signin_row2;
    public static final int dropDownItem = R.layout.account_drop_down_item;
    public static final int fileSizeExceedsDialog = R.layout.account_file_size_exceeds_dialog;
    public static final int fragmentBirthDate = R.layout.account_fragment_birth_date;
    public static final int fragmentOtpVerify = R.layout.account_fragment_otp_verify;
    public static final int fragment_camera = R.layout.fragment_camera;
    public static final int genderSelection = R.layout.account_gender_selection;
    public static final int item = R.layout.account_country_item;
    public static final int resend_otp_fragment2 = R.layout.resend_otp_fragment2;
    public static final int setPasswordFragment2 = R.layout.set_password_fragment2;

    private LayoutIds() {
    }
}
