package model;

/**
 * How the phone screen signs in: with an OTP sent by SMS, or with the account's password.
 */
public enum LoginType {
    OTP, PASSWORD
}
