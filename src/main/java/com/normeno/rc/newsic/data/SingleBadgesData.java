/*
 * Holds one badge: its key, two name strings, section and weight come from JSON, and status, total
 * and collected are extra counters. It implements Serializable so Java serialization can pass it,
 * and Comparable so a list of badges can be sorted by weight.
 */
package com.normeno.rc.newsic.data;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SingleBadgesData implements Serializable, Comparable {
    @Expose
    @SerializedName(value = "key")
    private String key;
    @Expose
    @SerializedName(value = "name")
    private String name;
    @Expose
    @SerializedName(value = "name_bn")
    private String name_bn;
    @Expose
    @SerializedName(value = "section")
    private String section;
    @Expose
    @SerializedName(value = "weight")
    private int weight;
    private int status;
    private int total;
    private int collected;

    /**
     * Returns the other weight minus this weight, so sorting puts higher weights first. Example:
     * this weight 5 and other weight 8 give 3, positive, so this badge sorts after the other. The
     * argument must be a SingleBadgesData, or the cast throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return (int) (((SingleBadgesData) o).getWeight() - this.weight);
    }

    public int getCollected() {
        return collected;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getName_bn() {
        return name_bn;
    }

    public String getSection() {
        return section;
    }

    public int getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public int getWeight() {
        return weight;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_bn(String name_bn) {
        this.name_bn = name_bn;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
