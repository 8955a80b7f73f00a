/*
 * Gson-mapped horoscope entry that mixes string fields (color, direction, number, text, type) with
 * boxed Integer fields (family, job, relation, wealth). Every value is returned as read, with no
 * defaults or range checks.
 */
package com.normeno.rc.newsic.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HoroscopeData {

    @Expose
    @SerializedName("color")
    private String color;

    @Expose
    @SerializedName("direction")
    private String direction;

    /**
     * family, job, relation and wealth are Integer rather than int, so a missing or null key stays
     * null instead of becoming 0. Code that unboxes them, such as int x = getJob(), throws
     * NullPointerException in that case.
     */
    @Expose
    @SerializedName("family")
    private Integer family;

    @Expose
    @SerializedName("job")
    private Integer job;

    /**
     * number is a String despite its name, so any numeric use requires parsing by the caller.
     */
    @Expose
    @SerializedName("number")
    private String number;

    @Expose
    @SerializedName("relation")
    private Integer relation;

    @Expose
    @SerializedName("text")
    private String text;

    /**
     * type is a free String. Nothing in the class restricts it to a set of values.
     */
    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("wealth")
    private Integer wealth;


    public String getColor() {
        return color;
    }

    public String getDirection() {
        return direction;
    }

    public Integer getFamily() {
        return family;
    }

    public Integer getJob() {
        return job;
    }

    public String getNumber() {
        return number;
    }

    public Integer getRelation() {
        return relation;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public Integer getWealth() {
        return wealth;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setFamily(Integer family) {
        this.family = family;
    }

    public void setJob(Integer job) {
        this.job = job;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setRelation(Integer relation) {
        this.relation = relation;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWealth(Integer wealth) {
        this.wealth = wealth;
    }
}
