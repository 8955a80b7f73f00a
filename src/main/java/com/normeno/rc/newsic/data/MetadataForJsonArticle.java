package com.normeno.rc.newsic.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The metadata object of an article body, with the keys article.model.Metadata writes.
 */
public class MetadataForJsonArticle {

    @Expose
    @SerializedName("thumbnailURL")
    private String thumbnailUrl;

    @Expose
    @SerializedName("excerpt")
    private String excerpt;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getExcerpt() {
        return excerpt;
    }
}
