/*
 * The user shown in a leaderboard row: id, name, the "name_bn" name, image URL and image version.
 * The fields have package access, so code in this package can read them without the getters. The
 * "img_ver" key is the same one AppUser maps to imageVersionCorrect.
 */
package com.normeno.rc.newsic.data.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizLeaderBoardUser {
    /**
     * Boxed Integer, so a missing id stays null rather than 0.
     */
    @Expose
    @SerializedName("id")
    Integer id;

    @Expose
    @SerializedName("image")
    String imageURL;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("name_bn")
    String banglaName;

    @Expose
    @SerializedName("img_ver")
    String imageVersion;

    public String getBanglaName() {
        return banglaName;
    }

    public Integer getId() {
        return id;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getImageVersion() {
        return imageVersion;
    }

    public String getName() {
        return name;
    }

    public void setBanglaName(String banglaName) {
        this.banglaName = banglaName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setImageVersion(String imageVersion) {
        this.imageVersion = imageVersion;
    }

    public void setName(String name) {
        this.name = name;
    }
}
