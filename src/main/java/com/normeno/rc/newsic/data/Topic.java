package com.normeno.rc.newsic.data;

import json.ExposedField;
import json.SerializedKey;

/**
 * The class {@code Topic} is the blueprint of topic of different categories
 */
public class Topic {
    /**
     * count, id and type are boxed and stay null when never set. followers is an int and reads 0
     * instead. The key "name_bn" fills nameBn.
     */
    @ExposedField
    @SerializedKey("color")
    private String color;
    @ExposedField
    @SerializedKey("count")
    private Integer count;
    @ExposedField
    @SerializedKey("followers")
    private int followers;
    @ExposedField
    @SerializedKey("id")
    private Integer id;
    @ExposedField
    @SerializedKey("name")
    private String name;
    @ExposedField
    @SerializedKey("name_bn")
    private String nameBn;
    @ExposedField
    @SerializedKey("type")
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
