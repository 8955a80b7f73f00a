package com.normeno.rc.newsic.data.live;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One headline of the live slider; time is an ISO date string.
 */
public class TopLiveItem implements Serializable {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("time")
    private String time;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }
}
