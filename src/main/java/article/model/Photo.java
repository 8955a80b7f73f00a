/*
 * An image component with a caption, a remote URL, a local image path and a local Uri. It is built
 * either from a picked local image or from JSON written by toJson, whose "localURI" string is read
 * back with Uri.parse. Every constructor sets type number 5 and role "photo". toJson adds a fixed
 * layout and a user-controllable fade-in animation that starts at half opacity.
 */
package article.model;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class Photo extends Component {
    private String caption;
    private String localImagePath;
    private String url;
    private Uri localUri;

    /**
     * Leaves every field null; because toJson calls localUri.toString(), a Uri must be present
     * before serializing.
     */
    public Photo() {
        super(5);role = "photo";
    }

    @Override
    public JSONObject toJson() {
        JSONObject photo = new JSONObject();
        try {
            photo.put("role", role);
            photo.put("layout", "halfMarginAboveContainedLayout");
            photo.put("url", url);
            photo.put("localURI", localUri.toString());
            photo.put("localImagePath", localImagePath);
            photo.put("caption", caption);

            JSONObject animation = new JSONObject();
            animation.put("type", "fade_in");
            animation.put("userControllable", true);
            animation.put("initialAlpha", 0.5);
            photo.put("animation", animation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return photo;
    }

    public String getCaption() {
        return caption;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public Uri getUri() {
        return localUri;
    }

    public String getUrl() {
        return url;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The url stays null until setUrl is called.
     */
    public Photo(Uri localUri, String localImagePath, String caption) {
        super(5);
        this.localUri = localUri;
        this.caption = caption;
        this.localImagePath = localImagePath;
        role = "photo";
    }

    /**
     * The "localURI" and "localImagePath" keys must be present or getString throws; "url" and
     * "caption" may be absent. The "localURI" spelling matches toJson.
     */
    public Photo(JSONObject photo) throws JSONException {
        super(5);
        this.localUri = Uri.parse(photo.getString("localURI"));
        this.localImagePath = photo.getString("localImagePath");
        // optString with a null fallback keeps absent keys null rather than turning them into
        // empty strings.
        this.url = photo.optString("url", null);
        this.caption = photo.optString("caption", null);
        role = "photo";
    }
}
