/*
 * Base class of every article component: each subclass passes a fixed type number (Text 3, Photo
 * 5, Quote 6, Divider 7) and sets the public role, and fromJson picks the subclass from the JSON
 * "role".
 */
package article.model;

import org.json.JSONObject;

public abstract class Component {

    public String role;
    private int type;

    public Component(int type) {
        this.type = type;
    }

    public static Component fromJson(JSONObject componentJson) throws Exception {
        String type = componentJson.getString("role");

        switch (type) {
            case "divider": return new Divider();
            case "photo": return new Photo(componentJson);
            // A "heading2" entry is built as a Text, which keeps that role and marks itself as a
            // heading.
            case "heading2": return new Text(componentJson);
            case "text": return new Text(componentJson);
            case "quote": return new Quote(componentJson);
            default: throw new Exception("unknown data type");
        }
    }

    public int getType() {
        return type;
    }

    public abstract JSONObject toJson();
}
