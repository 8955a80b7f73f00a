package com.normeno.rc.newsic.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A team of a fixture. flag is the code of its flag image under AppConstants.flagsCdnUrl.
 */
public class TeamData {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("flag")
    private String flag;

    public String getName() {
        return name;
    }

    public String getFlag() {
        return flag;
    }
}
