/*
 * Parsed content of a "live_card" object, made by LiveCardDeserializer. It holds one TopCardTitle
 * and a list of TopCardRows.
 */
package com.normeno.rc.newsic.data.live;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopCardData {
    @Expose
    @SerializedName("title")
    private TopCardTitle title;

    /**
     * Null when "rows" is absent.
     */
    @Expose
    @SerializedName("rows")
    private List<TopCardRows> rows;

    public List<TopCardRows> getRows() {
        return rows;
    }

    public TopCardTitle getTitle() {
        return title;
    }

    public void setRows(List<TopCardRows> rows) {
        this.rows = rows;
    }

    public void setTitle(TopCardTitle title) {
        this.title = title;
    }
}
