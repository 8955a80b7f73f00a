/*
 * A quotation component holding text and an optional author. It is built directly or from JSON,
 * and written back with role "quote", a "default" layout, and the same two keys the JSON
 * constructor reads.
 */
package article.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Quote extends Component {
    private String text;
    private String author;

    /**
     * Leaves both text and author null.
     */
    public Quote() {
        super(6);role = "quote";
    }

    @Override
    public JSONObject toJson() {
        JSONObject quote = new JSONObject();
        try {
            quote.put("role", role);
            quote.put("layout", "default");
            quote.put("text", text);
            quote.put("author", author);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return quote;
    }

    public String getAuthor() {
        return author;
    }

    public String getText() {
        return text;
    }

    public Quote(String text, String author) {
        super(6);
        this.text = text;
        this.author = author;
        role = "quote";
    }

    /**
     * "text" is required and getString throws if it is missing; a missing "author" leaves it null.
     */
    public Quote(JSONObject quote) throws JSONException {
        super(6);
        this.text = quote.getString("text");
        this.author = quote.has("author") ? quote.getString("author") : null;
        role = "quote";
    }
}
