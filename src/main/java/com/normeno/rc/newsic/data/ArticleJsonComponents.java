package com.normeno.rc.newsic.data;

import za.a_2;
import za.c_2;

/**
 * All four fields are plain strings, span included. Any of them may be null.
 */
public class ArticleJsonComponents {
    @a_2
    @c_2("role")
    private String role;

    @a_2
    @c_2("span")
    private String span;

    @a_2
    @c_2("text")
    private String text;

    @a_2
    @c_2("url")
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
