package com.normeno.rc.newsic.data;

import java.util.List;

import za.a_2;
import za.c_2;

/**
 * Paging holder. The comment list sits under "results", and nextURL and previousURL are kept as
 * raw strings that may be null.
 */
public class CommentsResponse {
    @a_2
    @c_2("results")
    private List<Comment> comments;

    @a_2
    @c_2("count")
    private int count;

    @a_2
    @c_2("next")
    private String nextURL;

    @a_2
    @c_2("previous")
    private String previousURL;

    public List<Comment> getComments() {
        return comments;
    }

    public int getCount() {
        return count;
    }

    public String getNextURL() {
        return nextURL;
    }

    public String getPreviousURL() {
        return previousURL;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setNextURL(String nextURL) {
        this.nextURL = nextURL;
    }

    public void setPreviousURL(String previousURL) {
        this.previousURL = previousURL;
    }
}
