package com.normeno.rc.newsic.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import article.model.Component;
import article.model.Photo;

import bridge.ActivityCallbacks;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.normeno.rc.editor.Editor;
import com.normeno.rc.editor.EditorDocument;
import com.normeno.rc.newsic.UI.FontText;
import com.normeno.rc.newsic.data.ArticleDetail;
import com.normeno.rc.newsic.data.PublishResponse;
import com.normeno.rc.newsic.data.Topic;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.ProgressRequestBody;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.normeno.rc.newsic.data.connection.ServerResponse;
import com.normeno.rc.newsic.database.News_room_database;

import editor.TagAdapter;
import editor.ThumbnailAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import app.data.local.SessionRecord;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normeno.news.R;

import app.task.ImageResizeTask;

import app.util.NewsUtils;
import app.util.SessionManager;
import app.util.WhiteBottomSheet;

/**
 * Article editor screen: the content {@link Editor} plus a title/tags step and a thumbnail step.
 * Saves drafts locally and remotely and publishes articles. Opened for a new article or for a
 * saved draft passed in via the {@code "draft"} intent extra.
 */
public class EditorActivity extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks {

    /**
     * Request code for the INTERNET permission request made when an upload starts without that
     * permission.
     */
    private static final int     INTERNET_PERMISSION_REQUEST = 2;
    /**
     * Request code used for every storage-style permission request, both the ones the Editor asks
     * for and the one for picking an extra thumbnail.
     */
    private static final int     STORAGE_PERMISSION_REQUEST  = 1;
    /**
     * Sent to the server in place of an empty title; when a loaded title equals this value, the
     * title input is shown empty instead.
     */
    private static final String  DEFAULT_TITLE               = "Untitled";
    /**
     * Passed as the last argument of postArticle; drafts are sent without it.
     */
    private static final int     ARTICLE_TYPE_NEWS           = 1;
    /**
     * Matches the value RadioGroup.getCheckedRadioButtonId returns when no button is checked.
     */
    private static final int     NO_OPTION_SELECTED          = -1;

    /**
     * Installed as the support action bar with the up arrow enabled; the up arrow goes through
     * onSupportNavigateUp.
     */
    private Toolbar        toolbar;
    // Views of the title/tags, thumbnail and publish steps.
    private Button         titleBackButton;
    private Button         thumbnailBackButton;
    private Button         publishNowButton;
    /**
     * Its text is copied into viewModel.title on save, publish and page changes, and languageIndex
     * is computed from it.
     */
    private EditText       titleInput;
    private EditText       summaryInput;
    /**
     * Carries titleWatcher, so typing here is what triggers topic suggestion lookups.
     */
    private EditText       tagInput;
    /**
     * Shown while a topic suggestion request is in flight and hidden in both the response and
     * failure callbacks.
     */
    private ProgressBar    suggestionProgressBar;
    private FontText       publishButton;
    /**
     * Hidden while a save runs and swapped back only after the local database insert finishes, so
     * a second save cannot start mid-way.
     */
    FontText               saveButton;
    ProgressBar            saveProgressBar;
    private FontText       backButton;
    Editor                 editor;         // block editor for article content
    private FontText       nextButton;     // thumbnail gallery next
    private Button         titleNextButton; // title step next
    private FontText       prevButton;     // thumbnail gallery prev
    /**
     * Stays null until the thumbnail page is first shown and is rebuilt on every visit; saveDraft
     * checks it for null before reading selectedPath.
     */
    private ThumbnailAdapter thumbnailAdapter;
    /**
     * Stays null until the title page is first shown, then is rebuilt on each visit from the
     * indices and tags saved in viewModel.settings.
     */
    private TagAdapter         topicAdapter; // topic-tag chips for the title step
    private RecyclerView       tagsRecycler;
    private RecyclerView       thumbnailRecycler;
    private View             uploadView;   // picks an extra thumbnail image
    private APIService       apiService;
    /**
     * Written to the instance-state bundle and restored in onCreate, so a picker result that
     * arrives after the activity is recreated still reaches the Editor.
     */
    List<Integer>            requestCodes;  // request codes started on behalf of the editor
    /**
     * Holds the five suggestion chips in the order tag1 to tag5; the first chip also serves as the
     * "no topic found" placeholder.
     */
    private List<TextView>   tagViews;      // topic suggestion chips
    TextView                 warningMsg;      // "not saved" / "not fetched" banner
    /**
     * Loaded from string resources in onCreate and shown in warningMsg whenever a remote save
     * fails or the draft passed in is not active.
     */
    String                   notSavedWarning;
    private String           notFetchedWarning;

    /**
     * Obtained through ViewModelProvider, so the same document instance is returned when this
     * activity is recreated after a configuration change.
     */
    EditorDocument                 viewModel; // the article being edited
    /**
     * onBackPressed reads this field to decide whether to close the activity or step back one
     * page.
     */
    private int                    step = 0;  // 0=editor, 1=title/tags, 2=thumbnail

    // Returns 0 when fewer than half of the title's characters are ASCII letters, else 1.
    private int titleIsMostlyLetters() {
        String title = titleInput.getText().toString();
        int count = 0;
        for (int i = 0; i < title.length(); i++) {
            // Only ASCII a-z and A-Z are counted; accented letters, other scripts, digits and
            // spaces all count as non-letters.
            if (('a' <= title.charAt(i) && title.charAt(i) <= 'z') ||
                    ('A' <= title.charAt(i) && title.charAt(i) <= 'Z')) {
                count++;
            }
        }
        // Uses integer division: for "abc12" the count is 3 and the threshold is 5/2 = 2, so the
        // result is 1; for "12345" the count is 0, so the result is 0; an empty title gives 0 < 0,
        // which is false, so the result is 1.
        return count < title.length() / 2 ? 0 : 1;
    }

    /**
     * Called on every text change and after any chip tap, so chips from an earlier query never
     * stay visible next to newer text.
     */
    private void hideTopicSuggestions() {
        for (TextView tag : tagViews) {
            tag.setVisibility(View.GONE);
        }
    }

    /**
     * Attached to tagInput by showTitlePage; only afterTextChanged does anything.
     */
    private TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clears the chips from the previous query as soon as the text changes.
            hideTopicSuggestions();

            // Cancelling the pending search before posting a new one makes each keystroke restart
            // the one-second timer, so a single request goes out after typing pauses.
            tagInput.removeCallbacks(topicSearchTask);
            // Text of two characters or fewer only cancels the pending search: "ab" sends nothing,
            // while "abc" schedules a lookup for one second later.
            if (tagInput.getText().length() > 2) {
                tagInput.postDelayed(topicSearchTask, 1000);
            }
        }
    };

    // Debounced (1s after typing) topic suggestions for the current tag-input text.
    private Runnable topicSearchTask = new Runnable() {
        @Override
        public void run() {
            // Retrofit delivers these callbacks on the main thread on Android, so both of them can
            // touch views directly.
            suggestionProgressBar.setVisibility(View.VISIBLE);
            // The query text is read when the task runs, not when the key was pressed, so it
            // always matches what is in the field after the pause.
            apiService.getTopicSuggestion(SessionManager.getInstance(EditorActivity.this)
                            .getAuthToken(EditorActivity.this),
                    tagInput.getText().toString())
                    .enqueue(new Callback<List<Topic>>() {
                        @Override
                        public void onResponse(Call<List<Topic>> call, Response<List<Topic>> response) {
                            suggestionProgressBar.setVisibility(View.GONE);
                            if (response.isSuccessful()) {
                                // Hands the list to showTopicSuggestions, which fills up to five
                                // chips from it.
                                showTopicSuggestions(response.body());
                            } else {
                                Toast.makeText(EditorActivity.this, "Network error!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<List<Topic>> call, Throwable t) {
                            suggestionProgressBar.setVisibility(View.GONE);
                            Toast.makeText(EditorActivity.this, "Network error!", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    };

    // Header save button: updates the remote draft if it already has an id, else posts a new
    // one; either way the draft is also saved in the local database.
    private void saveDraft(View view) {
        // Swaps the save button for a spinner; the swap is reversed only inside the main-thread
        // post after the local insert.
        saveProgressBar.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.GONE);
        // Copies the form fields into the document before it is serialized, so both the remote
        // request and the local record see the current input.
        viewModel.title = titleInput.getText().toString();
        // If the title page has never been shown, the adapter is still null and the tags and
        // indices already in settings are kept.
        if (topicAdapter != null) {
            viewModel.settings.setIndices(topicAdapter.tagColors);
            viewModel.settings.setTags(topicAdapter.tags);
        }
        viewModel.settings.setExcerpt(summaryInput.getText().toString());
        // If the thumbnail page has never been shown, the thumbnail URL already in settings is
        // kept.
        if (thumbnailAdapter != null) {
            viewModel.settings.setThumbnailUrl(thumbnailAdapter.selectedPath);
        }
        viewModel.settings.setTimestamp(System.currentTimeMillis());
        // Sent to the server as the second request field in both the post and update calls.
        viewModel.languageIndex = titleIsMostlyLetters();
        Callback<PublishResponse> responseCallback = new Callback<PublishResponse>() {
            @Override
            public void onResponse(Call<PublishResponse> call, Response<PublishResponse> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(EditorActivity.this, "saved remotely", Toast.LENGTH_SHORT).show();
                    // Storing the server's article id in fileName makes the next save take the
                    // updateDraft branch instead of creating another draft.
                    viewModel.fileName = response.body().getArticleID();
                    viewModel.version = response.body().getVersion();
                    // Marked pristine only after a successful remote response; the error branch
                    // leaves the pristine flag as it was.
                    viewModel.setPristine(true);
                    warningMsg.setVisibility(View.GONE);
                } else {
                    Toast.makeText(EditorActivity.this, "network error!\ncould not save remotely", Toast.LENGTH_SHORT).show();
                    // An error status keeps the document editable but shows the not-saved banner
                    // until a later save succeeds.
                    warningMsg.setVisibility(View.VISIBLE);
                    warningMsg.setText(notSavedWarning);
                }
                // Either way, the draft is also saved locally.
                Executors.newSingleThreadExecutor().execute(() -> {
                    // runInBackground runs the insert off the main thread, so every view update
                    // after it has to be posted back to the main looper.
                    News_room_database db = News_room_database.getDatabase(EditorActivity.this);
                    db.runInBackground(() -> {
                        // The id returned by insert is narrowed to int and kept in remoteId on the
                        // shared document.
                        viewModel.remoteId = (int) db.getArticleDao().insert(new SessionRecord(viewModel));

                        // Posted to the main looper because this code runs on a database worker
                        // thread, where touching views is not allowed.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            Toast.makeText(getApplicationContext(), "saved as draft", Toast.LENGTH_SHORT).show();
                            saveProgressBar.setVisibility(View.GONE);
                            saveButton.setVisibility(View.VISIBLE);
                        });
                    });
                });
            }

            @Override
            public void onFailure(Call<PublishResponse> call, Throwable t) {
                // A transport failure shows only the banner, then saves locally exactly as the
                // response path does.
                warningMsg.setVisibility(View.VISIBLE);
                warningMsg.setText(notSavedWarning);
                Executors.newSingleThreadExecutor().execute(() -> {
                    News_room_database db = News_room_database.getDatabase(EditorActivity.this);
                    db.runInBackground(() -> {
                        viewModel.remoteId = (int) db.getArticleDao().insert(new SessionRecord(viewModel));

                        new Handler(Looper.getMainLooper()).post(() -> {
                            Toast.makeText(getApplicationContext(), "saved as draft", Toast.LENGTH_SHORT).show();
                            saveProgressBar.setVisibility(View.GONE);
                            saveButton.setVisibility(View.VISIBLE);
                        });
                    });
                });
            }
        };

        // A null or empty fileName means the server has never issued an id, so a new draft is
        // posted; otherwise the existing draft is updated under that id. In both calls an empty
        // title is sent as "Untitled".
        if (viewModel.fileName == null || viewModel.fileName.equals("")) {
            Log.e("editor json", viewModel.toJson().toString());
            apiService.postDraft(SessionManager.getInstance(EditorActivity.this)
                                    .getAuthToken(EditorActivity.this),
                            viewModel.languageIndex,
                            viewModel.title.equals("") ? DEFAULT_TITLE : viewModel.title,
                            viewModel.settings.getThumbnailUrl(),
                            viewModel.settings.getExcerpt(),
                            viewModel.toJson().toString(),
                            SessionManager.getInstance(EditorActivity.this).getUser2(EditorActivity.this).getId(),
                            viewModel.settings.getIndices())
                    .enqueue(responseCallback);
        } else {
            Log.e("editor json", viewModel.toJson().toString());
            apiService.updateDraft(viewModel.fileName,
                            SessionManager.getInstance(EditorActivity.this)
                                    .getAuthToken(EditorActivity.this),
                            viewModel.languageIndex,
                            viewModel.title.equals("") ? DEFAULT_TITLE : viewModel.title,
                            viewModel.settings.getThumbnailUrl(),
                            viewModel.settings.getExcerpt(),
                            viewModel.toJson().toString(),
                            SessionManager.getInstance(EditorActivity.this).getUser2(EditorActivity.this).getId(),
                            viewModel.settings.getIndices())
                    .enqueue(responseCallback);
        }
    }


    /**
     * Does nothing because AlertDialog buttons already dismiss the dialog on their own; it exists
     * only to give the OK button a listener.
     */
    private static void ignoreWarning(DialogInterface dialogInterface, int i) {

    }

    // Header publish button: moves on to the title/tags step.
    private void onPublishClick(View view) {
        // Only advance once every photo block has an uploaded URL.
        boolean editable = true;
        // Blocks whose type is 5 are cast to Photo; a null URL means that photo has not been
        // uploaded yet.
        for (Component component : viewModel.blocks) {
            if (component.getType() == 5 &&
                    ((Photo) component).getUrl() == null) {
                // The loop does not stop early; a single photo without a URL is enough to keep the
                // user on the editor page.
                editable = false;
            }
        }
        if (editable) {
            step = 1;
            showTitlePage();
        } else {
            // On Lollipop and later the dialog uses the platform Material alert theme; earlier
            // versions use the default AlertDialog theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                new AlertDialog.Builder(EditorActivity.this, android.R.style.Theme_Material_Dialog_Alert)
                        .setTitle("Warning")
                        .setMessage("there are images in your article which has not been uploaded")
                        .setPositiveButton("ok", EditorActivity::ignoreWarning)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            } else {
                new AlertDialog.Builder(EditorActivity.this)
                        .setTitle("Warning")
                        .setMessage("there are images in your article which has not been uploaded")
                        .setPositiveButton("ok", EditorActivity::ignoreWarning)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }
    }

    /**
     * Going back re-runs showTitlePage, which rebuilds the tag adapter from the settings saved
     * when the title page was left, and then records the currently selected thumbnail.
     */
    private void onThumbnailBackClick(View view) {
        step = 1;
        showTitlePage();
        viewModel.settings.setThumbnailUrl(thumbnailAdapter.selectedPath);
    }

    // Title step: back returns to the editor page.
    private void onTitleBackClick(View view) {
        // Shows the editor page directly and saves the title-page inputs, so returning to the
        // title page restores the same title, summary and tags.
        step = 0;
        findViewById(R.id.editor_page).setVisibility(View.VISIBLE);
        findViewById(R.id.thumbnail_page).setVisibility(View.GONE);
        findViewById(R.id.title_page).setVisibility(View.GONE);
        syncDraftFields();
    }

    // Title step: next goes to the thumbnail step.
    private void onTitleNextClick(View view) {
        // The thumbnail list is rebuilt from the current photo blocks before the title-page inputs
        // are saved into the document.
        step = 2;
        showThumbnailPage();
        syncDraftFields();
    }

    /**
     * Closes the editor; onDestroy then stores any non-blank document locally.
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * Every outcome of the request below ends in finish(), so the network1 and network2 views stay
     * up until the activity closes.
     */
    private void onPublishNowClick(View view) {
        findViewById(R.id.network1).setVisibility(View.VISIBLE);
        findViewById(R.id.network2).setVisibility(View.VISIBLE);
        findViewById(R.id.network2).findViewById(R.id.retry_button).setVisibility(View.GONE);
        // Same field copy as in saveDraft, plus the thumbnail and timestamp, done just before the
        // document is serialized for publishing.
        viewModel.title = titleInput.getText().toString();
        viewModel.settings.setIndices(topicAdapter.tagColors);
        viewModel.settings.setTags(topicAdapter.tags);
        viewModel.settings.setExcerpt(summaryInput.getText().toString());
        viewModel.settings.setThumbnailUrl(thumbnailAdapter.selectedPath);
        viewModel.settings.setTimestamp(System.currentTimeMillis());
        viewModel.languageIndex = titleIsMostlyLetters();
        Log.e("editor json", viewModel.toJson().toString());
        // Publishes with the same fields as a draft plus ARTICLE_TYPE_NEWS as the article type.
        apiService.postArticle(SessionManager.getInstance(EditorActivity.this)
                               .getAuthToken(EditorActivity.this),
                               viewModel.languageIndex,
                               (viewModel.title.equals("") ? DEFAULT_TITLE : viewModel.title),
                               viewModel.settings.getThumbnailUrl(),
                               viewModel.settings.getExcerpt(),
                               viewModel.toJson().toString(),
                               SessionManager.getInstance(EditorActivity.this).getUser2(EditorActivity.this).getId(),
                               viewModel.settings.getIndices(),
                               ARTICLE_TYPE_NEWS)
                .enqueue(new Callback<PublishResponse>() {
                    @Override
                    public void onResponse(Call<PublishResponse> call, Response<PublishResponse> response) {
                        if (response.isSuccessful()) {
                            Toast.makeText(EditorActivity.this, "posted", Toast.LENGTH_SHORT).show();
                            // The id and version are written to the document before the local
                            // insert, so the stored SessionRecord carries the published identity.
                            viewModel.fileName = response.body().getArticleID();
                            viewModel.version = response.body().getVersion();
                            viewModel.setPristine(true);
                            Executors.newSingleThreadExecutor().execute(() -> {
                                News_room_database db = News_room_database.getDatabase(EditorActivity.this);
                                db.runInBackground(() -> {
                                    viewModel.remoteId = (int) db.getArticleDao().insert(new SessionRecord(viewModel));
                                    // The activity is closed only after the local record has been
                                    // written.
                                    EditorActivity.this.finish();
                                });
                            });
                        } else {
                            // An error status still keeps the work: the document is stored locally
                            // as a draft, a toast is shown on the UI thread, and the activity
                            // closes.
                            Executors.newSingleThreadExecutor().execute(() -> {
                                News_room_database db = News_room_database.getDatabase(EditorActivity.this);
                                db.runInBackground(() -> {
                                    viewModel.remoteId = (int) db.getArticleDao().insert(new SessionRecord(viewModel));
                                    EditorActivity.this.runOnUiThread(() -> {
                                        Toast.makeText(EditorActivity.this, "network error!\nsaved as draft", Toast.LENGTH_SHORT).show();
                                    });
                                    EditorActivity.this.finish();
                                });
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<PublishResponse> call, Throwable t) {
                        // A transport failure is handled the same way as an error status: local
                        // save, toast on the UI thread, then close.
                        Executors.newSingleThreadExecutor().execute(() -> {
                            News_room_database db = News_room_database.getDatabase(EditorActivity.this);
                            db.runInBackground(() -> {
                                viewModel.remoteId = (int) db.getArticleDao().insert(new SessionRecord(viewModel));
                                EditorActivity.this.runOnUiThread(() -> {
                                    Toast.makeText(EditorActivity.this, "network error!\nsaved as draft", Toast.LENGTH_SHORT).show();
                                });
                                EditorActivity.this.finish();
                            });
                        });
                    }
                });
    }

    /**
     * Must run after onCreate has found the views and before the draft fetch, because that fetch
     * uses the apiService assigned here.
     */
    private void init() {
        apiService = RetrofitClient.getAPIService();
        saveButton.setOnClickListener(this::saveDraft);
        publishButton.setOnClickListener(this::onPublishClick);
        thumbnailBackButton.setOnClickListener(this::onThumbnailBackClick);
        titleBackButton.setOnClickListener(this::onTitleBackClick);
        titleNextButton.setOnClickListener(this::onTitleNextClick);
        backButton.setOnClickListener(this::onBackClick);
        publishNowButton.setOnClickListener(this::onPublishNowClick);
    }

    /**
     * Copies only the title-page inputs; the thumbnail URL and timestamp are left untouched.
     */
    private void syncDraftFields() {
        viewModel.title             = titleInput.getText().toString();
        viewModel.settings.setExcerpt(summaryInput.getText().toString());
        viewModel.settings.setTags(topicAdapter.tags);
        viewModel.settings.setIndices(topicAdapter.tagColors);
    }

    /**
     * Each chip's tag holds the topic id as an Integer, which the chip click listener in
     * showTitlePage passes to the tag adapter.
     */
    private void showTopicSuggestions(List<Topic> topics) {
        // An empty result shows only the first chip with the "no topic found" text; its Boolean
        // tag tells the click listener not to add it as a tag.
        if (topics.size() == 0) {
            tagViews.get(0).setVisibility(View.VISIBLE);
            // Don't let the "no result" placeholder become a selectable tag.
            tagViews.get(0).setTag(false);
            tagViews.get(0).setText(R.string.editor_activity_no_topic_found);
        }
        // At most five topics are shown because there are five chips; with two topics, chips one
        // and two are filled and the rest stay hidden from the last text change.
        for (int i = 0; i < 5; i++) {
            if (topics.size() > i) {
                tagViews.get(i).setVisibility(View.VISIBLE);
                tagViews.get(i).setText(topics.get(i).getName());
                tagViews.get(i).setTag(topics.get(i).getId());
            }
        }
    }

    /**
     * Collects the URL and URI of each photo block, in block order, as two parallel lists for a
     * new adapter built on every visit.
     */
    private void showThumbnailPage() {
        findViewById(R.id.editor_page).setVisibility(View.GONE);
        findViewById(R.id.thumbnail_page).setVisibility(View.VISIBLE);
        findViewById(R.id.title_page).setVisibility(View.GONE);
        List<String> paths = new ArrayList<>();
        List<Uri> uris = new ArrayList<>();
        for (Component i : viewModel.blocks) {
            if (i.getType() == 5) {
                paths.add(((Photo) i).getUrl());
                uris.add(((Photo) i).getUri());
            }
        }
        thumbnailAdapter = new ThumbnailAdapter(this, paths, uris);
        // Horizontal LinearLayoutManager, which the prev and next handlers rely on when they cast
        // the layout manager.
        thumbnailRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbnailRecycler.setAdapter(thumbnailAdapter);
        prevButton.setOnClickListener(this::onPrevThumbnailClick);
        nextButton.setOnClickListener(this::onNextThumbnailClick);
        uploadView.setOnClickListener(this::onUploadClick);
    }
    /**
     * Rebuilds the tag list from the saved settings each time the page is shown and reattaches the
     * suggestion listeners.
     */
    private void showTitlePage() {
        findViewById(R.id.editor_page).setVisibility(View.GONE);
        findViewById(R.id.thumbnail_page).setVisibility(View.GONE);
        findViewById(R.id.title_page).setVisibility(View.VISIBLE);
        // With no settings or no saved indices, the adapter starts empty; otherwise it is seeded
        // with the saved indices and tags.
        if (viewModel.settings == null || viewModel.settings.getIndices() == null) {
            topicAdapter = new TagAdapter();
        } else {
            topicAdapter = new TagAdapter(viewModel.settings.getIndices(), viewModel.settings.getTags());
        }
        // Lays the chosen tags out in three horizontal rows.
        tagsRecycler.setLayoutManager(new StaggeredGridLayoutManager(3, LinearLayoutManager.HORIZONTAL));
        tagsRecycler.setAdapter(topicAdapter);
        // Removing the watcher before adding it means each visit leaves exactly one watcher
        // attached instead of stacking another.
        tagInput.removeTextChangedListener(titleWatcher);
        tagInput.addTextChangedListener(titleWatcher);

        // Chip listeners are replaced on every visit; each tap also hides all the suggestion
        // chips.
        for (TextView tag : tagViews) {
            tag.setOnClickListener(view -> {
                if (view.getTag() instanceof Boolean && !((Boolean) view.getTag())) {
                    // The "no result found" placeholder: dismiss only.
                    view.setTag(true);
                } else {
                    // Adds the chip's text together with the Integer topic id stored in its tag.
                    topicAdapter.addTag(tag.getText().toString(), (Integer) tag.getTag());
                }
                hideTopicSuggestions();
            });
        }
    }

    /**
     * Sends the toolbar up arrow through onBackPressed, so on the title or thumbnail page it steps
     * back one page instead of closing the editor.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Shown only when no draft was passed in; the gallery and continue options forward to the
     * Editor's add-image button.
     */
    public void showAddStoryDialog(Context context) {
        final BottomSheetDialog sheetDialog = new WhiteBottomSheet(context);
        sheetDialog.setContentView(R.layout.add_story_dialog_layout);
        final View.OnClickListener optionClickListener = (View v) -> {
            // The non-short-circuit | gives the same result as || here because both sides are
            // plain id comparisons.
            if (v.getId() == R.id.skip | v.getId() == R.id.write_text) sheetDialog.dismiss();
            if (v.getId() == R.id.open_gallery | v.getId() == R.id.continue_as_usual) {
                sheetDialog.dismiss();
                // Simulates a tap on the Editor's add-image button, so the image flow starts
                // exactly as if the user had tapped it.
                editor.addImageButton.performClick();
            }
        };
        sheetDialog.findViewById(R.id.skip).setOnClickListener(optionClickListener);
        sheetDialog.findViewById(R.id.write_text).setOnClickListener(optionClickListener);
        sheetDialog.findViewById(R.id.open_gallery).setOnClickListener(optionClickListener);
        sheetDialog.findViewById(R.id.continue_as_usual).setOnClickListener(optionClickListener);
        // Back and outside taps cannot close the sheet, so it goes away only when one of its four
        // options is chosen.
        sheetDialog.setCancelable(false);
        sheetDialog.setCanceledOnTouchOutside(false);
        sheetDialog.show();
    }

    /**
     * Routes results: code 10001 and any code registered by the Editor go to the Editor; any other
     * OK result with data is treated as an extra thumbnail image. For example, a registered code
     * goes to the Editor, an OK result for code 50 becomes a thumbnail, and a cancelled code 50 is
     * ignored.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.e("editor-onactivity", " request code " + requestCode + " result code " + resultCode);
        // Sent to the Editor even when this code was never recorded in requestCodes.
        if (requestCode == 10001) {
            Log.e("editoractivity ", "got data ");
            editor.handleActivityResult(requestCode, resultCode, data);
        } else if (requestCodes.contains(requestCode)) {
            editor.handleActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK && data != null) {
            Uri imageUri = data.getData();
            thumbnailAdapter.addImage(imageUri);
            // Scrolls to the newly appended image so the user can see it.
            thumbnailRecycler.scrollToPosition(thumbnailAdapter.getItemCount() - 1);
        }
    }

    /**
     * Steps 1 and 2 trigger the page back buttons, so the hardware back key runs the same listener
     * code, including saving fields and the thumbnail choice. Any other step value does nothing.
     */
    @Override
    public void onBackPressed() {
        if (step == 0) {
            finish();
        } else if (step == 1) {
            titleBackButton.performClick();
        } else if (step == 2) {
            thumbnailBackButton.performClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_editor);
        // Resolved once here so the save callbacks can reuse the banner texts.
        notSavedWarning = getResources().getString(R.string.editor_activity_not_saved_warning);
        notFetchedWarning = getResources().getString(R.string.editor_activity_not_fetched_warning);
        viewModel = new ViewModelProvider(this).get(EditorDocument.class);
        requestCodes = new ArrayList<>();
        // Restores the request codes saved in onSaveInstanceState so results delivered after
        // recreation are still routed to the Editor.
        if (savedInstanceState != null) {
            ArrayList<Integer> savedCodes = savedInstanceState.getIntegerArrayList("requestCodes");
            if (savedCodes != null) {
                requestCodes.addAll(savedCodes);
            }
        }
        toolbar = findViewById(R.id.toolbar);
        warningMsg = findViewById(R.id.warning_msg);
        publishButton = findViewById(R.id.publish);
        saveButton = findViewById(R.id.save);
        backButton = findViewById(R.id.back);
        editor = findViewById(R.id.editor);
        titleNextButton = findViewById(R.id.title_next);
        titleBackButton = findViewById(R.id.title_back);
        titleInput = (EditText) findViewById(R.id.title_input);
        summaryInput = (EditText) findViewById(R.id.summary_input);
        tagInput = (EditText) findViewById(R.id.tag_input);
        tagsRecycler = (RecyclerView) findViewById(R.id.tags_rv);
        prevButton = (FontText) findViewById(R.id.prv);
        nextButton = (FontText) findViewById(R.id.nxt);
        thumbnailRecycler = (RecyclerView) findViewById(R.id.rv);
        uploadView = findViewById(R.id.upload);
        thumbnailBackButton = (Button) findViewById(R.id.thumbnail_back);
        publishNowButton = findViewById(R.id.publish_now);
        suggestionProgressBar = findViewById(R.id.suggestion_progress_bar);
        tagViews = new ArrayList<>();
        tagViews.add(findViewById(R.id.tag1));
        tagViews.add(findViewById(R.id.tag2));
        tagViews.add(findViewById(R.id.tag3));
        tagViews.add(findViewById(R.id.tag4));
        tagViews.add(findViewById(R.id.tag5));
        editor = findViewById(R.id.editor);
        saveProgressBar = findViewById(R.id.save_progress_bar);
        // The spinner and the banner start hidden; later saves and loads show them as needed.
        saveProgressBar.setVisibility(View.GONE);
        warningMsg.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // Bridges the Editor to this activity for permissions, pickers and uploads.
        editor.setEditor2ActivityInterface(new ActivityCallbacks() {

            @Override
            public void requestPermissions(final String[] permissions) {
                // Every permission list from the Editor uses the storage request code, whatever
                // the permissions are.
                ActivityCompat.requestPermissions(
                        EditorActivity.this,
                        permissions,
                        STORAGE_PERMISSION_REQUEST
                );
            }

            @Override
            public void openGallery(final int requestCode) {
                // Records the code once so onActivityResult sends the gallery result back to the
                // Editor.
                if (!requestCodes.contains(requestCode)) {
                    requestCodes.add(requestCode);
                }
                Intent pickImage = new Intent();
                pickImage.setType("image/*");
                pickImage.setAction(Intent.ACTION_GET_CONTENT);
                // The chooser opens only if some app can handle the pick intent; otherwise nothing
                // happens.
                if (pickImage.resolveActivity(getPackageManager()) != null)
                    startActivityForResult(
                            Intent.createChooser(pickImage, "Select Picture"),
                            requestCode
                    );
            }

            @Override
            public void openCamera(final Uri photoUri, final int requestCode) {
                // Records the code once so the camera result goes back to the Editor.
                if (!requestCodes.contains(requestCode)) {
                    requestCodes.add(requestCode);
                }
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // The camera app is asked to write the photo to the URI the Editor supplied.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(takePictureIntent, requestCode);
                }
            }

            @Override
            public void uploadImage(
                    final String photoUri,
                    final String token,
                    final int type
            ) {
                // Without the INTERNET permission, the upload is not attempted: the user is asked
                // to grant it and retry, and the image item is reset.
                if (ContextCompat.checkSelfPermission(
                        EditorActivity.this,
                        Manifest.permission.INTERNET
                ) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(EditorActivity.this, "Please grant internet permission & retry", Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(
                            EditorActivity.this,
                            new String[] { Manifest.permission.INTERNET },
                            INTERNET_PERMISSION_REQUEST
                    );
                    editor.resetImageItem(type);
                } else {
                    try {
                        // The string is used directly as a file-system path.
                        File file = new File(photoUri);
                        // The resized file arrives in onResized; a failed resize arrives in
                        // onFailure, and both paths end with the image item either uploaded or
                        // reset.
                        new ImageResizeTask(file, new ImageResizeTask.ResizeListener() {
                            @Override
                            public void onResized(final File file2) {
                                // Shows the resized size in whole kilobytes using integer
                                // division: 250000 bytes shows "244KB".
                                Toast.makeText(
                                        EditorActivity.this,
                                        Long.toString(file2.length() / 1024) + "KB",
                                        Toast.LENGTH_SHORT
                                ).show();
                                // Reports upload progress to this activity, tagged with type,
                                // which arrives in onProgressUpdate as the request code.
                                ProgressRequestBody fileRequestBody =
                                        new ProgressRequestBody(file2, EditorActivity.this, type);
                                MultipartBody.Builder multipartBodyBuilder =
                                        new MultipartBody.Builder();
                                // Sends a fixed "type" field of "0" next to the file part.
                                multipartBodyBuilder.addFormDataPart("type", "0");
                                multipartBodyBuilder.addFormDataPart(
                                        "file",
                                        file2.getName(),
                                        fileRequestBody
                                );
                                MultipartBody multipartBody = multipartBodyBuilder.build();
                                // The Content-Type header is built from the boundary of this same
                                // body so the server can split the parts.
                                RetrofitClient.getAPIService().uploadImage(
                                    SessionManager.getInstance(EditorActivity.this).getAuthToken(EditorActivity.this),
                                    "multipart/form-data; boundary=" + multipartBody.boundary(),
                                    multipartBody
                                ).enqueue(new Callback<ServerResponse>() {
                                        @Override
                                        public void onResponse(
                                                final Call<ServerResponse> call,
                                                final Response<ServerResponse> response
                                        ) {
                                            // Success is judged only by a non-null body, not by
                                            // the status code.
                                            if (response.body() != null) {
                                                // The stored image name is root, version and
                                                // extension joined as root_ver.ext; for example,
                                                // root "abc", ver 3 and ext "jpg" give "abc_3.jpg".
                                                editor.onImageUploaded(
                                                        type,
                                                        response.body().root +
                                                        "_" +
                                                        response.body().ver +
                                                        "." +
                                                        response.body().ext
                                                );
                                            } else {
                                                Toast.makeText(
                                                        EditorActivity.this,
                                                        "Upload failed!",
                                                        Toast.LENGTH_SHORT
                                                ).show();
                                                // Resetting the item lets the user try the image
                                                // again.
                                                editor.resetImageItem(type);
                                            }
                                        }

                                        @Override
                                        public void onFailure(
                                                final Call<ServerResponse> call,
                                                final Throwable t
                                        ) {
                                            t.printStackTrace();
                                            editor.resetImageItem(type);
                                            Toast.makeText(
                                                    getApplicationContext(),
                                                    "Network error!",
                                                    Toast.LENGTH_LONG
                                            ).show();
                                        }
                                    }
                                );
                            }

                            @Override
                            public void onFailure() {
                                // A failed resize resets the item, just as a failed upload does.
                                editor.resetImageItem(type);
                            }
                        }).execute();
                    } catch (Exception e) {
                        // Exceptions thrown while starting the resize are only logged here.
                        e.printStackTrace();
                    }
                }
            }
        });

        // Wires the buttons and creates apiService, which the draft fetch below needs.
        init();

        // Null when a new article is opened; otherwise the saved record to resume.
        SessionRecord sessionRecord =
                (SessionRecord) getIntent().getSerializableExtra("draft");
        if (sessionRecord != null) {
            // A record that is not active gets the not-saved banner as soon as it opens.
            if (!sessionRecord.isActive()) {
                warningMsg.setVisibility(View.VISIBLE);
                warningMsg.setText(notSavedWarning);
            }
            try {
                // The local copy is loaded first, so the user can edit right away while the server
                // copy is still being fetched.
                viewModel.load(
                        sessionRecord.getSortOrder(),
                        sessionRecord.getTitle(),
                        sessionRecord.getPriority(),
                        sessionRecord.getCode(),
                        sessionRecord.getLabel(),
                        sessionRecord.getNote(),
                        sessionRecord.isActive(),
                        sessionRecord.getExtra(),
                        ""
                );
                // A missing title becomes "Untitled" in the document, which the next step shows as
                // an empty input.
                if (viewModel.title == null) {
                    viewModel.title = DEFAULT_TITLE;
                }
                titleInput.setText(
                        viewModel.title.equals(DEFAULT_TITLE) ? "" : viewModel.title
                );
                if (viewModel.settings != null && viewModel.settings.getExcerpt() != null) {
                    summaryInput.setText(viewModel.settings.getExcerpt());
                } else {
                    summaryInput.setText("");
                }
                // Called after load so the Editor builds its views from the newly loaded blocks.
                editor.initViews();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while loading closes the editor instead of showing a partly loaded
                // document.
                finish();
            }
            // The record's getTitle value is passed where load receives the server's article id;
            // an empty value skips the server check.
            if (!(sessionRecord.getTitle() == null || sessionRecord.getTitle().equals(""))) {
                apiService.getArticleJS (
                    SessionManager.getInstance(this).getAuthToken(this),
                    sessionRecord.getTitle(),
                    0L
                ).enqueue(new Callback<ArticleDetail>() {
                    @Override
                    public void onResponse(final Call<ArticleDetail> call, final Response<ArticleDetail> response) {
                        // A conflict arises when the record's getPriority value, which load
                        // receives in the server version's position, differs from the server's
                        // version; with equal versions no dialog appears.
                        if (response.isSuccessful() && sessionRecord.getPriority() != response.body().getVersion()) {
                            Dialog dialog = new Dialog(EditorActivity.this);
                            dialog.setContentView(R.layout.version_conflict_popup);
                            RadioGroup radioGroup = dialog.findViewById(R.id.rg);
                            Button loadButton = dialog.findViewById(R.id.load);
                            Button exitButton = dialog.findViewById(R.id.exit);
                            // Exit closes the editor without loading either copy.
                            exitButton.setOnClickListener(v -> EditorActivity.this.finish());
                            loadButton.setOnClickListener(v -> {
                                int selectedId = radioGroup.getCheckedRadioButtonId();
                                // Load with no option chosen keeps the dialog open and shows a
                                // hint.
                                if (selectedId == NO_OPTION_SELECTED) {
                                    Toast.makeText(
                                            EditorActivity.this,
                                            "Please select one of the options...",
                                            Toast.LENGTH_SHORT
                                    ).show();
                                } else if (selectedId == dialog.findViewById(R.id.server).getId()) {
                                    // Replaces the document with the server copy, passing false
                                    // where the local load passes isActive, then refreshes the
                                    // inputs and the Editor views.
                                    viewModel.load(
                                            sessionRecord.getSortOrder(),
                                            response.body().getArticleID(),
                                            response.body().getVersion(),
                                            response.body().getTitle(),
                                            response.body().getSummary(),
                                            response.body().getImageURL(),
                                            false,
                                            response.body().getBodyJson(),
                                            ""
                                    );
                                    if (viewModel.title == null) {
                                        viewModel.title = DEFAULT_TITLE;
                                    }
                                    titleInput.setText(
                                            viewModel.title.equals(DEFAULT_TITLE) ? "" : viewModel.title
                                    );
                                    if (viewModel.settings != null && viewModel.settings.getExcerpt() != null) {
                                        summaryInput.setText(viewModel.settings.getExcerpt());
                                    } else {
                                        summaryInput.setText("");
                                    }
                                    editor.initViews();
                                    dialog.dismiss();
                                } else {
                                    // Keeping the local copy marks the document as not pristine.
                                    viewModel.setPristine(false);
                                    dialog.dismiss();
                                }
                            });
                            // Outside taps do not dismiss the dialog; the Dialog default still
                            // lets the back key cancel it.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArticleDetail> call, Throwable t) {
                        // If the fetch fails, editing continues with the local copy and the
                        // not-fetched banner is shown.
                        warningMsg.setText(notFetchedWarning);
                        warningMsg.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else {
            // For a new article, the fields are filled from the view model, so after recreation
            // they show what was already typed.
            if (viewModel.title == null) {
                viewModel.title = "";
            }
            titleInput.setText(viewModel.title.equals(DEFAULT_TITLE) ? "" : viewModel.title);
            if (viewModel.settings != null && viewModel.settings.getExcerpt() != null) {
                summaryInput.setText(viewModel.settings.getExcerpt());
            } else {
                summaryInput.setText("");
            }
        }

        NewsUtils.doNothing(this);

        // The check looks only at the intent, so the dialog is shown again each time a new-article
        // screen is recreated.
        if (sessionRecord == null) {
            showAddStoryDialog(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into an ArrayList because the Bundle only accepts that type for integer lists.
        outState.putIntegerArrayList("requestCodes", new ArrayList<>(requestCodes));
    }

    @Override
    protected void onDestroy() {
        Log.e("robin", " on destroy called ");
        // Any non-blank document is written locally when the activity is destroyed, including
        // after a publish or save that already wrote a record.
        if (!viewModel.isBlank()) {
            Executors.newSingleThreadExecutor().execute(() -> {
                News_room_database db = News_room_database.getDatabase(EditorActivity.this);
                db.runInBackground(() -> {
                    viewModel.remoteId = (int) db.getArticleDao().insert(new SessionRecord(viewModel));

                    new Handler(Looper.getMainLooper()).post(() -> {
                        // Uses the application context because the activity is already being torn
                        // down when this runs.
                        Toast.makeText(getApplicationContext(), "Draft saved", Toast.LENGTH_SHORT).show();
                    });
                });
            });
        }
        super.onDestroy();
    }

    /**
     * If the last item is visible, the list scrolls to the current first visible item and so stays
     * put; otherwise it advances by one. With six items and positions 2 to 4 visible it moves to
     * 3; with positions 3 to 5 visible it stays at 3.
     */
    private void onNextThumbnailClick(View view) {
        thumbnailRecycler.smoothScrollToPosition(
                ((LinearLayoutManager) thumbnailRecycler.getLayoutManager()).findLastVisibleItemPosition() ==
                        thumbnailAdapter.getItemCount() - 1
                ?
                ((LinearLayoutManager) thumbnailRecycler.getLayoutManager()).findFirstVisibleItemPosition()
                :
                ((LinearLayoutManager) thumbnailRecycler.getLayoutManager()).findFirstVisibleItemPosition() + 1
        );
    }

    /**
     * Returns Void so it can be passed to NewsUtils.requestStoragePermissions as a function
     * reference.
     */
    private Void requestPermissions(String[] permissions) {
        ActivityCompat.requestPermissions(
                this,
                permissions,
                STORAGE_PERMISSION_REQUEST
        );
        return null;
    }

    /**
     * Uses request code 50, which is not added to requestCodes, so its result falls through to the
     * thumbnail branch of onActivityResult.
     */
    private Void openGalleryPicker(Void v) {
        Intent pickImage = new Intent();
        pickImage.setType("image/*");
        pickImage.setAction(Intent.ACTION_GET_CONTENT);
        if (pickImage.resolveActivity(getPackageManager()) != null)
            startActivityForResult(Intent.createChooser(pickImage, "Select Picture"), 50);
        return null;
    }

    /**
     * Hands NewsUtils one function that requests permissions and one that opens the picker.
     */
    private void onUploadClick(View view) {
        NewsUtils.requestStoragePermissions(
                this,
                EditorActivity.this::requestPermissions,
                EditorActivity.this::openGalleryPicker
        );
    }

    /**
     * At position 0 the list stays where it is; otherwise it moves back one item.
     */
    private void onPrevThumbnailClick(View view) {
        thumbnailRecycler.smoothScrollToPosition(
                ((LinearLayoutManager) thumbnailRecycler.getLayoutManager()).findFirstVisibleItemPosition() == 0
                ?
                ((LinearLayoutManager) thumbnailRecycler.getLayoutManager()).findFirstVisibleItemPosition()
                :
                ((LinearLayoutManager) thumbnailRecycler.getLayoutManager()).findFirstVisibleItemPosition() - 1
        );
    }

    /**
     * Called by ProgressRequestBody during uploads; the requestCode is the type given to
     * uploadImage, which is forwarded so the Editor can update that image item.
     */
    @Override
    public void onProgressUpdate(int percentage, int requestCode) {
        editor.setUploadProgress(percentage, requestCode);
    }
}
