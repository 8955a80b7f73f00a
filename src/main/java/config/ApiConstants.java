package config;

import app.constants.AppConstants;

/**
 * The article screen's request constants: the language selector sent with briefing and related
 * news requests.
 */
public class ApiConstants {
    public static final String API_VERSION = AppConstants.allKey;
}
