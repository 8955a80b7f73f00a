package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import normeno.news.R;

/**
 * Binding for feature_article_fragment. noDataStub and noInternetStub wrap ViewStubs, which
 * inflate their layouts only when asked.
 */
public abstract class FeatureArticleFragmentBinding extends ViewDataBinding {

  public final AppBarLayout appBar;

  public final RecyclerView articleList;

  public final LinearLayout newsNext;

  public final TextView nextNewsTile;

  public final ViewStubProxy noDataStub;

  public final ViewStubProxy noInternetStub;

  public final ProgressBar progressBar;

  public final Toolbar toolbar;

  protected FeatureArticleFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, RecyclerView articleList, LinearLayout newsNext,
      TextView nextNewsTile, ViewStubProxy noDataStub, ViewStubProxy noInternetStub,
      ProgressBar progressBar, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.articleList = articleList;
    this.newsNext = newsNext;
    this.nextNewsTile = nextNewsTile;
    this.noDataStub = noDataStub;
    this.noInternetStub = noInternetStub;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FeatureArticleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FeatureArticleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FeatureArticleFragmentBinding>inflateInternal(inflater, R.layout.feature_article_fragment, parent, attachToParent, component);
  }
}
