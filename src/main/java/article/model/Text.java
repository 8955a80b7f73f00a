/*
 * A paragraph component whose content is a Spannable written to and read from HTML. toJson renders
 * the content with Html.toHtml, wraps paragraph bodies in <ul> tags when the row is bulleted, and
 * encodes the indent level as a margin of 50 per level. The JSON constructor reverses both steps:
 * it strips the <ul> tags and divides the margin by 50. The empty default constructor makes the
 * padding rows that Article adds and later skips.
 */
package article.model;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Text extends Component {

    private boolean bulleted;
    /**
     * Indent level, written as marginLevel*50 and read back by integer division, so a margin of
     * 120 comes back as level 2 and is written again as 100.
     */
    private int marginLevel = 0;
    private Spannable content;
    private boolean heading;

    public Text(Spannable content, boolean bulleted) {
        super(3);
        this.content = content;
        this.bulleted = bulleted;
        role = "text";
        heading = false;
    }

    @Override
    public JSONObject toJson() {
        JSONObject textJson = new JSONObject();
        try {
            textJson.put("role", role);
            textJson.put("format", "html");

            if (marginLevel == 0) {
                textJson.put("layout", "noMarginLayout");
            } else {
                JSONObject margin = new JSONObject();
                margin.put("margin", marginLevel*50);
                textJson.put("layout", margin);
            }

            Log.e("spannable", content.toString());
            String html = Html.toHtml(content);

            // Example: "<p dir=\"ltr\">a</p>" becomes "<p dir=\"ltr\"><ul>a</ul></p>", and the
            // JSON constructor recognizes bulleting by the "<ul>" this adds.
            textJson.put("text", bulleted ? html.replaceAll("(<p.*?>)", "$1<ul>").replaceAll("</p>", "</ul></p>") : html);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return textJson;
    }

    public Spannable getContent() {
        return content;
    }

    public boolean isBulleted() {
        return bulleted;
    }

    public void setBulleted(boolean bulleted) {
        this.bulleted = bulleted;
    }

    public void setContent(Spannable content) {
        this.content = content;
    }

    public Text() {
        super(3);
        this.content = new SpannableString("");
        bulleted = false;
        role = "text";
        heading = false;
    }

    public Text(JSONObject jsonText) throws JSONException {
        super(3);
        String text = jsonText.getString("text");
        bulleted = text.contains("<ul>");
        if (bulleted) {
            text = text.replaceAll("<ul>", "").replaceAll("</ul>", "");
        }
        this.content = (Spannable)Html.fromHtml(text.replaceAll("\n", ""));
        // fromHtml ends the paragraph with line breaks, which are not part of the row's text.
        int end = content.length();
        while (end > 0 && content.charAt(end - 1) == '\n') {
            end--;
        }
        this.content = (Spannable) content.subSequence(0, end);

        // "layout" must be present: a string such as "noMarginLayout" means level 0, and anything
        // else is read as an object with an integer "margin".
        if (!(jsonText.get("layout") instanceof String)) {
            marginLevel = (jsonText.getJSONObject("layout")).getInt("margin")/50;
        } else {
            marginLevel = 0;
        }
        // The role is kept as read, so a "heading2" row is still written back as one, and heading
        // records that case.
        role = jsonText.getString("role");
        heading = role.equals("heading2");
    }

}
