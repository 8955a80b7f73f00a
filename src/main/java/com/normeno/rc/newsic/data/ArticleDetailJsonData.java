package com.normeno.rc.newsic.data;

import java.util.List;

import za.a_2;
import za.c_2;

/**
 * Every field may be null, including components and metadata. Callers need to check before
 * iterating or dereferencing.
 */
public class ArticleDetailJsonData {
    @a_2
    @c_2("author")
    private String author;

    @a_2
    @c_2("components")
    private List<ArticleJsonComponents> components;

    /**
     * A String here, unlike the int language in ArticleDetail.
     */
    @a_2
    @c_2("language")
    private String language;

    @a_2
    @c_2("metadata")
    private MetadataForJsonArticle metadata;

    @a_2
    @c_2("title")
    private String title;

    @a_2
    @c_2("url")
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
