/*
 * Resolves which generated data-binding class to build for an inflated layout in this module. A
 * layout resource id is first turned into a local index from 1 to 18 through layoutIds.
 * getDataBinder then checks the root view's tag string for that layout and constructs the matching
 * binding. getLayoutId goes the other way, from tag to resource id, and collectDependencies names
 * two further mappers for layouts outside this table. The resource ids, the switch cases and the
 * tag table must stay in step: a layout added to one but not the others is either ignored or
 * rejected.
 */
package com.normeno.rc.newsic;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.ActivityLatestNewsWithAnimationV2BindingImpl;
import app.databinding.AdFeedSquareBindingImpl;
import app.databinding.AdFullscreenScrollableBindingImpl;
import app.databinding.AdNativeTemplateBindingImpl;
import app.databinding.AuthorViewItemBindingImpl;
import app.databinding.FeatureArticleFragmentBindingImpl;
import app.databinding.HeadingItemViewBindingImpl;
import app.databinding.LatestNewsRowV2BindingImpl;
import app.databinding.NativeAdItemBindingImpl;
import app.databinding.PhotoItemViewBindingImpl;
import app.databinding.QuoteItemViewBindingImpl;
import app.databinding.RelatedNewsHeaderItemBindingImpl;
import app.databinding.RelatedNewsItemBindingImpl;
import app.databinding.SettingsStartRowBindingImpl;
import app.databinding.SettingsV2FragmentBindingImpl;
import app.databinding.TextItemViewBindingImpl;
import app.databinding.TitleAndDateItemViewBindingImpl;
import app.databinding.ToolbarBindingImpl;

import normeno.news.R;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps each layout resource id to its case number in getDataBinder, and the capacity matches the
   * 18 entries put below. Looking up an id that is not here yields 0, which getDataBinder treats
   * as not handled.
   */
  private static final android.util.SparseIntArray layoutIds = new android.util.SparseIntArray(18);

  static {
    // These numbers only select a switch case in getDataBinder; they are not resource ids.
    layoutIds.put(R.layout.activity_latest_news_with_animation_v2, 1);

    layoutIds.put(R.layout.ad_feed_home_top, 2);

    layoutIds.put(R.layout.ad_feed_square, 3);

    layoutIds.put(R.layout.ad_fullscreen_scrollable, 4);

    layoutIds.put(R.layout.ad_unified_for_feed, 5);

    layoutIds.put(R.layout.author_view_item, 6);

    layoutIds.put(R.layout.common_toolbar, 7);

    layoutIds.put(R.layout.feature_article_fragment, 8);

    layoutIds.put(R.layout.fragment_settings_v2, 9);

    layoutIds.put(R.layout.heading_item_view, 10);

    layoutIds.put(R.layout.latest_news_row_v2, 11);

    layoutIds.put(R.layout.photo_item_view, 12);

    layoutIds.put(R.layout.quote_item_view, 13);

    layoutIds.put(R.layout.related_news_header_item_view, 14);

    layoutIds.put(R.layout.related_news_item_view, 15);

    layoutIds.put(R.layout.settings_start_row, 16);

    layoutIds.put(R.layout.text_item_view, 17);

    layoutIds.put(R.layout.title_and_date_item_view, 18);
  }

  @Override
  public java.util.List<DataBinderMapper> collectDependencies() {
    // Returns the mappers for the base adapter library and the account module, so bindings for
    // layouts not in this table can be looked up there; the list is rebuilt on each call.
    java.util.ArrayList<DataBinderMapper> result = new java.util.ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.normeno.account.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so a layout from another module skips the
    // whole switch and ends at the null return.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Bindings are matched by the root view's tag, so a view without one cannot be bound and
      // fails loudly instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag string for its layout. For example, a view from
      // feature_article_fragment tagged "layout/feature_article_fragment_0" maps to index 8 and
      // gets a FeatureArticleFragmentBindingImpl, while any other tag on that layout throws.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_latest_news_with_animation_v2_0".equals(tag)) {
            return new ActivityLatestNewsWithAnimationV2BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_latest_news_with_animation_v2 is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/ad_feed_home_top_0".equals(tag)) {
            // The binding class name differs from the layout name here: ad_feed_home_top is bound
            // by AdNativeTemplateBindingImpl.
            return new AdNativeTemplateBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ad_feed_home_top is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/ad_feed_square_0".equals(tag)) {
            return new AdFeedSquareBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ad_feed_square is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/ad_fullscreen_scrollable_0".equals(tag)) {
            return new AdFullscreenScrollableBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ad_fullscreen_scrollable is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/ad_unified_for_feed_0".equals(tag)) {
            // ad_unified_for_feed is bound by NativeAdItemBindingImpl, not by a class named after
            // the layout.
            return new NativeAdItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ad_unified_for_feed is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/author_view_item_0".equals(tag)) {
            return new AuthorViewItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for author_view_item is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/common_toolbar_0".equals(tag)) {
            // The toolbar layout common_toolbar is bound by ToolbarBindingImpl, so look for that
            // class when changing it.
            return new ToolbarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for common_toolbar is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/feature_article_fragment_0".equals(tag)) {
            return new FeatureArticleFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for feature_article_fragment is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_settings_v2_0".equals(tag)) {
            // fragment_settings_v2 maps to SettingsV2FragmentBindingImpl, with the words in a
            // different order from the layout name.
            return new SettingsV2FragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings_v2 is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/heading_item_view_0".equals(tag)) {
            return new HeadingItemViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for heading_item_view is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/latest_news_row_v2_0".equals(tag)) {
            return new LatestNewsRowV2BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for latest_news_row_v2 is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/photo_item_view_0".equals(tag)) {
            return new PhotoItemViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for photo_item_view is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/quote_item_view_0".equals(tag)) {
            return new QuoteItemViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for quote_item_view is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/related_news_header_item_view_0".equals(tag)) {
            // The header layout name ends in _item_view, but its binding is
            // RelatedNewsHeaderItemBindingImpl.
            return new RelatedNewsHeaderItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for related_news_header_item_view is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/related_news_item_view_0".equals(tag)) {
            return new RelatedNewsItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for related_news_item_view is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/settings_start_row_0".equals(tag)) {
            return new SettingsStartRowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for settings_start_row is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/text_item_view_0".equals(tag)) {
            return new TextItemViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for text_item_view is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/title_and_date_item_view_0".equals(tag)) {
            return new TitleAndDateItemViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for title_and_date_item_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts missing from layoutIds; returning null rather than throwing lets a
    // caller try other mappers.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // This overload binds layouts whose root is several views; an absent or empty array has
    // nothing to bind.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // No layout in this table has a multi-view binding, so a known layout only gets its tag
    // checked on the first view, and every path still returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only local id 0 is registered, as "_all"; SparseArray.get yields null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the value used throughout this class for no
    // layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Held in a nested class so the table is built only when convertBrIdToString first touches it.
   */
  private static class InnerBrLookup {
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Maps each tag string to its layout resource id, the reverse of the check in getDataBinder;
   * each key has to equal the tag literal in the matching switch case.
   */
  private static class InnerLayoutIdLookup {
    static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<String, Integer>(18);

    static {
      sKeys.put("layout/activity_latest_news_with_animation_v2_0", R.layout.activity_latest_news_with_animation_v2);
      sKeys.put("layout/ad_feed_home_top_0", R.layout.ad_feed_home_top);
      sKeys.put("layout/ad_feed_square_0", R.layout.ad_feed_square);
      sKeys.put("layout/ad_fullscreen_scrollable_0", R.layout.ad_fullscreen_scrollable);
      sKeys.put("layout/ad_unified_for_feed_0", R.layout.ad_unified_for_feed);
      sKeys.put("layout/author_view_item_0", R.layout.author_view_item);
      sKeys.put("layout/common_toolbar_0", R.layout.common_toolbar);
      sKeys.put("layout/feature_article_fragment_0", R.layout.feature_article_fragment);
      sKeys.put("layout/fragment_settings_v2_0", R.layout.fragment_settings_v2);
      sKeys.put("layout/heading_item_view_0", R.layout.heading_item_view);
      sKeys.put("layout/latest_news_row_v2_0", R.layout.latest_news_row_v2);
      sKeys.put("layout/photo_item_view_0", R.layout.photo_item_view);
      sKeys.put("layout/quote_item_view_0", R.layout.quote_item_view);
      sKeys.put("layout/related_news_header_item_view_0", R.layout.related_news_header_item_view);
      sKeys.put("layout/related_news_item_view_0", R.layout.related_news_item_view);
      sKeys.put("layout/settings_start_row_0", R.layout.settings_start_row);
      sKeys.put("layout/text_item_view_0", R.layout.text_item_view);
      sKeys.put("layout/title_and_date_item_view_0", R.layout.title_and_date_item_view);
    }
  }
}
