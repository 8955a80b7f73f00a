package com.normeno.rc.newsic.data.quiz;

import za.a_2;
import za.c_2;

/**
 * Fields are package-private, so classes in this package can touch them without the setters.
 */
public class QuizLeaderBoardUser {
    @a_2
    @c_2("id")
    Integer id;

    @a_2
    @c_2("image")
    String imageURL;

    @a_2
    @c_2("name")
    String name;

    @a_2
    @c_2("name_bn")
    String banglaName;

    /**
     * Tagged "img_ver", matching AppUser.imageVersionCorrect, not AppUser.imageVersion.
     */
    @a_2
    @c_2("img_ver")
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
