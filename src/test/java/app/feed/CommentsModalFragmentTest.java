package app.feed;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.normeno.rc.newsic.MainActivity;

import normeno.news.R;
import okhttp3.FormBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An Explore post's comments, as ExploreFragment opens them (CommentsModalFragment with "post_id"). */
@RunWith(RobolectricTestRunner.class)
public class CommentsModalFragmentTest {

    @Before
    public void setUp() throws Exception {
        FeedScreens.newUser();
    }

    @Test
    public void listsPostsLikesAndRepliesOnThePostsComments() throws Exception {
        int post = 3;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String token = Backend.signIn(activity, "+8801719990601");
        JsonObject first = Backend.get("news/v1/misc_comments/?offset=0&post_id=" + post, token).getAsJsonObject();
        int total = first.get("count").getAsInt();
        JsonObject comment = first.getAsJsonArray("results").get(0).getAsJsonObject();

        View root = openSheet(activity, post);
        RecyclerView list = root.findViewById(R.id.rv);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == total && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(String.valueOf(total), text(root, R.id.total_comments));
        assertEquals(comment.get("text").getAsString(), text(list.findViewHolderForAdapterPosition(0).itemView, R.id.comment));

        // A new comment goes to the post's thread.
        root.findViewById(R.id.view4).performClick();
        ((EditText) root.findViewById(R.id.input_comment)).setText("Nice picture");
        root.findViewById(R.id.send).performClick();
        Backend.waitFor(() -> count("news/v1/misc_comments/?offset=0&post_id=" + post, token) == total + 1);
        assertEquals(total + 1, count("news/v1/misc_comments/?offset=0&post_id=" + post, token));

        // The first comment opened: a like on it, then a reply under it.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Backend.waitFor(() -> root.findViewById(R.id.parent_comment).getVisibility() == View.VISIBLE && list.getVisibility() == View.VISIBLE);
        assertEquals(comment.get("text").getAsString(), text(root, R.id.comment));
        int likes = comment.get("like").getAsInt();
        root.findViewById(R.id.liked).performClick();
        Backend.waitFor(() -> text(root, R.id.like_count).equals(String.valueOf(likes + 1)));
        assertEquals(likes + 1, Backend.get("news/v1/misc_comments/?offset=1&post_id=" + post, token).getAsJsonObject()
                .getAsJsonArray("results").get(0).getAsJsonObject().get("like").getAsInt());
        String replies = "news/v1/misc_comments/?offset=0&post_id=" + post + "&parent_id=" + comment.get("id").getAsInt();
        int replyCount = count(replies, token);
        ((EditText) root.findViewById(R.id.input_comment)).setText("Agreed");
        root.findViewById(R.id.send).performClick();
        Backend.waitFor(() -> count(replies, token) == replyCount + 1);
        assertEquals(replyCount + 1, count(replies, token));
    }

    @Test
    public void postsAnOwnReplyOnceWhenItsRowIsScrolledAwayAndBackWhilePosting() throws Exception {
        int post = 3;
        String other = Backend.signUp("+8801719990602").get("access_token").getAsString();
        int id = Backend.post("news/v1/misc_comments/", other, new FormBody.Builder().add("post", "" + post).add("text", "Asked").build()).getAsJsonObject().get("id").getAsInt();
        for (int i = 1; i <= 11; i++) {
            Backend.post("news/v1/misc_comments/", other, new FormBody.Builder().add("post", "" + post).add("parent", "" + id).add("text", "Reply " + i).build());
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String token = Backend.signIn(activity, "+8801719990603");
        View root = openSheet(activity, post);
        RecyclerView list = root.findViewById(R.id.rv);
        Backend.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Backend.waitFor(() -> root.findViewById(R.id.parent_comment).getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() >= 10);

        // Sent, then its row scrolled away and back before the answer.
        ((EditText) root.findViewById(R.id.input_comment)).setText("Replied once");
        root.findViewById(R.id.send).performClick();
        list.scrollBy(0, 100000);
        list.scrollBy(0, -100000);
        String replies = "news/v1/misc_comments/?offset=0&post_id=" + post + "&parent_id=" + id;
        Backend.waitFor(() -> count(replies, token) > 11);
        Backend.pump(500);
        assertEquals(12, count(replies, token));
    }

    /** The post's comments sheet, as ExploreFragment shows it. */
    private static View openSheet(MainActivity activity, int post) {
        CommentsModalFragment sheet = new CommentsModalFragment();
        Bundle args = new Bundle();
        args.putInt("post_id", post);
        sheet.setArguments(args);
        sheet.show(activity.getSupportFragmentManager(), "comments");
        Backend.waitFor(() -> sheet.getView() != null);
        return sheet.getView();
    }

    private static int count(String path, String token) {
        try {
            return Backend.get(path, token).getAsJsonObject().get("count").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
