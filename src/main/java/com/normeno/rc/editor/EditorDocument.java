package com.normeno.rc.editor;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import article.model.Article;
import article.model.Component;
import article.model.Metadata;
import article.model.Text;
import listener.ActivityCallbacks;

/**
 * The article open in the editor, shared by the editor view and its activity. blocks always
 * holds at least one Text, so the editor has a row to focus. fileName is the backend's article
 * id (null until the first remote save), remoteId the row id of the local copy.
 */
public class EditorDocument extends ViewModel {

    public List<Component> blocks;
    public String title;
    public Metadata settings = new Metadata();
    public int languageIndex;
    public String fileName;
    public int version;
    public Integer remoteId;
    private String author;
    /**
     * True while the document holds nothing that the backend does not have: a new, untouched
     * document, or one just saved or published. Every edit clears it.
     */
    private boolean pristine = true;
    private ActivityCallbacks listener;

    public EditorDocument() {
        blocks = new ArrayList<>();
        blocks.add(new Text());
    }

    /**
     * The whole document as the article JSON that the backend stores and serves back.
     */
    public JSONObject toJson() {
        Article article = new Article();
        article.setTitle(title);
        article.setAuthor(author);
        article.setMetadata(settings);
        article.setVersion(String.valueOf(version));
        article.setLanguage(String.valueOf(languageIndex));
        article.setComponents(blocks);
        return article.toJson();
    }

    /**
     * Replaces the document with a stored one; json is the article JSON that toJson wrote. A body
     * that cannot be read throws an IllegalArgumentException.
     */
    public void load(int remoteId, String fileName, int version, String title, String excerpt,
                     String thumbnailUrl, boolean pristine, String json, String author) {
        this.remoteId = remoteId;
        this.fileName = fileName;
        this.version = version;
        this.title = title;
        settings = newSettings();
        settings.setExcerpt(excerpt);
        settings.setThumbnailUrl(thumbnailUrl);
        this.pristine = pristine;
        this.author = author;
        try {
            blocks = Article.parseComponents(new JSONObject(json));
        } catch (Exception e) {
            throw new IllegalArgumentException("unreadable article body", e);
        }
    }

    /**
     * Empty settings for a loaded document.
     */
    protected Metadata newSettings() {
        return new Metadata();
    }

    public boolean isBlank() {
        return pristine;
    }

    public void setPristine(boolean pristine) {
        this.pristine = pristine;
    }

    public ActivityCallbacks getListener() {
        return listener;
    }

    public void setListener(ActivityCallbacks listener) {
        this.listener = listener;
    }
}
