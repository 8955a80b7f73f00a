package com.normeno.rc.newsic.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One fixture. data is a JSON string that FixtureAdapter parses into FixtureData; type 0 is
 * cricket and any other value football.
 */
public class FixtureResponse {

    @Expose
    @SerializedName("data")
    private String data;

    @Expose
    @SerializedName("result")
    private String result;

    @Expose
    @SerializedName("time")
    private String time;

    @Expose
    @SerializedName("type")
    private int type;

    public String getData() {
        return data;
    }

    public String getResult() {
        return result;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }
}
