/*
 * Checks for connectivity by looking up a fixed host name. Any exception during the lookup, such
 * as an unknown host, makes the result false.
 */
package com.normeno.rc.newsic.data.connection;

import java.net.InetAddress;

public class Internet {

    public static final int LOADING = 1;
    public static final int LOADED = 2;
    public static final int FAILED = 3;


    //Verify Internet Connection
    public static boolean isInternetAvailable() {
        // Stays false unless the lookup finishes without throwing.
        boolean connection = false;
        try {
            InetAddress ipAddr = InetAddress.getByName("google.com");
            if (ipAddr.equals("")) {
                connection = false;
            } else {
                connection = true;
            }

        } catch (Exception e) {
            connection = false;
        }
        return connection;
    }
}
