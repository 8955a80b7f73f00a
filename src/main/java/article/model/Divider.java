/*
 * A section divider whose JSON carries only fixed values: the "divider" role, a big-divider
 * layout, and a stroke of width 3 with a fixed color, so building one needs nothing from the
 * input.
 */
package article.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Divider extends Component {

    public Divider() {
        super(7);role = "divider";
    }

    @Override
    public JSONObject toJson() {
        JSONObject div = new JSONObject();
        try {
            div.put("role", role);
            div.put("layout", "bigDividerLayout");
            JSONObject style = new JSONObject();
            style.put("width", 3);
            style.put("color", "#D5B327");
            div.put("stroke", style);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return div;
    }
}
