/*
 * Maps a response for a single source's page: the source's News articles, a MeData object, the
 * Source profile and a list of Topic entries. Gson fills each field from the JSON key in its
 * annotation.
 */
package com.normeno.rc.newsic.data;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SourceWiseNews {

    @Expose
    @SerializedName("articles")
    private List<News> articles;
    @Expose
    @SerializedName("me")
    private MeData me;
    /**
     * Read from the "profile" key, so the field name and the JSON key differ.
     */
    @Expose
    @SerializedName("profile")
    private Source source;
    @Expose
    @SerializedName("topics")
    private List<Topic> topics;

    public List<News> getArticles() {
        return articles;
    }

    public MeData getMe() {
        return me;
    }

    public Source getSource() {
        return source;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public void setArticles(List<News> articles) {
        this.articles = articles;
    }

    public void setMe(MeData me) {
        this.me = me;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }
}
