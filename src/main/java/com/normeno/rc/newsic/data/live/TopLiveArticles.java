/*
 * Header and items of a top live articles block: a limit, an update string, a title, a type and
 * TopLiveItem data. It implements Serializable, so Java serialization writes all five fields.
 */
package com.normeno.rc.newsic.data.live;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Serializing an instance also writes each element of data. Every TopLiveItem in it must therefore
 * be serializable, or writing fails.
 */
public class TopLiveArticles implements Serializable {

    /**
     * Primitive int, so it is 0 when "limit" is absent. Nothing here trims data to this count.
     */
    @Expose
    @SerializedName("limit")
    private int limit;

    @Expose
    @SerializedName("update")
    private String update;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Null until set or parsed. A missing "data" key leaves it null rather than empty.
     */
    @Expose
    @SerializedName("data")
    private List<TopLiveItem> data = null;

    public int getLimit() {
        return limit;
    }

    public List<TopLiveItem> getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUpdate() {
        return update;
    }

    public void setData(List<TopLiveItem> data) {
        this.data = data;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdate(String update) {
        this.update = update;
    }
}
