package app.feed;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.rowInView;
import static app.home.MoreScreens.rows;
import static app.home.MoreScreens.signIn;
import static app.home.MoreScreens.startApp;
import static app.home.MoreScreens.tap;
import static app.home.MoreScreens.text;
import static app.home.MoreScreens.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.normeno.rc.newsic.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import normeno.news.R;

/** Explore from the bottom bar: the stand-in's posts newest first, a like it counts, and a link post's page. */
@RunWith(RobolectricTestRunner.class)
public class ExploreFragmentTest {

    /** The stand-in's Explore posts as the signed-in user sees them, newest first. */
    private static JsonArray posts() {
        return StandIn.get("news/v1/feed/misc/?older=false&time=0").getAsJsonArray();
    }

    @Test
    public void postsComeNewestFirstAndALikeIsCountedByTheStandIn() throws Exception {
        signIn("+8801710000002", "writer-pass-2");
        MainActivity activity = startApp();
        ((BottomNavigationView) activity.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(R.id.nav_discover);
        RecyclerView list = waitForScreen(activity, ExploreFragment.class).requireView().findViewById(R.id.feedRV);
        JsonArray posts = posts();
        JsonObject newest = posts.get(0).getAsJsonObject();
        waitFor(() -> rows(list) == posts.size() && list.getChildCount() > 0);

        View first = list.getChildAt(0);
        assertEquals(newest.get("text").getAsString(), text(first, R.id.text));
        int likes = newest.get("like").getAsInt();
        assertEquals(likes + " likes", text(first, R.id.like_count));

        first.findViewById(R.id.like).performClick();
        waitFor(() -> text(first, R.id.like_count).equals((likes + 1) + " likes"));
        JsonObject after = posts().get(0).getAsJsonObject();
        assertEquals(likes + 1, after.get("like").getAsInt());
        assertEquals(3, after.get("me").getAsInt());

        // a link post's link icon opens its page in a sheet, whose menu copies the page's address
        int linkPost = 0;
        while (!posts.get(linkPost).getAsJsonObject().get("source").getAsString().equals("link")) linkPost++;
        String page = posts.get(linkPost).getAsJsonObject().get("url").getAsString();
        tap(rowInView(list, linkPost).findViewById(R.id.link));
        Dialog sheet = ShadowDialog.getLatestDialog();
        WebView web = sheet.findViewById(R.id.webview);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertEquals(page, text(sheet.getWindow().getDecorView(), R.id.url));
        tap(sheet.findViewById(R.id.option));
        tap(sheet.findViewById(R.id.copy_click));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(page, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
