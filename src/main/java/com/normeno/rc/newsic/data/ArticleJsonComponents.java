/*
 * Maps one element of ArticleDetailJsonData's components list. All four fields are Strings read
 * from keys of the same name and returned unchanged. None is required or validated, so a missing
 * key leaves its field null.
 */
package com.normeno.rc.newsic.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArticleJsonComponents {
    @Expose
    @SerializedName("role")
    private String role;

    @Expose
    @SerializedName("span")
    private String span;

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("url")
    private String url;

    public String getRole() {
        return role;
    }

    public String getSpan() {
        return span;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSpan(String span) {
        this.span = span;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
