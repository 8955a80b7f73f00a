package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.activity.EditorActivity;
import com.normeno.rc.newsic.data.News;
import com.normeno.rc.newsic.data.uiModel.ArticleUiDataModel;

import java.util.ArrayList;
import java.util.List;

import app.data.local.NewsEntity;
import app.data.local.SessionRecord;
import app.newsfeed.holders.ArticleDetailAdapter;
import normeno.news.R;
import okhttp3.FormBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Kotlin article reader, opened from a feed list as MainActivity opens articles. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailFragmentTest {

    @Before
    public void setUp() throws Exception {
        FeedScreens.newUser();
    }

    @Test
    public void showsTheArticleItsAuthorRelatedNewsAndNextAndKeepsTheTextSize() throws Exception {
        JsonObject detail = Backend.get("news/v1/articles/details/?aid=a1001&current_version=0", null).getAsJsonObject();
        JsonObject next = Backend.get("news/v1/articles/details/?aid=a1002&current_version=0", null).getAsJsonObject();
        List<NewsEntity> feed = new ArrayList<>();
        feed.add(new NewsEntity(new Gson().fromJson(detail, News.class)));
        feed.add(new NewsEntity(new Gson().fromJson(next, News.class)));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openArticleWithList("a1001", feed);
        RecyclerView list = articleList(activity);

        // The title, every text and heading block, the author and its topics; then, once scrolled,
        // the related news the stand-in gives.
        List<String> shown = scrollThrough(list);
        assertTrue(shown.contains(detail.get("title").getAsString()));
        for (JsonElement c : JsonParser.parseString(detail.get("json").getAsString()).getAsJsonObject().getAsJsonArray("components")) {
            String text = HtmlCompat.fromHtml(c.getAsJsonObject().get(c.getAsJsonObject().has("text") ? "text" : "caption").getAsString(), 0).toString().trim();
            assertTrue(text, shown.stream().anyMatch(s -> s.trim().equals(text)));
        }
        assertTrue(shown.contains(detail.getAsJsonObject("source").get("name").getAsString()));
        for (JsonElement topic : detail.getAsJsonArray("topics")) {
            assertTrue(shown.contains("#" + topic.getAsJsonObject().get("name_bn").getAsString())
                    || shown.contains("#" + topic.getAsJsonObject().get("name").getAsString()));
        }
        Backend.waitFor(() -> rows(list).contains(ArticleUiDataModel.RelatedNewsHeaderDataUi.INSTANCE));
        shown = scrollThrough(list);
        for (JsonElement related : Backend.get("news/v1/articles/related/?aid=a1001&lang=all", null).getAsJsonArray()) {
            assertTrue(shown.contains(related.getAsJsonObject().get("title").getAsString()));
        }
        assertEquals(next.get("title").getAsString(), ((TextView) activity.findViewById(R.id.nextNewsTile)).getText().toString());

        // A larger size and a font picked in the "Aa" popup change the text, and the article
        // opened again keeps both.
        float size = title(list).getTextSize();
        activity.findViewById(R.id.quick_settings).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.btn_textSizeInc).performClick();
        ListView fonts = popup.findViewById(R.id.font_list);
        Backend.waitFor(() -> fonts.getChildCount() == 3);
        fonts.performItemClick(fonts.getChildAt(2), 2, 2);
        Typeface solaiman = ResourcesCompat.getFont(activity, R.font.solaiman_lipi);
        assertEquals(size + 2, title(list).getTextSize(), 0);
        assertSame(solaiman, title(list).getTypeface());
        activity.onBackPressed();
        activity.openArticle("a1001", false);
        Backend.waitFor(() -> activity.findViewById(R.id.article_list) != list);
        assertEquals(size + 2, title(articleList(activity)).getTextSize(), 0);
        assertSame(solaiman, title(articleList(activity)).getTypeface());
    }

    @Test
    public void theWriterOfAnArticleEditsItInTheEditor() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String token = Backend.signIn(activity, "+8801719990401");
        String aid = Backend.post("news/v1/articles/", token, new FormBody.Builder().add("title", "My own article")
                .add("json", "{\"components\":[{\"role\":\"text\",\"text\":\"Written in the app.\"}]}").add("status", "1")
                .add("language", "1").build()).getAsJsonObject().get("aid").getAsString();

        activity.openArticle(aid, false);
        RecyclerView list = articleList(activity);
        for (int i = 0; rowWith(list, R.id.follow) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Backend.pump(40);
        }
        TextView edit = rowWith(list, R.id.follow).findViewById(R.id.follow);
        assertEquals(activity.getString(R.string.edit), edit.getText().toString());
        edit.performClick();

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        SessionRecord draft = (SessionRecord) editor.getSerializableExtra("draft");
        assertEquals(aid, draft.getTitle());
        assertEquals("My own article", draft.getCode());
    }

    @Test
    public void theAuthorCardSharesTheTitleAndLink() throws Exception {
        JsonObject detail = Backend.get("news/v1/articles/details/?aid=a1003&current_version=0", null).getAsJsonObject();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openArticle("a1003", false);
        RecyclerView list = articleList(activity);
        for (int i = 0; rowWith(list, R.id.share_button) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Backend.pump(40);
        }

        rowWith(list, R.id.share_button).findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(detail.get("title").getAsString()));
        assertTrue(text, text.endsWith(detail.get("share_url").getAsString()));
    }

    /** The reader's list once the article is in it. */
    private static RecyclerView articleList(MainActivity activity) throws InterruptedException {
        Backend.waitFor(() -> activity.findViewById(R.id.article_list) != null
                && ((RecyclerView) activity.findViewById(R.id.article_list)).getChildCount() > 0);
        return activity.findViewById(R.id.article_list);
    }

    private static TextView title(RecyclerView list) throws InterruptedException {
        list.scrollToPosition(0);
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title);
    }

    private static View rowWith(RecyclerView list, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) return list.getChildAt(i);
        }
        return null;
    }

    private static List<ArticleUiDataModel> rows(RecyclerView list) {
        return ((ArticleDetailAdapter) list.getAdapter()).getArticles();
    }

    /**
     * The texts of every row, bound one after another as a reader scrolls down. An ad slot that
     * no ad fills has no height: scrolled to, it lies on the list's bottom edge, and the list's
     * next layout drops it, so it is passed by.
     */
    private static List<String> scrollThrough(RecyclerView list) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (rows(list).get(i) instanceof ArticleUiDataModel.AdsItemDataUi) continue;
            list.scrollToPosition(i);
            int position = i;
            Backend.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
            collect(list.findViewHolderForAdapterPosition(i).itemView, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
