/*
 * Wraps the JSON "topics" array, where each element is a TopicWiseNews that carries its own
 * article list.
 */
package com.normeno.rc.newsic.data;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopicList {
    @Expose
    @SerializedName("topics")
    private List<TopicWiseNews> topics;

    public List<TopicWiseNews> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicWiseNews> topics) {
        this.topics = topics;
    }
}
