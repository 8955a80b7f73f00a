package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.fragments.ArticleFragment;

import normeno.news.R;
import okhttp3.FormBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** An article's comments (CommentModal with "aid"), opened from the options of the WebView reader's briefing. */
@RunWith(RobolectricTestRunner.class)
public class CommentModalTest {

    private ActivityController<MainActivity> app;

    @Before
    public void setUp() throws Exception {
        FeedScreens.newUser();
    }

    /** The app closed, and with its reader the local server on port 8088, which a later test (maybe in another sandbox) needs. */
    @After
    public void tearDown() {
        app.pause().stop().destroy();
    }

    @Test
    public void pagesPostsLikesRepliesAndDeletesOnTheStandIn() throws Exception {
        String aid = "a1002";
        elevenCommentsBy("+8801719990301", aid);
        String token = Backend.signIn(RuntimeEnvironment.getApplication(), "+8801719990302");
        View root = openComments(aid);
        RecyclerView list = root.findViewById(R.id.rv);
        Backend.waitFor(() -> list.getAdapter().getItemCount() > 0);

        // The first page, newest first, then the rest once the list is scrolled to its end.
        JsonObject page = comments(aid, token);
        int total = page.get("count").getAsInt();
        assertEquals(String.valueOf(total), text(root, R.id.total_comments));
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(page.getAsJsonArray("results").get(0).getAsJsonObject().get("text").getAsString(), rowText(list, 0, R.id.comment));
        list.scrollBy(0, 100000);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == total);
        assertEquals(total, list.getAdapter().getItemCount());

        // An empty comment is refused; a written one is posted and stays on top.
        root.findViewById(R.id.view4).performClick();
        root.findViewById(R.id.send).performClick();
        assertEquals(total, list.getAdapter().getItemCount());
        ((EditText) root.findViewById(R.id.input_comment)).setText("My first comment");
        root.findViewById(R.id.send).performClick();
        Backend.waitFor(() -> count(aid, token) == total + 1);
        assertEquals(total + 1, count(aid, token));
        assertEquals("My first comment", rowText(list, 0, R.id.comment));
        ((EditText) root.findViewById(R.id.input_comment)).setText("My second comment");
        root.findViewById(R.id.send).performClick();
        Backend.waitFor(() -> count(aid, token) == total + 2);
        assertEquals("My second comment", rowText(list, 0, R.id.comment));

        // Like another's comment, then take the like back: the stand-in's count follows.
        list.scrollToPosition(2);
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        int id = comments(aid, token).getAsJsonArray("results").get(2).getAsJsonObject().get("id").getAsInt();
        row.findViewById(R.id.liked).performClick();
        Backend.waitFor(() -> "1".equals(text(row, R.id.like_count)));
        assertEquals(1, likes(aid, token, id));
        row.findViewById(R.id.liked).performClick();
        Backend.waitFor(() -> "".equals(text(row, R.id.like_count)));
        assertEquals(0, likes(aid, token, id));

        // A reply to that comment, in the comment's reply view.
        row.findViewById(R.id.reply).performClick();
        Backend.waitFor(() -> list.getAdapter() != null && root.findViewById(R.id.parent_comment).getVisibility() == View.VISIBLE
                && list.getVisibility() == View.VISIBLE);
        ((EditText) root.findViewById(R.id.input_comment)).setText("My reply");
        root.findViewById(R.id.send).performClick();
        Backend.waitFor(() -> replies(aid, token, id) == 1);
        assertEquals(1, replies(aid, token, id));

        // Back to the list, and the own comment deleted from its menu.
        root.findViewById(R.id.back).performClick();
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.option).performClick();
        ListView menu = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.delete).performClick();
        Backend.waitFor(() -> count(aid, token) == total + 1 && list.getAdapter().getItemCount() == total + 1);
        assertEquals(total + 1, count(aid, token));

        // Under the own comment left, the other's newest one keeps the plain layout, not an own comment's.
        list.scrollToPosition(1);
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("My first comment", rowText(list, 0, R.id.comment));
        assertEquals(page.getAsJsonArray("results").get(0).getAsJsonObject().get("text").getAsString(), rowText(list, 1, R.id.comment));
        assertNull(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.not_posted));
    }

    @Test
    public void postsAnOwnCommentOnceWhenItsRowIsScrolledAwayAndBackWhilePosting() throws Exception {
        String aid = "a1002";
        elevenCommentsBy("+8801719990303", aid);
        String token = Backend.signIn(RuntimeEnvironment.getApplication(), "+8801719990304");
        View root = openComments(aid);
        RecyclerView list = root.findViewById(R.id.rv);
        Backend.waitFor(() -> list.getAdapter().getItemCount() > 0);
        int total = count(aid, token);

        // Sent, then scrolled (the own comment's row drawn, its post sent) away and back before the answer.
        sendThenScrollAwayAndBack(root, list, "Posted once");
        Backend.waitFor(() -> count(aid, token) > total);
        Backend.pump(500);
        assertEquals(total + 1, count(aid, token));
    }

    @Test
    public void postsAnOwnReplyOnceWhenItsRowIsScrolledAwayAndBackWhilePosting() throws Exception {
        String aid = "a1002";
        String other = Backend.signUp("+8801719990305").get("access_token").getAsString();
        int id = Backend.post("news/v1/comments/", other, new FormBody.Builder().add("aid", aid).add("text", "Asked").build()).getAsJsonObject().get("id").getAsInt();
        for (int i = 1; i <= 11; i++) {
            Backend.post("news/v1/comments/", other, new FormBody.Builder().add("aid", aid).add("parent", "" + id).add("text", "Reply " + i).build());
        }
        String token = Backend.signIn(RuntimeEnvironment.getApplication(), "+8801719990306");
        View root = openComments(aid);
        RecyclerView list = root.findViewById(R.id.rv);
        Backend.waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reply).performClick();
        Backend.waitFor(() -> root.findViewById(R.id.parent_comment).getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() >= 10);

        // As with a comment: sent, then its row scrolled away and back before the answer.
        sendThenScrollAwayAndBack(root, list, "Replied once");
        Backend.waitFor(() -> replies(aid, token, id) > 11);
        Backend.pump(500);
        assertEquals(12, replies(aid, token, id));
    }

    /** Eleven comments on the article by a new account with the given phone, a page and more. */
    private static void elevenCommentsBy(String phone, String aid) throws Exception {
        String other = Backend.signUp(phone).get("access_token").getAsString();
        for (int i = 1; i <= 11; i++) {
            Backend.post("news/v1/comments/", other, new FormBody.Builder().add("aid", aid).add("text", "Comment " + i).build());
        }
    }

    /** Sends the text, then scrolls the list away and back, drawing its row again before the answer. */
    private static void sendThenScrollAwayAndBack(View root, RecyclerView list, String text) {
        ((EditText) root.findViewById(R.id.input_comment)).setText(text);
        root.findViewById(R.id.send).performClick();
        list.scrollBy(0, 100000);
        list.scrollBy(0, -100000);
    }

    /** The comments, from the options of the briefing that the notification opens. */
    private View openComments(String aid) throws Exception {
        app = Robolectric.buildActivity(MainActivity.class, FeedScreens.briefingTap(aid)).setup();
        ArticleFragment reader = FeedScreens.briefing(app.get());
        reader.requireView().findViewById(R.id.option).performClick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.util_option_comments).performClick();
        Backend.waitFor(() -> reader.getChildFragmentManager().findFragmentByTag("comment") != null
                && reader.getChildFragmentManager().findFragmentByTag("comment").getView() != null);
        return reader.getChildFragmentManager().findFragmentByTag("comment").getView();
    }

    private static JsonObject comments(String aid, String token) throws Exception {
        return Backend.get("news/v1/comments/?offset=0&aid=" + aid, token).getAsJsonObject();
    }

    private static int count(String aid, String token) {
        try {
            return comments(aid, token).get("count").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int likes(String aid, String token, int id) throws Exception {
        for (int offset = 0; ; offset += 10) {
            JsonArray page = Backend.get("news/v1/comments/?aid=" + aid + "&offset=" + offset, token).getAsJsonObject().getAsJsonArray("results");
            if (page.size() == 0) return -1;
            for (int i = 0; i < page.size(); i++) {
                if (page.get(i).getAsJsonObject().get("id").getAsInt() == id) return page.get(i).getAsJsonObject().get("like").getAsInt();
            }
        }
    }

    private static int replies(String aid, String token, int id) {
        try {
            return Backend.get("news/v1/comments/?offset=0&aid=" + aid + "&parent_id=" + id, token).getAsJsonObject().get("count").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return text(list.findViewHolderForAdapterPosition(position).itemView, id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
