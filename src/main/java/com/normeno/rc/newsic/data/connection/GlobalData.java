package com.normeno.rc.newsic.data.connection;

/**
 * The field is not final, so any code can reassign it at runtime.
 */
public class GlobalData {
    //API key used for testing
    public static String ApiKeyTesting = "YOUR_API_KEY";
}
