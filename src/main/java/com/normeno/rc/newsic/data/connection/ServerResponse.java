/*
 * Plain holder of three public strings, set directly without accessors.
 */
package com.normeno.rc.newsic.data.connection;

public class ServerResponse {

    public String ver;
    public String ext;
    public String root;

}
