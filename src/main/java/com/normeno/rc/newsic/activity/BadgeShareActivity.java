/*
 * Shows the outcome of collecting a badge, using the "imageUrl", "badgeName" and "status" intent
 * extras. onCreate wires every view once: it loads the badge image, sets the name and picks the
 * message text from the status code. The share button logs an event and hands the image URL, the
 * hidden result view and the badge name to NewsUtils.bindShareBadgeCard. The toolbar navigation
 * and the back button both finish the activity.
 */
package com.normeno.rc.newsic.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.normeno.rc.newsic.customClass.CustomTextView;
import com.squareup.picasso.Picasso;

import app.util.NewsUtils;

import normeno.news.R;

public class BadgeShareActivity extends AppCompatActivity {
    Toolbar toolbar;
    ImageView cupImage;
    CustomTextView shareButton;
    CustomTextView backButton;
    CustomTextView badgeNameView;
    private CustomTextView congratulationsText;
    /**
     * Set to INVISIBLE rather than GONE in onCreate, so it still takes part in layout while
     * hidden, and it is passed to the share helper on each share tap.
     */
    private View resultView;


    private void onBackClicked(View v){
        this.finish();
    }

    @Override
    protected void attachBaseContext(Context context) {
        // The context NewsUtils returns for the stored language replaces the incoming one before
        // super is called, so every resource lookup in this activity goes through it.
        String language = NewsUtils.getLanguage(context);
        context = NewsUtils.refreshTopNewsWidget(context, language);
        super.attachBaseContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.badge_collection_success);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::onBackClicked);
        cupImage = findViewById(R.id.cup);
        congratulationsText = findViewById(R.id.congratulations);
        badgeNameView = findViewById(R.id.badgeName);
        shareButton = findViewById(R.id.share);
        backButton = findViewById(R.id.back);
        resultView = findViewById(R.id.my_result_2);
        resultView.setVisibility(View.INVISIBLE);
        final String imageUrl = getIntent().getStringExtra("imageUrl");
        final String badgeName = getIntent().getStringExtra("badgeName");
        // Defaults to 0 when the extra is absent, and only 1 and 2 change the message below.
        int status = getIntent().getIntExtra("status", 0);

        // fit() scales the image to the cup view's measured size, and the default drawable is
        // shown if loading fails.
        Picasso.get()
                .load(imageUrl)
                .fit()
                .error(getResources().getDrawable(R.drawable.defult_image))
                .into(cupImage);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        badgeNameView.setText(badgeName);

        shareButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                NewsUtils.logFirebaseAndMixpanelEvent(BadgeShareActivity.this,
                        "SOURCE", "BADGE", "SOURCE_COLLECT_SHARE");
                NewsUtils.bindShareBadgeCard(BadgeShareActivity.this, imageUrl, resultView, badgeName);
            }
        });

        // For example, status 2 shows the new-badge text and status 1 the already-achieved text.
        // Any other value, including the default 0, leaves whatever text the layout gives the
        // view.
        if(status == 2)
            congratulationsText.setText(getResources().getString(R.string.congratulations_you_just_achieved_a_new_badge));
        else if(status == 1)
            congratulationsText.setText(getResources().getString(R.string.you_have_already_achieved_this_badge));
        NewsUtils.doNothing(this);


    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
