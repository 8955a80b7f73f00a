/*
 * Holds an article's metadata through plain getters and setters. Of these fields, toJson writes
 * only the thumbnail URL and the excerpt, under "thumbnailURL" and "excerpt"; indices, tags and
 * timestamp are held but not written. getLabel and getNote return the same fields as getExcerpt
 * and getThumbnailUrl.
 */
package article.model;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Metadata {
    private List<Integer> indices;
    private List<String> tags;
    private String thumbnailUrl;
    private long timestamp;
    private String excerpt;

    public Metadata() {

    }

    public String getExcerpt() {
        return excerpt;
    }

    public JSONObject toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("thumbnailURL", thumbnailUrl);
            data.put("excerpt", excerpt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<Integer> getIndices() {
        return indices;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setIndices(List<Integer> indices) {
        this.indices = indices;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The excerpt, as SessionRecord names it.
     */
    public String getLabel() {
        return excerpt;
    }

    /**
     * The thumbnail URL, as SessionRecord names it.
     */
    public String getNote() {
        return thumbnailUrl;
    }
}
