package model;

import app.data.local.SourceFollowing;

/**
 * The article screen's name for SourceFollowing, a followed topic or source, with the setters it
 * uses.
 */
public class TopicItem extends SourceFollowing {
    private boolean hidden;

    public String getNameBn() {
        return getBanglaName();
    }

    /**
     * Topics are the rows marked selected.
     */
    public void setTopic(boolean topic) {
        setSelected(topic);
    }

    public void setId(String id) {
        setSourceId(id);
    }

    public void setImgVer(String imgVer) {
        setImgVersion(imgVer);
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
