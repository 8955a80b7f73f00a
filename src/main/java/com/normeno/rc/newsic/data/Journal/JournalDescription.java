/*
 * Mutable holder for a journal's title, language, metadata and list of ComponentClass entries,
 * each kept and returned as given.
 */
package com.normeno.rc.newsic.data.Journal;

import java.util.List;

public class JournalDescription {
    /**
     * Set and returned by reference, so edits through either the caller's list or getComponents
     * change this object's list; null until set.
     */
    private List<ComponentClass> components;
    private String language;
    private JournalMetaData metadata;
    private String title;

    public List<ComponentClass> getComponents() {
        return this.components;
    }

    public String getLanguage() {
        return this.language;
    }

    public JournalMetaData getMetadata() {
        return this.metadata;
    }

    public String getTitle() {
        return this.title;
    }

    public void setComponents(List<ComponentClass> components) {
        this.components = components;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMetadata(JournalMetaData journalMetaData) {
        this.metadata = journalMetaData;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
