package com.normeno.account;

/**
 * String resources of the account screens.
 */
public final class StringIds {
    public static final int accountOtpVerifySnack = R.string.accountOtpVerifySnack;
    public static final int account_file_size_too_large = R.string.account_file_size_too_large;
    public static final int account_logged_in_to = R.string.account_logged_in_to;
    public static final int appName = R.string.app_name;
    public static final int back_to_login = R.string.back_to_login;
    public static final int changePassword = R.string.changePassword;
    public static final int confirmPasswordEmpty = R.string.confirmPasswordEmpty;
    public static final int connectionTimeout = R.string.connectionTimeout;
    public static final int connection_timeout = R.string.connection_timeout;
    public static final int having_trouble = R.string.having_trouble;
    public static final int invalidOtpError = R.string.invalidOtpError;
    public static final int invalid_phone_number = R.string.invalid_phone_number;
    public static final int next = R.string.next;
    public static final int nextButtonLabel = R.string.nextButtonLabel;
    public static final int other_sign_in_options = R.string.other_sign_in_options;
    public static final int otpVerifyTitle = R.string.otpVerifyTitle;
    public static final int otpVerifyTitleReadOnly = R.string.otpVerifyTitleReadOnly;
    public static final int otp_notice = R.string.otp_notice;
    public static final int passwordEmpty = R.string.passwordEmpty;
    public static final int passwordResetFailed = R.string.passwordResetFailed;
    public static final int profileNetworkError = R.string.profileNetworkError;
    public static final int profileSaveFailed = R.string.profileSaveFailed;
    public static final int requestFailed = R.string.requestFailed;
    public static final int request_timed_out = R.string.request_timed_out;
    public static final int resendOtpMessage = R.string.resendOtpMessage;
    public static final int resend_otp = R.string.resend_otp;
    public static final int retry = R.string.retry;
    public static final int selectBirthDate = R.string.selectBirthDate;
    public static final int selectGenderMessage = R.string.selectGenderMessage;
    public static final int select_an_account = R.string.select_an_account;
    public static final int setPassword = R.string.setPassword;
    public static final int somethingWentWrong = R.string.somethingWentWrong;
    public static final int something_went_wrong = R.string.something_went_wrong;
    public static final int titleEdit = R.string.titleEdit;
    public static final int uploadFailedMessage = R.string.uploadFailedMessage;
    public static final int use_otp = R.string.use_otp;
    public static final int wrong_password = R.string.wrong_password;

    private StringIds() {
    }
}
