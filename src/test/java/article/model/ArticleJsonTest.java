package article.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The editor's article JSON: blocks read into components and written back in the same shape. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJsonTest {

    private static JSONObject container(JSONObject inner) throws Exception {
        return new JSONObject().put("role", "container").put("components", new JSONArray().put(inner.toString()));
    }

    @Test
    public void componentsRoundTripWithTextBetweenBlocks() throws Exception {
        JSONArray blocks = new JSONArray()
                .put(container(new JSONObject().put("role", "heading2").put("text", "Title")
                        .put("layout", new JSONObject().put("margin", 120))))
                .put(new JSONObject().put("role", "divider"))
                .put(new JSONObject().put("role", "divider"));
        List<Component> parsed = Article.parseComponents(new JSONObject().put("components", blocks));

        // a text stands between two dividers and at the end
        assertEquals(5, parsed.size());
        assertTrue(parsed.get(2) instanceof Text);
        assertTrue(parsed.get(4) instanceof Text);

        Article article = new Article();
        article.setTitle("T");
        article.setMetadata(new Metadata());
        article.setComponents(parsed);
        JSONArray out = article.toJson().getJSONArray("components");
        // empty texts are dropped; the heading keeps its role and its margin as whole steps of 50
        assertEquals(3, out.length());
        JSONObject heading = out.getJSONObject(0).getJSONArray("components").getJSONObject(0);
        assertEquals("heading2", heading.getString("role"));
        assertEquals(100, heading.getJSONObject("layout").getInt("margin"));
        assertEquals("divider", out.getJSONObject(1).getString("role"));
    }

    @Test(expected = Exception.class)
    public void unknownRoleAbortsTheParse() throws Exception {
        JSONArray blocks = new JSONArray().put(container(new JSONObject().put("role", "video")));
        Article.parseComponents(new JSONObject().put("components", blocks));
    }
}
