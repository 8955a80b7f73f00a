/*
 * Converts between an article's JSON form and a list of components. parseComponents reads each
 * entry of the "components" array. It builds a Divider directly for a "divider" role, and
 * otherwise parses the first inner entry of that entry through Component.fromJson. It then pads
 * the list so that Text rows separate the other components. toJson writes the article fields,
 * drops empty Text rows, and re-wraps each non-divider component in a "container" object, which is
 * the same shape parseComponents reads.
 */
package article.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Article {
    private String title;
    private String author;
    private Metadata metadata;
    private String version;
    private String language;
    private List<Component> components;

    public Article() {

    }

    /**
     * A missing "components" key or a non-object entry throws, and an unknown role fails inside
     * Component.fromJson. An empty array yields a single empty Text.
     */
    public static List<Component> parseComponents(JSONObject jsonArticle) throws Exception {
        List<Component> result = new ArrayList<>();
        JSONArray jsonComponents = (JSONArray) jsonArticle.get("components");

        for (int i = 0; i < jsonComponents.length(); i++) {
            JSONObject component = (JSONObject) jsonComponents.get(i);
            if(component.getString("role").equals("divider")) {
                result.add(new Divider());
            } else {
                JSONArray subComponent = (JSONArray)component.get("components");
                result.add((Component.fromJson(new JSONObject(subComponent.getString(0)))));
            }

            // make sure that text component appears between each two other components
            if(i == 0){
                if(!(result.get(0) instanceof Text)){
                    result.add(0, new Text());
                }
            } else {
                int last = result.size()-1;
                // Only the two newest entries need checking because every earlier pair was already
                // padded; when neither is a Text, a Text is inserted before the newest item.
                if(!(result.get(last) instanceof Text) && !(result.get(last - 1) instanceof Text)) {
                    result.add(last, new Text());
                }
            }

        }
        // make sure the list ends with a text component
        if(result.size() == 0 || !(result.get(result.size()-1) instanceof Text)) {
            result.add(new Text());
        }
        return result;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {

            json.put("title", title);
            json.put("author", author);
            json.put("metadata", metadata.toJson());
            json.put("version", version);
            json.put("language", language);

            JSONArray jsonComponents = new JSONArray();
            for(int i = 0; i < components.size(); i++) {

                // ignore an empty text component
                if (components.get(i) instanceof Text && TextUtils.isEmpty(((Text) components.get(i)).getContent())) {
                    continue;
                }

                // format the component in the style based on its type
                if(components.get(i).role.equals("divider")) {
                    jsonComponents.put(components.get(i).toJson());
                } else {
                    JSONObject jsonContainer = new JSONObject();
                    jsonContainer.put("role", "container");
                    JSONArray subComponents = new JSONArray();
                    subComponents.put(components.get(i).toJson());
                    jsonContainer.put("components", subComponents);
                    jsonComponents.put(jsonContainer);
                }
            }
            json.put("components", jsonComponents);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setComponents(List<Component> components) {
        this.components = components;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
