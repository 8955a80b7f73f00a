/*
 * Hosts a tabbed pager of news categories, where the tabs follow the view model's categories
 * LiveData. A settings button slides in or out as the tab strip scrolls. onViewCreated builds a
 * NowPagerAdapter from the title view and callbacks passed to setCallbacks, so setCallbacks must
 * run first. It also observes the categories to refresh the tabs and registers a scroll listener.
 * Horizontal scroll steps of at least 5 px reveal or hide the settings button, and tapping it
 * opens CustomizeCategoryFragment as a bottom sheet. handleBack returns to the first page or
 * scrolls that page to the top.
 */
package app.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.article.NewsViewModel;
import app.constants.AppConstants;
import app.feed2.NowPagerAdapter;
import app.util.NewsUtils;

import com.google.android.material.tabs.TabLayout;
import com.normeno.rc.newsic.customClass.CustomTextView;

import java.util.List;

import androidx.arch.core.util.Function;

import normeno.news.R;

public class NowFragment extends Fragment {
    private View rootView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private NewsViewModel viewModel;
    SharedPreferences prefs;
    private CustomTextView settingsButton;
    private TextView titleView;
    /**
     * This and pairCallback are stored by setCallbacks and only passed to the adapter; they are
     * null if setCallbacks has not run before onViewCreated.
     */
    private Function<Void, Boolean> booleanCallback;
    private Function<Pair<Function<Void, Void>, Function<Void, Void>>, Void> pairCallback;
    /**
     * Last horizontal scroll offset seen on the tab strip, used as the baseline for the next
     * delta.
     */
    private int scrollX;

    public NowFragment() {
    }

    /**
     * Kept in a field so the same listener instance can be passed to
     * removeOnScrollChangedListener.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener = () -> {
        onScrollChanged();
    };

    private void showSlide(CustomTextView icon, Context context) {
        Animation slide = AnimationUtils.loadAnimation(context, R.anim.move_left_from_right);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible at the start so the slide-in can be seen, and left visible when it
                // ends.
                icon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                icon.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        icon.startAnimation(slide);
    }

    private void hideSlide(CustomTextView icon, Context context) {
        Animation slide = AnimationUtils.loadAnimation(context, R.anim.move_right_from_left);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // A hide animation started on a button that is not visible is cancelled.
                if (icon.getVisibility() != View.VISIBLE) {
                    slide.cancel();
                }

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                icon.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        icon.startAnimation(slide);
    }


    private void onScrollChanged() {
        int currentScrollX = tabLayout.getScrollX();

        // Example: baseline 100 and current 107 gives +7, which shows a hidden button; a move to
        // 97 gives 3, below the threshold, so nothing changes.
        if (currentScrollX - scrollX >= 5) {
            if (settingsButton.getVisibility() != View.VISIBLE) {
                showSlide(settingsButton, getContext());
            }
        } else if (scrollX - currentScrollX >= 5) {
            if (settingsButton.getVisibility() == View.VISIBLE) {
                hideSlide(settingsButton, getContext());
            }
        }

        // The baseline moves on every callback, so scrolling in steps under 5 px never toggles the
        // button.
        scrollX = currentScrollX;
    }


    /**
     * Passes the raw list straight to the adapter; the log records its size.
     */
    private static void updateTabs(NowPagerAdapter adapter, List categories) {
        Log.e("liveData now", "size : " + categories.size());
        adapter.setCategories(categories);
    }

    private void onSettingsClicked(View view) {

        NewsUtils.logFirebaseAndMixpanelEvent(getActivity(), "CATEGORY", "CATEGORY", "CATEGORY_TAB");

        CustomizeCategoryFragment fragment = new CustomizeCategoryFragment();
        // Uses the child fragment manager, so the sheet belongs to this fragment.
        fragment.show(getChildFragmentManager(), "Custom tab settings");
    }

    public int getCurrentPage() {
        // Returns page 0 before the view is created.
        if (viewPager == null) return 0;
        return viewPager.getCurrentItem();
    }

    public void handleBack() {
        // Off the first page, back jumps to page 0. On page 0 it scrolls that page to the top,
        // which requires item 0 to be a BackHandlingFragment; otherwise the cast throws.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        } else {
            NowPagerAdapter adapter = ((NowPagerAdapter) viewPager.getAdapter());
            BackHandlingFragment fragment = (BackHandlingFragment) adapter.getItem(0);
            fragment.scrollToTop();
        }
    }

    public void setCallbacks(TextView titleView, Function<Pair<Function<Void, Void>, Function<Void, Void>>, Void> pairCallback, Function<Void, Boolean> booleanCallback) {
        this.titleView = titleView;
        this.booleanCallback = booleanCallback;
        this.pairCallback = pairCallback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_now, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(NewsViewModel.class);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);

        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);

        prefs = getActivity().getSharedPreferences(AppConstants.appNameKey, Context.MODE_PRIVATE);

        NowPagerAdapter adapter = new NowPagerAdapter(getContext(), getChildFragmentManager(),
                viewModel, titleView, pairCallback, booleanCallback);

        // Tied to the view lifecycle, so observation stops when the view is destroyed. Each
        // emission replaces the adapter's categories.
        viewModel.getCategories().observe(getViewLifecycleOwner(), (categories) -> {
            updateTabs(adapter, categories);
        });

        settingsButton = view.findViewById(R.id.settings);
        settingsButton.setOnClickListener(this::onSettingsClicked);

        viewPager.setAdapter(adapter);
        // Builds the tabs from the adapter's pages and keeps the tabs and pager selection in sync.
        tabLayout.setupWithViewPager(viewPager);

        // Captured before the listener is registered, so the first callback compares against the
        // initial position.
        scrollX = tabLayout.getScrollX();

        tabLayout.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    public void onDestroyView() {
        // The tab strip is already detached here; the listener sits on the window's observer.
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDestroyView();
    }


}
