package com.normeno.rc.newsic.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds a tag with two name strings, read by Gson from the JSON keys "name" and "name_bn"; either
 * stays null if its key is missing.
 */
public class Tag {
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("name_bn")
    private String name_bn;

    public String getName() {
        return name;
    }

    public String getName_bn() {
        return name_bn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_bn(String name_bn) {
        this.name_bn = name_bn;
    }
}
