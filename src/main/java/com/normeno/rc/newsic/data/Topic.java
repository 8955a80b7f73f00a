/*
 * Gson reads each field from the JSON key in its @SerializedName. SeeAllNews holds one Topic and
 * SourceWiseNews holds a list of them.
 */
package com.normeno.rc.newsic.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The class {@code Topic} is the blueprint of topic of different categories
 */
public class Topic {
    @Expose
    @SerializedName("color")
    private String color;
    /**
     * An Integer, like id and type, so it stays null when the key is missing; callers must check
     * for null before unboxing.
     */
    @Expose
    @SerializedName("count")
    private Integer count;
    /**
     * A primitive int, so a missing key leaves 0 and getFollowers never returns null.
     */
    @Expose
    @SerializedName("followers")
    private int followers;
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Read from "name_bn", so the field name and the JSON key differ.
     */
    @Expose
    @SerializedName("name_bn")
    private String nameBn;
    @Expose
    @SerializedName("type")
    private Integer type;

    public String getColor() {
        return color;
    }

    public Integer getCount() {
        return count;
    }

    public int getFollowers() {
        return followers;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameBn() {
        return nameBn;
    }

    public Integer getType() {
        return type;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameBn(String nameBn) {
        this.nameBn = nameBn;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
