/*
 * Maps a response that carries a list of News articles together with a MeData object and a single
 * Topic. Gson fills each of the three fields from the key in its @SerializedName, and leaves a
 * field null when that key is missing.
 */
package com.normeno.rc.newsic.data;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SeeAllNews {

    @Expose
    @SerializedName("articles")
    private List<News> articles;
    @Expose
    @SerializedName("me")
    private MeData me;
    @Expose
    @SerializedName("topic")
    private Topic topic;

    public List<News> getArticles() {
        return articles;
    }

    public MeData getMe() {
        return me;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setArticles(List<News> articles) {
        this.articles = articles;
    }

    public void setMe(MeData me) {
        this.me = me;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }
}
