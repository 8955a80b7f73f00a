/*
 * A Serializable record made from either an ArticleEntity or an EditorDocument, stamped with the
 * time it is built. Field names do not match their contents: title holds the article id or file
 * name, code holds the title, label holds the summary or the settings label, priority holds the
 * version, extra holds the body or the document as JSON, and note holds the image URL or the
 * settings note.
 */
package app.data.local;

import java.io.Serializable;

import com.normeno.rc.editor.EditorDocument;

public class SessionRecord implements Serializable
{
    public SessionRecord()
    {
    }

    public SessionRecord(ArticleEntity article)
    {
        // Articles always get sort order 0 and start inactive.
        sortOrder = 0;
        title = article.getArticleId();
        code = article.getTitle();
        label = article.getSummary();
        priority = article.getVersion();
        active = false;
        extra = article.getBody();
        // createdAt is the wall-clock time in milliseconds when the record is built, not a time
        // taken from the article.
        createdAt = System.currentTimeMillis();
        note = article.getImageUrl();
    }

    public SessionRecord(EditorDocument document)
    {
        // A null remoteId becomes 0; otherwise its value is unboxed into the int.
        sortOrder = (null == document.remoteId ? 0 : document.remoteId);
        title = document.fileName;
        code = document.title;
        label = document.settings.getLabel();
        // active reflects whether the document is blank, unlike the article path, which always
        // sets false.
        active = document.isBlank();
        priority = document.version;
        // extra holds the whole document serialized by toJson().toString().
        extra = document.toJson().toString();
        createdAt = System.currentTimeMillis();
        note = document.settings.getNote();
    }

    private int sortOrder;

    public int getSortOrder()
    {
        return sortOrder;
    }

    public String getNote()
    {
        return note;
    }

    private String title;

    public String getTitle()
    {
        return title;
    }

    private int priority;

    public int getPriority()
    {
        return priority;
    }

    private String label;

    public String getLabel()
    {
        return label;
    }

    private boolean active = false;

    public boolean isActive()
    {
        return active;
    }

    private Long createdAt;

    public Long getCreatedAt()
    {
        return createdAt;
    }

    private String code;

    public String getCode()
    {
        return code;
    }

    private String extra;

    public String getExtra()
    {
        return extra;
    }

    private String  note;

    public void setSortOrder(int sortOrder)
    {
        this.sortOrder = sortOrder;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public void setCreatedAt(Long createdAt)
    {
        this.createdAt = createdAt;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setExtra(String extra)
    {
        this.extra = extra;
    }
}
