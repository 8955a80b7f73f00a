/*
 * Gson-mapped form of an article body: the author, title, url and language strings, a metadata
 * object, and an ordered list of components that each hold one piece of content. The class only
 * stores what Gson reads and returns it through getters and setters, so a missing key leaves its
 * field null.
 */
package com.normeno.rc.newsic.data;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArticleDetailJsonData {
    @Expose
    @SerializedName("author")
    private String author;

    /**
     * The list keeps the order of the JSON array, which is the only ordering information for the
     * body pieces. It is null when the key is absent.
     */
    @Expose
    @SerializedName("components")
    private List<ArticleJsonComponents> components;

    /**
     * The language here is a String, unlike the int "language" field in ArticleDetail.
     */
    @Expose
    @SerializedName("language")
    private String language;

    @Expose
    @SerializedName("metadata")
    private MetadataForJsonArticle metadata;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("url")
    private String url;

    public String getAuthor() {
        return author;
    }

    public List<ArticleJsonComponents> getComponents() {
        return components;
    }

    public String getLanguage() {
        return language;
    }

    public MetadataForJsonArticle getMetadata() {
        return metadata;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setComponents(List<ArticleJsonComponents> components) {
        this.components = components;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMetadata(MetadataForJsonArticle metadata) {
        this.metadata = metadata;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
