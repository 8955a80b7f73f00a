/*
 * Holds one key with a collected count and a total count, decoded from JSON by Gson; the numbers
 * are stored as received.
 */
package com.normeno.rc.newsic.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListUserBadgeData {


    /**
     * Nothing keeps collected at or below total, and any ratio a caller forms, such as 3 of 12
     * giving 25%, must guard against a total of zero.
     */
    @Expose
    @SerializedName(value = "collected")
    private int collected;

    @Expose
    @SerializedName(value = "key")
    private String key;

    @Expose
    @SerializedName(value = "total")
    private int total;

    public int getCollected() {
        return collected;
    }

    public String getKey() {
        return key;
    }

    public int getTotal() {
        return total;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
