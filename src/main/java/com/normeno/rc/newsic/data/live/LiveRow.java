/*
 * Row of a live card with title, status, icon root and RowItem items. It has no accessors, so the
 * fields are reachable only through reflection such as Gson's.
 */
package com.normeno.rc.newsic.data.live;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LiveRow {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("items")
    private List<RowItem> items;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("icon_root")
    private String icon_root;

}
