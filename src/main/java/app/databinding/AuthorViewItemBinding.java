package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;

import normeno.news.R;

/**
 * Binding for author_view_item: the source's avatar, name, follow and share controls, and its
 * topic chips.
 */
public abstract class AuthorViewItemBinding extends ViewDataBinding {

  public final TextView follow;

  public final TextView name;

  public final ImageView profilePic;

  public final ImageView shareButton;

  public final ChipGroup topicsGroup;

  protected AuthorViewItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView follow, TextView name, ImageView profilePic, ImageView shareButton,
      ChipGroup topicsGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.follow = follow;
    this.name = name;
    this.profilePic = profilePic;
    this.shareButton = shareButton;
    this.topicsGroup = topicsGroup;
  }

  @NonNull
  public static AuthorViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AuthorViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<AuthorViewItemBinding>inflateInternal(inflater, R.layout.author_view_item, parent, attachToParent, component);
  }
}
