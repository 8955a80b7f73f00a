package com.normeno.rc.newsic.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A TV channel. defs lists the qualities it streams in, e.g. "sd,hd,fullhd".
 */
public class FeaturedMediaResponse {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("category")
    private String category;

    @Expose
    @SerializedName("defs")
    private String defs;

    @Expose
    @SerializedName("image")
    private String image;

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getDefs() {
        return defs;
    }

    public String getImage() {
        return image;
    }
}
