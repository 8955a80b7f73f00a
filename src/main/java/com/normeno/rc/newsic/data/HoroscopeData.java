package com.normeno.rc.newsic.data;

import za.a_2;
import za.c_2;

/**
 * family, job, relation and wealth are boxed Integer and may be null. Unboxing them into int
 * throws NullPointerException. number is kept as a String, not a numeric type.
 */
public class HoroscopeData {

    @a_2
    @c_2("color")
    private String color;

    @a_2
    @c_2("direction")
    private String direction;

    @a_2
    @c_2("family")
    private Integer family;

    @a_2
    @c_2("job")
    private Integer job;

    @a_2
    @c_2("number")
    private String number;

    @a_2
    @c_2("relation")
    private Integer relation;

    @a_2
    @c_2("text")
    private String text;

    @a_2
    @c_2("type")
    private String type;

    @a_2
    @c_2("wealth")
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
