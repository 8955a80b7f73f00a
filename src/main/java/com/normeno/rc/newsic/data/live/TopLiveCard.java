/*
 * Wraps a type string and one TopCardData, taken from the "type" and "data" keys. The nested data
 * is parsed with TopCardData's own field mappings.
 */
package com.normeno.rc.newsic.data.live;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopLiveCard {

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("data")
    private TopCardData data;

    public TopCardData getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public void setData(TopCardData data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * TopCardData has no toString, so data prints as its class name and hash code, not its
     * contents.
     */
    @Override
    public String toString() {
        return "TopLiveCard{" +
                "type='" + type + '\'' +
                ", data=" + data +
                '}';
    }
}
