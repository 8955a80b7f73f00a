package com.normeno.rc.newsic.data;

import java.util.List;

import json.ExposedField;
import json.SerializedKey;

/**
 * Holds the "articles", "me" and "topic" keys of one response. Each field stays null until it is
 * set.
 */
public class SeeAllNews {

    @ExposedField
    @SerializedKey("articles")
    private List<News> articles;
    @ExposedField
    @SerializedKey("me")
    private MeData me;
    @ExposedField
    @SerializedKey("topic")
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
