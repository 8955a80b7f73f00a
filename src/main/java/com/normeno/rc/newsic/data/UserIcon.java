/*
 * Holds a short user summary, with id, name, image string and image version string, which Reply
 * reads from its "user" key.
 */
package com.normeno.rc.newsic.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserIcon {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Read from "image" and kept as the raw string.
     */
    @Expose
    @SerializedName("image")
    private String imageURL;
    /**
     * Read from "img_ver" and kept as the raw string.
     */
    @Expose
    @SerializedName("img_ver")
    private String imageVersions;

    public int getId() {
        return id;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getImageVersions() {
        return imageVersions;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setImageVersions(String imageVersions) {
        this.imageVersions = imageVersions;
    }

    public void setName(String name) {
        this.name = name;
    }
}
