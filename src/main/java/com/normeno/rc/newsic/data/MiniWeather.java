package com.normeno.rc.newsic.data;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The condition part of a Weather: its text and the weatherbit icon code.
 */
public class MiniWeather implements Serializable {

    @Expose
    @SerializedName("icon")
    private String icon;

    @Expose
    @SerializedName("description")
    private String description;

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }
}
