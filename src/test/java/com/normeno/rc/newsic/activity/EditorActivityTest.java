package com.normeno.rc.newsic.activity;

import static app.feed.Backend.pump;
import static app.feed.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.local.ArticleEntity;
import app.data.local.SessionRecord;
import app.feed.Backend;

import article.model.Component;
import article.model.Photo;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.normeno.rc.editor.view.NormalEditText;
import com.normeno.rc.newsic.data.ArticleDetail;
import com.normeno.rc.newsic.database.News_room_database;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import normeno.news.R;
import okhttp3.FormBody;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A new writer in the block editor: writing blocks, the title step, saving and publishing, reopening a draft. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {

    private String token;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        token = Backend.signIn(RuntimeEnvironment.getApplication(), String.format("+88018%08d", System.nanoTime() % 100_000_000L));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a gallery app on the device, for the editor's image picker
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gallery);
        IntentFilter pick = new IntentFilter(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        pick.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gallery, pick);
    }

    @Test
    public void writesBlocksWithStylesAndMovesBetweenThemWithEnterAndBackspace() throws Exception {
        EditorActivity editor = open(null);
        NormalEditText first = text(editor, 0);
        first.setText("Local news matters today");
        style(editor, first, 0, 5, R.id.boldButton);
        style(editor, first, 6, 10, R.id.italicButton);
        style(editor, first, 11, 18, R.id.underlineButton);
        style(editor, first, 19, 24, R.id.strikeButton);
        first.setSelection(6, 10);
        tool(editor, R.id.linkInput);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.linkInput)).setText("https://example.org/");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();

        // Enter at the end opens a row; as a bullet, indented, it keeps the bullet for the next row
        key(first, 24, KeyEvent.KEYCODE_ENTER);
        text(editor, 1).setText("First pointSecond point");
        tool(editor, R.id.headingButton);
        tool(editor, R.id.increaseIndentButton);
        assertEquals(60, ((ViewGroup.MarginLayoutParams) rows(editor).getChildAt(1).getLayoutParams()).leftMargin);
        key(text(editor, 1), 11, KeyEvent.KEYCODE_ENTER);
        assertEquals("First point", text(editor, 1).getText().toString());
        assertEquals("Second point", text(editor, 2).getText().toString());
        // Backspace at a row's start joins it to the row above, and Enter splits it again
        key(text(editor, 2), 0, KeyEvent.KEYCODE_DEL);
        assertEquals("First pointSecond point", text(editor, 1).getText().toString());
        key(text(editor, 1), 11, KeyEvent.KEYCODE_ENTER);

        // a quote, a divider and a picture from the gallery, each with a row to go on after it
        tool(editor, R.id.quoteText);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.quoteText)).setText("Facts first");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.quoteAuthor)).setText("An editor");
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        tool(editor, R.id.addTextButton);
        addPicture(editor);

        List<Integer> types = new ArrayList<>();
        for (Component block : editor.viewModel.blocks) types.add(block.getType());
        assertEquals(List.of(3, 3, 3, 6, 3, 7, 3, 5, 3), types);

        // saved: the stand-in keeps the same blocks, styles and all
        save(editor);
        JsonArray blocks = blocks(details(editor.viewModel.fileName));
        assertEquals(List.of("text", "text", "text", "quote", "divider", "photo"), roles(blocks));
        String lead = inner(blocks, 0).get("text").getAsString();
        for (String html : new String[]{"<b>Local</b>", "<i>", "<u>matters</u>", "line-through", "<a href=\"https://example.org/\">"}) {
            assertTrue(lead + " has " + html, lead.contains(html));
        }
        assertTrue(inner(blocks, 1).get("text").getAsString().contains("<ul>First point"));
        assertTrue(inner(blocks, 2).get("text").getAsString().contains("<ul>Second point"));
        assertEquals("Facts first", inner(blocks, 3).get("text").getAsString());
        assertEquals(((Photo) editor.viewModel.blocks.get(7)).getUrl(), inner(blocks, 5).get("url").getAsString());
    }

    @Test
    public void publishesWithTheTitleSummaryTopicAndThumbnailChosen() throws Exception {
        EditorActivity editor = open(null);
        text(editor, 0).setText("The city council met today.");
        addPicture(editor);
        String picture = ((Photo) editor.viewModel.blocks.get(1)).getUrl();

        editor.findViewById(R.id.publish).performClick();
        ((EditText) editor.findViewById(R.id.title_input)).setText("Council meets");
        ((EditText) editor.findViewById(R.id.summary_input)).setText("What the council decided");
        ((EditText) editor.findViewById(R.id.tag_input)).setText("Cri");
        TextView suggestion = editor.findViewById(R.id.tag1);
        waitFor("the topic suggestions", () -> suggestion.getVisibility() == View.VISIBLE);
        assertEquals("Cricket", suggestion.getText().toString());
        suggestion.performClick();
        RecyclerView tags = editor.findViewById(R.id.tags_rv);
        assertEquals(1, tags.getAdapter().getItemCount());

        editor.findViewById(R.id.title_next).performClick();
        RecyclerView thumbnails = editor.findViewById(R.id.rv);
        pump(20);
        assertEquals(1, thumbnails.getAdapter().getItemCount());
        thumbnails.findViewHolderForAdapterPosition(0).itemView.performClick();
        editor.findViewById(R.id.publish_now).performClick();
        waitFor("the publishing", editor::isFinishing);

        JsonObject article = details(editor.viewModel.fileName);
        assertEquals("Council meets", article.get("title").getAsString());
        assertEquals("What the council decided", article.get("summary").getAsString());
        assertEquals(picture, article.get("image").getAsString());
        assertEquals(1, article.get("status").getAsInt());
        assertEquals("Cricket", article.getAsJsonArray("topics").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void savesADraftThenItsEditsAndPublishesWithTheUploadedPicture() throws Exception {
        EditorActivity editor = open(null);
        text(editor, 0).setText("A first draft");
        save(editor);
        String aid = editor.viewModel.fileName;
        assertEquals(1, details(aid).get("version").getAsInt());
        assertEquals(List.of(aid + " 1"), stored());

        text(editor, 0).setText("A second draft");
        save(editor);
        assertEquals(aid, editor.viewModel.fileName);
        JsonObject draft = details(aid);
        assertEquals(2, draft.get("version").getAsInt());
        assertEquals(0, draft.get("status").getAsInt());
        assertTrue(inner(blocks(draft), 0).get("text").getAsString().contains("A second draft"));
        assertEquals(List.of(aid + " 2"), stored());

        // the picture's row follows its upload's progress, then publishing sends the document as it stands
        addPicture(editor);
        assertTrue(((ProgressBar) rows(editor).getChildAt(1).findViewById(R.id.progressBar)).getProgress() > 50);
        String sent = editor.viewModel.toJson().toString();
        editor.findViewById(R.id.publish).performClick();
        editor.findViewById(R.id.title_next).performClick();
        editor.findViewById(R.id.publish_now).performClick();
        waitFor("the publishing", editor::isFinishing);
        JsonObject published = details(editor.viewModel.fileName);
        assertEquals(1, published.get("status").getAsInt());
        assertEquals(JsonParser.parseString(sent).getAsJsonObject().get("components"), blocks(published));
    }

    @Test
    public void aSmallPicturesRowShowsItsUploadFinished() throws Exception {
        EditorActivity editor = open(null);
        File picture = new File(editor.getFilesDir(), "small.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        pickPicture(editor, picture);
        waitFor("the upload", () -> uploaded(editor));
        assertEquals(100, ((ProgressBar) rows(editor).getChildAt(1).findViewById(R.id.progressBar)).getProgress());
    }

    @Test
    public void aPictureStillUploadingFinishesInItsOwnRowWhenARowIsAddedAboveIt() throws Exception {
        EditorActivity editor = open(null);
        text(editor, 0).setText("Before the picture");
        pickPicture(editor);
        // Enter in the first row while the picture uploads moves its row down by one
        key(text(editor, 0), 6, KeyEvent.KEYCODE_ENTER);
        waitFor("the upload", () -> uploaded(editor));
        View picture = rows(editor).getChildAt(2);
        assertEquals(255, ((ImageView) picture.findViewById(R.id.imageView)).getImageAlpha());
        assertEquals(View.GONE, picture.findViewById(R.id.progressBar).getVisibility());
        assertEquals("Before", text(editor, 0).getText().toString());
        assertEquals(" the picture", text(editor, 1).getText().toString());
    }

    @Test
    public void reopensADraftFromItsArticleAndOffersTheNewerVersionOnAConflict() throws Exception {
        EditorActivity first = open(null);
        text(first, 0).setText("Notes from the market");
        save(first);
        String aid = first.viewModel.fileName;

        // opened from the article, as the article screen does: the same blocks, and writing goes on
        EditorActivity editor = open(draftOf(aid));
        assertEquals("Notes from the market", text(editor, 0).getText().toString());
        text(editor, 0).setText("Notes from the market, continued");
        save(editor);
        assertEquals(aid, editor.viewModel.fileName);
        assertTrue(inner(blocks(details(aid)), 0).get("text").getAsString().contains("continued"));

        // meanwhile a newer version reaches the stand-in: opening the older copy offers to load it
        SessionRecord older = draftOf(aid);
        Backend.http.newCall(new Request.Builder().url(Backend.base + "news/v1/articles/" + aid + "/").header("Authorization", token)
                .patch(new FormBody.Builder().add("title", "Market day").build()).build()).execute().close();
        EditorActivity stale = open(older);
        waitFor("the version offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rg) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.server).performClick();
        offer.findViewById(R.id.load).performClick();
        assertEquals("Market day", ((EditText) stale.findViewById(R.id.title_input)).getText().toString());
        assertEquals(details(aid).get("version").getAsInt(), stale.viewModel.version);
    }

    // ---- the editor as a writer uses it

    private EditorActivity open(SessionRecord draft) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class);
        if (draft != null) intent.putExtra("draft", draft);
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        pump(20);
        if (draft == null) {
            // a new article first asks how to begin
            ShadowDialog.getLatestDialog().findViewById(R.id.write_text).performClick();
        }
        return editor;
    }

    /** The article as the article screen holds it, turned into a draft as it does. */
    private SessionRecord draftOf(String aid) throws Exception {
        ArticleDetail detail = new Gson().fromJson(details(aid), ArticleDetail.class);
        return new SessionRecord(new ArticleEntity(detail));
    }

    private static ViewGroup rows(EditorActivity editor) {
        return editor.findViewById(R.id.itemLayout);
    }

    private static NormalEditText text(EditorActivity editor, int row) {
        return rows(editor).getChildAt(row).findViewById(R.id.textEditor);
    }

    private static void tool(EditorActivity editor, int id) {
        editor.editor.findViewById(id).performClick();
        pump(20);
    }

    private static void style(EditorActivity editor, NormalEditText row, int start, int end, int button) {
        row.requestFocus();
        row.setSelection(start, end);
        tool(editor, button);
    }

    private static void key(NormalEditText row, int caret, int keyCode) {
        row.requestFocus();
        row.setSelection(caret);
        row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        pump(20);
    }

    /** Picks a photo (of noise, so that it uploads in many pieces) in the gallery for the focused row and waits for its upload. */
    private void addPicture(EditorActivity editor) throws Exception {
        pickPicture(editor);
        waitFor("the upload", () -> uploaded(editor));
    }

    /** Picks such a photo, its upload just started. */
    private void pickPicture(EditorActivity editor) throws Exception {
        File picture = new File(editor.getFilesDir(), "picture" + System.nanoTime() + ".png");
        BufferedImage noise = new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(7);
        for (int x = 0; x < 1200; x++) {
            for (int y = 0; y < 900; y++) noise.setRGB(x, y, random.nextInt());
        }
        ImageIO.write(noise, "png", picture);
        pickPicture(editor, picture);
    }

    /** Picks the picture in the gallery for the focused row, its upload just started. */
    private void pickPicture(EditorActivity editor, File picture) {
        tool(editor, R.id.imageView);
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryOption).performClick();
        Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private static boolean uploaded(EditorActivity editor) {
        for (Component block : editor.viewModel.blocks) {
            if (block instanceof Photo && ((Photo) block).getUrl() == null) return false;
        }
        return true;
    }

    private static void save(EditorActivity editor) {
        editor.findViewById(R.id.save).performClick();
        waitFor("the save", () -> "saved as draft".equals(ShadowToast.getTextOfLatestToast())
                && editor.findViewById(R.id.save).getVisibility() == View.VISIBLE);
        ShadowToast.reset();
    }

    /** The SessionRecord rows kept on the device: article id and version. */
    private static List<String> stored() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = News_room_database.getDatabase(RuntimeEnvironment.getApplication()).query("SELECT title, priority FROM SessionRecord", null)) {
            while (c.moveToNext()) rows.add(c.getString(0) + " " + c.getInt(1));
        }
        return rows;
    }

    // ---- the stand-in's copy

    private JsonObject details(String aid) throws Exception {
        return Backend.get("news/v1/articles/details/?aid=" + aid, token).getAsJsonObject();
    }

    private static JsonArray blocks(JsonObject details) {
        return JsonParser.parseString(details.get("json").getAsString()).getAsJsonObject().getAsJsonArray("components");
    }

    private static JsonObject inner(JsonArray blocks, int i) {
        JsonObject block = blocks.get(i).getAsJsonObject();
        return block.has("components") ? block.getAsJsonArray("components").get(0).getAsJsonObject() : block;
    }

    private static List<String> roles(JsonArray blocks) {
        List<String> roles = new ArrayList<>();
        for (int i = 0; i < blocks.size(); i++) roles.add(inner(blocks, i).get("role").getAsString());
        return roles;
    }
}
