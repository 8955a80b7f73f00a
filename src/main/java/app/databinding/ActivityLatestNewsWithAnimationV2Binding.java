/*
 * Holds direct references to the eleven id-carrying views of the
 * activity_latest_news_with_animation_v2 layout: a MotionLayout hosting a card stack, a toolbar, a
 * next-news panel, no-data and no-internet panels and a progress bar. Callers read these views as
 * fields instead of looking them up. Both static inflate methods build the tree from that one
 * layout resource through ViewDataBinding.inflateInternal, which returns the concrete subclass
 * that fills the fields. Each field is final and set once in the constructor, so it names the same
 * view for the binding's whole life.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.normeno.rc.newsic.customClass.CustomTextView;
import com.yuyakaido.android.cardstackview.CardStackView;

import normeno.news.R;

public abstract class ActivityLatestNewsWithAnimationV2Binding extends ViewDataBinding {

  public final CustomTextView arrowTv;

  public final TextView comingTv;

  public final MotionLayout motionLayout;

  public final ConstraintLayout nextNews;

  public final TextView nextNewsTile;

  public final LinearLayout noDataAvailable;

  public final ImageView noDataAvailableImg;

  public final LinearLayout noInternet;

  public final ProgressBar progressBar;

  /**
   * Typed as CardStackView, not RecyclerView, whatever the field name suggests; code must use the
   * CardStackView API on it.
   */
  public final CardStackView recyclerView;

  public final Toolbar toolbar;

  /**
   * Only a subclass calls this, passing the views it has already located; _localFieldCount goes
   * unchanged to ViewDataBinding, and the views are stored as given.
   */
  protected ActivityLatestNewsWithAnimationV2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomTextView arrowTv, TextView comingTv, MotionLayout motionLayout,
      ConstraintLayout nextNews, TextView nextNewsTile, LinearLayout noDataAvailable,
      ImageView noDataAvailableImg, LinearLayout noInternet, ProgressBar progressBar,
      CardStackView recyclerView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowTv = arrowTv;
    this.comingTv = comingTv;
    this.motionLayout = motionLayout;
    this.nextNews = nextNews;
    this.nextNewsTile = nextNewsTile;
    this.noDataAvailable = noDataAvailable;
    this.noDataAvailableImg = noDataAvailableImg;
    this.noInternet = noInternet;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  /**
   * Takes only an inflater, so the tree is built with no parent and is not attached; the caller
   * must place getRoot() into the window itself.
   */
  @NonNull
  public static ActivityLatestNewsWithAnimationV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLatestNewsWithAnimationV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always uses a null parent and false for attachToParent; only the component varies between
    // the two overloads.
    return ViewDataBinding.<ActivityLatestNewsWithAnimationV2Binding>inflateInternal(inflater, R.layout.activity_latest_news_with_animation_v2, null, false, component);
  }
}
