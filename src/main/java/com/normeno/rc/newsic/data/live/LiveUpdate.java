/*
 * Top-level live payload: a list of LiveCard objects under "cards" and a list of News articles
 * under "articles". Either list is null when its key is absent.
 */
package com.normeno.rc.newsic.data.live;

import com.normeno.rc.newsic.data.News;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LiveUpdate {

    @Expose
    @SerializedName("cards")
    private List<LiveCard> cards;

    /**
     * Parsed with News's own field mappings. toString prints these through News's toString.
     */
    @Expose
    @SerializedName("articles")
    private List<News> articles;

    public List<News> getArticles() {
        return articles;
    }

    public List<LiveCard> getCards() {
        return cards;
    }

    public void setArticles(List<News> articles) {
        this.articles = articles;
    }

    public void setCards(List<LiveCard > cards) {
        this.cards = cards;
    }

    @Override
    public String toString() {
        return "LiveUpdate{" +
                "articles=" + articles +
                ", cards=" + cards +
                '}';
    }
}
