package com.normeno.rc.newsic.data;

import json.ExposedField;
import json.SerializedKey;

/**
 * "image" fills imageURL and "img_ver" fills imageVersions, both kept as raw strings. id is an int
 * and reads 0 when never set.
 */
public class UserIcon {
    @ExposedField
    @SerializedKey("id")
    private int id;
    @ExposedField
    @SerializedKey("name")
    private String name;
    @ExposedField
    @SerializedKey("image")
    private String imageURL;
    @ExposedField
    @SerializedKey("img_ver")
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
