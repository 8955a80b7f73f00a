package com.normeno.rc.editor;

import java.util.List;

import article.model.Metadata;

/**
 * The editor document as the journal screen (UserJournalInfoActivity) names it: article is the
 * document's settings under the journal's member names, so a SessionRecord made from it keeps
 * what the journal set; setPublished is setPristine.
 */
public class EditorViewModel extends EditorDocument {

    public JournalSettings article = new JournalSettings();

    public EditorViewModel() {
        settings = article;
    }

    /**
     * A loaded document's settings are a new article, so article and settings stay one object.
     */
    @Override
    protected Metadata newSettings() {
        return article = new JournalSettings();
    }

    public void setPublished(boolean published) {
        setPristine(published);
    }

    /**
     * Metadata under the journal's names: the creation time is the timestamp, the category ids
     * the indices, the image link the thumbnail URL.
     */
    public static class JournalSettings extends Metadata {
        private String videoLink;

        public void setCreatedAt(long createdAt) {
            setTimestamp(createdAt);
        }

        public void setCategoryIds(List<Integer> categoryIds) {
            setIndices(categoryIds);
        }

        public List<Integer> getCategoryIds() {
            return getIndices();
        }

        public void setImageLink(String imageLink) {
            setThumbnailUrl(imageLink);
        }

        public String getImageLink() {
            return getThumbnailUrl();
        }

        public void setVideoLink(String videoLink) {
            this.videoLink = videoLink;
        }
    }
}
