/*
 * Mutable holder for one component's role, span, text and url, each kept and returned as given
 * through plain getters and setters.
 */
package com.normeno.rc.newsic.data.Journal;

public class ComponentClass {
    private String role;
    /**
     * Being an int, span reads as 0 until set, while the three String fields read as null.
     */
    private int span;
    private String text;
    private String url;

    public String getRole() {
        return this.role;
    }

    public int getSpan() {
        return this.span;
    }

    public String getText() {
        return this.text;
    }

    public String getUrl() {
        return this.url;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
