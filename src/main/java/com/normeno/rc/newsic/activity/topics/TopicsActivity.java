/*
 * Hosts a TopicsFragment as the whole screen under the layout's toolbar, and finishes itself when
 * that fragment reports back through VisibilityCallback.
 */
package com.normeno.rc.newsic.activity.topics;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import app.home.TopicsFragment;

import app.util.NewsUtils;
import app.util.VisibilityCallback;

import normeno.news.R;

public class TopicsActivity extends AppCompatActivity implements VisibilityCallback {

    public final static String TAG = TopicsActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topics);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        NewsUtils.doNothing(this);

        // After a recreation the fragment manager restores the earlier fragment itself, so the
        // fragment is added only on a first start; otherwise two copies would stack.
        if (savedInstanceState == null) {
            showTopicsFragment();
        }
    }

    private void showTopicsFragment() {
        TopicsFragment scoreFragment = new TopicsFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment already sits in the frame before adding the new one.
        transaction.replace(R.id.dynamic_fragment_frame_layout, scoreFragment);
        transaction.commit();
    }

    /**
     * TopicsFragment takes its host as a VisibilityCallback. Here the list is the whole screen,
     * so giving the window back or cancelling closes the activity.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        // Only visible == true closes the screen; a false value is ignored.
        if (visible) closeFragment();
    }

    @Override
    public void onCancel() {
        closeFragment();
    }

    @Override
    public void closeFragment() {
        finish();
    }
}
