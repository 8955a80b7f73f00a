package com.normeno.rc.newsic.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An upcoming TV programme: its start time (ISO), an optional cover image and the channel that
 * shows it.
 */
public class UpComingEventResponse {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("time")
    private String time;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("tv")
    private FeaturedMediaResponse tv;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getImage() {
        return image;
    }

    public FeaturedMediaResponse getTv() {
        return tv;
    }
}
