/*
 * Runs a three-step screen for composing and submitting a short journal post: a title, then a
 * detail text, then a read-only summary with an optional photo and a topic picker. The Next and
 * Back handlers in initViews move between steps by toggling layout visibility and tracking the
 * step in currentStep. Topics are fetched asynchronously in loadTopics, and the spinner callback
 * keeps topicId in step with the user's choice. Publishing uploads the photo first when one was
 * passed in, then submitJournal fills the shared EditorViewModel, posts it through Retrofit,
 * stores a local Room record on a background thread, and shows either the result screen or a retry
 * dialog.
 */
package com.normeno.rc.newsic.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.data.local.SessionRecord;
import app.data.local.SourceFollowing;

import com.normeno.rc.editor.EditorViewModel;
import com.normeno.rc.newsic.data.PublishResponse;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.normeno.rc.newsic.database.News_room_database;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import app.util.AppUtils;
import app.util.LoadCallback;
import app.util.SessionManager;

import app.article.NewsViewModel;

import app.constants.AppConstants;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normeno.news.R;

/**
 * Listens to its own topic spinner, so onItemSelected is called with positions into the adapter
 * built from the topics list.
 */
public class UserJournalInfoActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    public static final String TAG = UserJournalInfoActivity.class.getSimpleName();
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    View titleLayout, detailLayout, summaryLayout, backNextLayout;
    TextView backButton, nextButton, publishButton, titleCounter, detailCounter;
    EditText titleEdit, detailEdit;
    TextView summaryDetailText, summaryTitleText;
    TextView submitAgainButton, backToHomeButton;
    List<String> topicNames = new ArrayList<>();
    List<String> topicNamesEnglish = new ArrayList<>();
    View successScreen;
    String uploadedImageUrl;
    private final Map<Integer, Object> pendingData = new HashMap<>();
    View summaryScrollLayout;
    /**
     * currentStep is 0 for the title step, 1 for the detail step and 2 for the summary step;
     * subStep is only ever set to 0 in this class.
     */
    int subStep, currentStep;
    ProgressBar progressBar;
    ImageView summaryImageView;
    boolean backAllowed = true;
    List<SourceFollowing> topics = new ArrayList<>();
    /**
     * Stays null until the topic request answers or the user picks a topic; submitJournal replaces
     * null or 0 with the fallback 14.
     */
    Integer topicId;
    Spinner topicSpinner;
    private Uri photoUri;
    int imageType;
    private APIService apiService;
    private NewsViewModel viewModel;
    private EditorViewModel editorViewModel;
    /**
     * These defaults are overwritten in onCreate from default shared preferences before initViews
     * builds the length filters and counter texts from them.
     */
    private long titleMaxLength = 100, detailMaxLength = 300;
    /**
     * Keeps the "(current/max)" counter under the title field up to date on every edit.
     */
    private final TextWatcher titleWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //We need to implement this method but we don't use it.
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both numbers go through the same title_length format string so that they are shown
            // in the current locale.
            String counterText = "(" + getResources().getString(R.string.title_length, titleEdit.length()) + "/" + getResources().getString(R.string.title_length, titleMaxLength) + ")";
            titleCounter.setText(counterText);
            // The LengthFilter stops input at titleMaxLength, so the length can reach the maximum
            // but never pass it. With a maximum of 100, typing the 100th character turns the
            // counter red and bold, and deleting back to 99 restores grey and normal weight.
            if (titleEdit.length() == titleMaxLength) {
                // Alert about reaching the limit.
                titleCounter.setTextColor(getResources().getColor(R.color.red));
                titleCounter.setTypeface(null, Typeface.BOLD);
            } else if (titleEdit.length() == titleMaxLength - 1) {
                // Undo the alert.
                titleCounter.setTextColor(getResources().getColor(R.color.myDeepGray));
                titleCounter.setTypeface(null, Typeface.NORMAL);
            }
        }

        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Does the same job as titleWatcher for the detail field against detailMaxLength, but restores
     * a lighter grey when the length drops below the limit.
     */
    private final TextWatcher detailWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //We need to implement this method but we don't use it.
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String counterText = "(" + getResources().getString(R.string.title_length, detailEdit.length()) + "/" + getResources().getString(R.string.title_length, detailMaxLength) + ")";
            detailCounter.setText(counterText);
            if (detailEdit.length() == detailMaxLength) {
                // Alert about reaching the limit.
                detailCounter.setTextColor(getResources().getColor(R.color.red));
                detailCounter.setTypeface(null, Typeface.BOLD);
            } else if (detailEdit.length() == detailMaxLength - 1) {
                // Undo the alert.
                detailCounter.setTextColor(getResources().getColor(R.color.myLightGray));
                detailCounter.setTypeface(null, Typeface.NORMAL);
            }
        }

        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Replaces every step layout and the Back/Next bar with the result screen, so the user can
     * only leave through its two buttons.
     */
    private void showSubmissionResult(int stat) {
        titleLayout.setVisibility(View.GONE);
        detailLayout.setVisibility(View.GONE);
        summaryLayout.setVisibility(View.GONE);
        summaryScrollLayout.setVisibility(View.GONE);
        backNextLayout.setVisibility(View.GONE);
        successScreen.setVisibility(View.VISIBLE);
        submitAgainButton = findViewById(R.id.submitAgain);
        backToHomeButton = findViewById(R.id.backToHome);
        ImageView successImage = findViewById(R.id.successImageCircular);
        TextView successText = findViewById(R.id.successText);
        // A status of 1 from the publish response shows the success image and text; any other
        // value shows the pending state.
        if (stat == 1) {
            successImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_success_right));
            successText.setText(getResources().getString(R.string.submission_success));
        } else {
            successImage.setImageDrawable(getResources().getDrawable(R.drawable.submission_pending));
            successText.setText(getResources().getString(R.string.submission_pending));
        }

        submitAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller reads the "action" extra to choose between opening a new submission
                // and returning home; both buttons report RESULT_OK and differ only in that extra.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("action", "again_submit");
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });

        backToHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("action", "back_to_home");
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the saved app language before any resources are loaded, so
        // every getString call in this screen returns text in that locale.
        super.attachBaseContext(AppUtils.updateLocale(newBase, AppUtils.getLanguage(newBase)));
    }

    @Override
    public void onBackPressed() {
        // backAllowed starts as true, so the default back handling runs; when it is false the
        // activity is closed with finish() instead.
        if (backAllowed) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below or in initViews, otherwise
        // every lookup returns null.
        this.setContentView(R.layout.activity_data_post_journal);
        this.apiService = RetrofitClient.getAPIService();
        this.editorViewModel = new ViewModelProvider(this).get(EditorViewModel.class);

        Intent intent = getIntent();

        this.viewModel = new ViewModelProvider(this).get(NewsViewModel.class);
        // The photo is optional; without it photoUri stays null, the summary hides its image and
        // publishing skips the upload.
        if (intent.getParcelableExtra("photoURI") != null) {
            this.photoUri = (Uri) intent.getParcelableExtra("photoURI");
        }

        // imageType falls back to 2 when the caller does not supply it and is sent unchanged with
        // the post.
        this.imageType = intent.getIntExtra("imageType", 2);

        topicSpinner = findViewById(R.id.spinner1);
        topicSpinner.setOnItemSelectedListener(this);

        prefs = getSharedPreferences(AppConstants.appNameKey, MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefs.edit().putBoolean("isDrafted", false);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(UserJournalInfoActivity.this);
        // The length limits are read here, before initViews, because the input filters and the
        // initial counter texts use them.
        titleMaxLength = pref.getLong("mojoTitleLength", 100);
        detailMaxLength = pref.getLong("mojoDetailLength", 300);

        AppUtils.prepareActivity(this);
        // The topic request is asynchronous, so its callback fills the spinner later, once
        // initViews has already run.
        loadTopics();
        initViews();
    }

    /**
     * Counts only ASCII letters a–z and A–Z, so letters from any other script count as
     * non-letters; the result becomes the post's languageIndex.
     */
    private int isMostlyLetters() {
        String text = titleEdit.getText().toString();

        int letters = 0;
        for (int i = 0; i < text.length(); i++) {
            if ((text.charAt(i) >= 'a' && text.charAt(i) <= 'z') || (text.charAt(i) >= 'A' && text.charAt(i) <= 'Z')) {
                letters++;
            }
        }
        // Integer division sets the threshold. For "abc123", 3 letters against 6/2 = 3 returns 1;
        // for "ab1234", 2 < 3 returns 0. An empty title gives 0 < 0, which is false, so it returns
        // 1.
        if (letters < text.length() / 2) return 0;
        else return 1;
    }

    /**
     * Binds views, sets the initial title-step state and wires the Back, Next and Publish handlers
     * that drive the step machine.
     */
    private void initViews() {
        subStep = 0;
        /** to save current step value **/
        currentStep = 0;
        progressBar = findViewById(R.id.progressBar);
        backButton = findViewById(R.id.back);
        successScreen = findViewById(R.id.successScreen);
        successScreen.setVisibility(View.GONE);

        nextButton = findViewById(R.id.btnNext);
        titleEdit = findViewById(R.id.title);
        detailEdit = findViewById(R.id.detail);
        publishButton = findViewById(R.id.btnPublish);

        publishButton.setEnabled(true);
        summaryScrollLayout = findViewById(R.id.relativelayoutSummaryScrollView);
        // The cast to int is safe only while the preference values fit in an int; the filters cap
        // the typed length at these maximums, which the counter watchers depend on.
        titleEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter((int) titleMaxLength)});
        detailEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter((int) detailMaxLength)});
        /** to set initial state **/
        titleEdit.setEnabled(true);
        // At the start only the title field accepts input; the detail field is enabled later when
        // Next moves to step 1.
        detailEdit.setEnabled(false);
        showSoftKeyBoard(titleEdit);
        hideSoftKeyBoard(detailEdit);
        titleLayout = findViewById(R.id.relativelayoutTitle);
        detailLayout = findViewById(R.id.relativelayoutDetail);
        summaryLayout = findViewById(R.id.relativelayoutSummary);
        summaryImageView = findViewById(R.id.summaryImage);
        backNextLayout = findViewById(R.id.relativeLayoutBackNext);
        summaryDetailText = findViewById(R.id.summaryText);
        summaryTitleText = findViewById(R.id.summaryTitleText);
        titleCounter = findViewById(R.id.myCounter4Title);
        String counterText = "(" + getResources().getString(R.string.title_length, 0) + "/" + getResources().getString(R.string.title_length, titleMaxLength) + ")";
        titleCounter.setText(counterText);
        titleEdit.addTextChangedListener(titleWatcher);
        detailCounter = findViewById(R.id.myCounter4Details);
        String detailCounterText = "(" + getResources().getString(R.string.title_length, 0) + "/" + getResources().getString(R.string.title_length, detailMaxLength) + ")";
        detailCounter.setText(detailCounterText);
        detailEdit.addTextChangedListener(detailWatcher);


        // Loads the photo into the summary now, even though it only becomes visible at step 2.
        if (photoUri != null) {
            summaryImageView.setVisibility(View.VISIBLE);
            loadImage(photoUri, summaryImageView);
        } else {
            summaryImageView.setVisibility(View.GONE);
        }

        // This always holds right after the reset above, so the title layout is shown and the
        // detail, summary and Publish controls are hidden.
        if (subStep == 0 && currentStep == 0) {
            titleLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.GONE);
            summaryScrollLayout.setVisibility(View.GONE);
            publishButton.setVisibility(View.GONE);
        }
        // Back closes the screen from the title step and otherwise goes back one step, restoring
        // which field is enabled and focused.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title and detail text are kept when moving back, because only visibility and
                // enabled state change.
                if (subStep == 0 && currentStep == 0) {
                    finish();
                } else if (currentStep == 1) {


                    titleLayout.setVisibility(View.VISIBLE);
                    titleEdit.setEnabled(true);
                    titleEdit.requestFocus();
                    showSoftKeyBoard(titleEdit);
                    hideSoftKeyBoard(detailEdit);
                    detailEdit.setEnabled(false);
                    detailEdit.clearFocus();

                    detailLayout.setVisibility(View.GONE);
                    summaryLayout.setVisibility(View.GONE);
                    summaryScrollLayout.setVisibility(View.GONE);
                    publishButton.setVisibility(View.GONE);
                    currentStep = 0;
                    subStep = 0;

                } else if (currentStep == 2) {


                    titleLayout.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.VISIBLE);
                    summaryLayout.setVisibility(View.GONE);
                    summaryScrollLayout.setVisibility(View.GONE);
                    titleEdit.setEnabled(false);
                    titleEdit.clearFocus();
                    detailEdit.setEnabled(true);
                    detailEdit.requestFocus();
                    showSoftKeyBoard(detailEdit);
                    hideSoftKeyBoard(titleEdit);
                    publishButton.setVisibility(View.GONE);
                    currentStep = 1;
                    subStep = 0;
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subStep == 0 && currentStep == 0) {

                    // Blocks moving on with an empty title and shows a toast at the top of the
                    // screen.
                    if (titleEdit.getText() == null || titleEdit.getText().equals("") || titleEdit.getText().toString().length() < 1) {
                        Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.enter_title), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                        toast.show();

                        return;
                    }
                    titleLayout.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.VISIBLE);
                    summaryLayout.setVisibility(View.GONE);
                    summaryScrollLayout.setVisibility(View.GONE);
                    publishButton.setVisibility(View.GONE);
                    currentStep = 1;
                    subStep = 0;
                    titleEdit.setEnabled(false);
                    titleEdit.clearFocus();
                    detailEdit.setEnabled(true);
                    detailEdit.requestFocus();
                    showSoftKeyBoard(detailEdit);
                    hideSoftKeyBoard(titleEdit);
                    // The title is copied into the summary at this point, so later edits made
                    // after going Back are only seen once Next is pressed again.
                    if (titleEdit != null) {
                        summaryTitleText.setText(titleEdit.getText());
                        summaryTitleText.setVisibility(View.VISIBLE);
                    } else {
                        summaryTitleText.setVisibility(View.GONE);
                    }
                } else if (currentStep == 1) {
                    // Blocks moving to the summary with an empty detail text.
                    if (detailEdit.getText() == null || detailEdit.getText().equals("") || detailEdit.getText().toString().length() < 1) {
                        Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.enter_detail_news), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                        toast.show();

                        return;
                    }
                    titleLayout.setVisibility(View.GONE);

                    detailLayout.setVisibility(View.GONE);
                    summaryLayout.setVisibility(View.VISIBLE);
                    summaryScrollLayout.setVisibility(View.VISIBLE);
                    publishButton.setVisibility(View.VISIBLE);
                    // Hides the keyboard on the summary step, since that step has no editable
                    // field.
                    InputMethodManager in =
                            (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    currentStep = 2;
                    subStep = 0;
                    if (detailEdit != null) {
                        summaryDetailText.setText(detailEdit.getText());
                        summaryDetailText.setVisibility(View.VISIBLE);
                    } else {
                        summaryDetailText.setVisibility(View.GONE);
                    }
                }
            }
        });
        // when the publish button is clicked, upload the photo first (if any), then submit the journal
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publish is disabled here to prevent a double submission; it is enabled again on
                // upload failure and on every response or failure of the post.
                AppUtils.logEvent(UserJournalInfoActivity.this, "MOJO", "MOJO", "MOJO_SUBMIT");
                publishButton.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                // With a photo, the post waits for the upload callback so that uploadedImageUrl is
                // set before submitJournal reads it.
                if (photoUri != null) {

                    // The app cache directory is passed as a working path to the upload helper.
                    File cacheDir = getApplicationContext().getCacheDir();
                    String outputDirPath = cacheDir.getAbsolutePath();

                    AppUtils.uploadImage(UserJournalInfoActivity.this, outputDirPath, photoUri, new LoadCallback() {
                        @Override
                        public void onUploadFailed() {
                            progressBar.setVisibility(View.GONE);
                            publishButton.setEnabled(true);
                            showRetryDialog();
                        }

                        @Override
                        public void onLoadProgress(int progress) {

                        }

                        @Override
                        public void onUploaded(String url) {
                            // The URL is stored in a field because submitJournal reads it when it
                            // builds the article.
                            uploadedImageUrl = url;
                            submitJournal();
                        }
                    });

                } else {
                    submitJournal();
                }
            }
        });
    }

    private void loadImage(Uri imageUri, ImageView imageView) {
        // If the rotation cannot be read, the image is shown with 0 degrees of rotation instead of
        // failing.
        float rotationDegree = 0;
        try {
            rotationDegree = AppUtils.getImageRotation(imageUri, UserJournalInfoActivity.this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Picasso loads the image asynchronously and applies the rotation, so the thumbnail
        // matches the photo's stored orientation.
        Picasso.get().load(imageUri).rotate(rotationDegree).into(imageView, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                Log.e("image", "success");
            }

            @Override
            public void onError(Exception e) {
                Log.e("image", "error" + e.getMessage());
            }
        });
    }

    private void loadTopics() {

        Call<List<SourceFollowing>> call = null;
        // The token only decides which endpoint is used; a missing token is logged, but the
        // request is still made.
        String authorizationToken = SessionManager.getInstance(UserJournalInfoActivity.this).getAuthToken(UserJournalInfoActivity.this);
        if (authorizationToken == null || authorizationToken.isEmpty()) {
            Log.e(TAG, "authorizationToken == null || authorizationToken.isEmpty()");
        }
        Log.i(TAG, "Authorization Token : " + (authorizationToken != null && !authorizationToken.isEmpty() ? "present" : "missing"));
        Log.e("alex", " type " + "topic");
        // The authorized and anonymous topic endpoints both ask for the "topic" type.
        if ((authorizationToken != null) && (!authorizationToken.isEmpty())) {
            call = apiService.getTopics(authorizationToken, "topic");
        } else {
            call = apiService.getTopicsWithoutAuthorization("topic");
        }
        if (call != null) {
            call.enqueue(new Callback<List<SourceFollowing>>() {
                @Override
                public void onResponse(Call<List<SourceFollowing>> call, Response<List<SourceFollowing>> response) {
                    if (response.isSuccessful()) {
                        // Replaces the empty initial list with the server list, and the spinner
                        // positions then index into it.
                        topics = response.body();
                        Log.e(TAG, "response " + response.body().toString());
                        // Builds two name lists in the same order as topics, so a spinner position
                        // maps to the same topic whichever language is shown.
                        for (int i = 0; i < topics.size(); i++) {
                            topicNames.add(topics.get(i).getBanglaName());
                            topicNamesEnglish.add(topics.get(i).getEnglishName());
                        }

                        // Defaults topicId to the first topic, matching the spinner's initial
                        // position 0, or to 14 when the list is empty.
                        if (topics.size() != 0) {
                            topicId = topics.get(0).getId();
                        } else {
                            topicId = 14;
                        }

                        ArrayAdapter<String> adapter;
                        // Shows the Bangla names when the app language is "bn" and the English
                        // names otherwise.
                        if (AppUtils.getLanguage(getApplicationContext()).equals("bn")) {
                            adapter = new ArrayAdapter<String>(getApplicationContext(),
                                    R.layout.custom_dropdown_menu_item, topicNames);

                        } else {
                            adapter = new ArrayAdapter<String>(getApplicationContext(),
                                    R.layout.custom_dropdown_menu_item, topicNamesEnglish);
                        }
                        // Layout for the drop-down rows
                        adapter.setDropDownViewResource(R.layout.custom_dropdown_menu_checkitem);
                        // Setup your Adapter with custom adapter
                        topicSpinner.setAdapter(adapter);
                    } else {
                        Log.e(TAG, response.toString());
                    }
                }

                @Override
                public void onFailure(Call<List<SourceFollowing>> call, Throwable t) {
                    Log.e(TAG, t.getLocalizedMessage());
                    // On a failed request topics keeps its earlier contents, empty if nothing has
                    // loaded yet, so the fallback is normally 14.
                    if (topics.size() != 0) {
                        topicId = topics.get(0).getId();
                    } else {
                        topicId = 14;
                    }
                }
            });
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The position is used directly as an index into topics, which holds because both name
            // lists were built in the order of topics.
            topicId = topics.get(position).getId();

            // Recolours the closed spinner's displayed item to match the dark or light theme.
            if (AppUtils.isDarkMode(this)) {
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
            } else {
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
            }
        } catch (Exception e) {
            // Any failure here, such as an index out of range or a missing child view, is logged,
            // and topicId keeps its previous value.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void hideSoftKeyBoard(View view) {
    }

    public void showSoftKeyBoard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks the input method to show the keyboard, and the system may ignore the
        // request.
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Fills the shared EditorViewModel from the form, posts it, and stores a local Room copy
     * whatever the outcome.
     */
    public void submitJournal() {
        List<Integer> selectedCategory = new ArrayList<>();
        // 0 is treated like null, so the post always carries exactly one category id, 14 when none
        // has been chosen.
        if (topicId == null || topicId == 0) {
            topicId = 14;
        }
        selectedCategory.add(topicId);

        // An empty title is kept as "" here and changed to "Untitled" only in the request
        // arguments below.
        this.editorViewModel.title = titleEdit.getText().toString();

        this.editorViewModel.article.setCreatedAt(System.currentTimeMillis());

        // The value is 1 when at least half the title is ASCII letters and 0 otherwise.
        this.editorViewModel.languageIndex = isMostlyLetters();

        this.editorViewModel.article.setCategoryIds(selectedCategory);

        // uploadedImageUrl is null when no photo was given, because the upload callback is the
        // only place that sets it.
        this.editorViewModel.article.setImageLink(uploadedImageUrl);

        this.editorViewModel.article.setVideoLink("");

        this.editorViewModel.article.setExcerpt(detailEdit.getText().toString());


        // The token and user id are read from the session at call time; the literal 2 and
        // imageType are passed through unchanged.
        apiService.postJournal(
                        SessionManager.getInstance(UserJournalInfoActivity.this).getAuthToken(UserJournalInfoActivity.this),
                        this.editorViewModel.languageIndex,
                        this.editorViewModel.title.equals("") ? "Untitled" : this.editorViewModel.title,
                        this.editorViewModel.article.getImageLink(),
                        SessionManager.getInstance(UserJournalInfoActivity.this).getUser2(UserJournalInfoActivity.this).getId(),
                        this.editorViewModel.article.getCategoryIds(),
                        this.editorViewModel.article.getExcerpt(),
                        2,
                        imageType)
                .enqueue(new Callback<PublishResponse>() {
                    @Override
                    public void onResponse(Call<PublishResponse> call, Response<PublishResponse> response) {
                        progressBar.setVisibility(View.GONE);
                        publishButton.setEnabled(true);
                        // Progress and the button are reset before the branch, so both outcomes
                        // leave the form usable.
                        if (response.isSuccessful()) {

                            // The article id and version from the server are stored in the view
                            // model before the local record is built from it, so that record
                            // includes them.
                            UserJournalInfoActivity.this.editorViewModel.fileName = response.body().getArticleID();
                            UserJournalInfoActivity.this.editorViewModel.version = response.body().getVersion();
                            UserJournalInfoActivity.this.editorViewModel.setPublished(true);

                            // apply() writes the draft flag asynchronously; the flag is cleared
                            // only when the post succeeds.
                            prefsEditor.putBoolean("isDrafted", false);
                            prefsEditor.apply();
                            // Each call creates a new single-thread executor, so the Room write
                            // runs off the main thread.
                            Executors.newSingleThreadExecutor().execute(this::runOfflineUpdate);

                            // The status from the response decides between the success and pending
                            // result screens.
                            showSubmissionResult(response.body().getStatus());
                        } else {
                            // When the server rejects the post, a local copy is still saved and
                            // the user is offered a retry.
                            Executors.newSingleThreadExecutor().execute(this::runOfflineSave);
                            showRetryDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<PublishResponse> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        publishButton.setEnabled(true);
                        // On a network failure the article is stored locally before the retry
                        // dialog is shown.
                        Executors.newSingleThreadExecutor().execute(this::runOfflineInsert);
                        showRetryDialog();
                    }

                    // Runs the insert inside a Room transaction on the executor thread.
                    private void runOfflineInsert() {
                        News_room_database db = News_room_database.getInstance(UserJournalInfoActivity.this);
                        db.runInTransaction(() -> insertOffline(db));
                    }

                    private void insertOffline(News_room_database db) {
                        // The returned row id is cast to int and stored as remoteId in the shared
                        // view model; ids beyond the int range would wrap.
                        long rowId = db.articleDao().insert(new SessionRecord(UserJournalInfoActivity.this.editorViewModel));
                        UserJournalInfoActivity.this.editorViewModel.remoteId = (int) rowId;
                    }

                    // Follows the same path as runOfflineInsert and is used after a successful
                    // post.
                    private void runOfflineUpdate() {
                        News_room_database db = News_room_database.getInstance(UserJournalInfoActivity.this);
                        db.runInTransaction(() -> updateOffline(db));
                    }

                    private void updateOffline(News_room_database db) {
                        long rowId = db.articleDao().insert(new SessionRecord(UserJournalInfoActivity.this.editorViewModel));
                        UserJournalInfoActivity.this.editorViewModel.remoteId = (int) rowId;
                    }

                    // Follows the same path as runOfflineInsert and is used after a rejected post.
                    private void runOfflineSave() {
                        News_room_database db = News_room_database.getInstance(UserJournalInfoActivity.this);
                        db.runInTransaction(() -> saveOffline(db));
                    }

                    private void saveOffline(News_room_database db) {
                        long rowId = db.articleDao().insert(new SessionRecord(UserJournalInfoActivity.this.editorViewModel));
                        UserJournalInfoActivity.this.editorViewModel.remoteId = (int) rowId;
                    }
                });
    }

    /**
     * The view argument is unused; the method exists to fit the click lambda that passes the view.
     */
    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Publish is enabled again so the user can resend after closing the dialog.
     */
    private void showRetryDialog() {
        publishButton.setEnabled(true);
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.error_image_upload_delete_confirmation);
        Button keep = dialog.findViewById(R.id.retry);
        // The retry button only closes the dialog, and a new attempt starts when the user presses
        // Publish again.
        keep.setOnClickListener(v -> dismissDialog(dialog, v));
        dialog.show();
    }
}
