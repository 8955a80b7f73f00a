/*
 * Holds one prize entry made of badge, pos and prize strings, decoded from JSON by Gson.
 */
package com.normeno.rc.newsic.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrizeData {


    @Expose
    @SerializedName(value = "badge")
    private String badge;

    /**
     * pos is a String, so sorting prizes by it compares text, where "10" comes before "2", unless
     * the caller parses it first.
     */
    @Expose
    @SerializedName(value = "pos")
    private String pos;

    @Expose
    @SerializedName(value = "prize")
    private String prize;

    public String getBadge() {
        return badge;
    }

    public String getPos() {
        return pos;
    }

    public String getPrize() {
        return prize;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }
}
