/*
 * Binds a source's profile row: the name, the picture, a follow or edit button, a share button and
 * a row of topic chips. bind reads the signed-in user id from SessionManager to choose between
 * edit and follow, and routes each click through static helpers to the ArticleActionListener it
 * was given. Topic chips are rebuilt on each bind, labelled with the English or the Bangla name by
 * app language, and styled by createTopicChip.
 */
package app.newsfeed.holders;

import android.content.res.ColorStateList;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.data.local.SourceFollowing;
import app.databinding.AuthorViewItemBinding;
import app.util.NewsUtils;
import app.util.SessionManager;

import com.google.android.material.chip.Chip;
import com.normeno.rc.newsic.data.Source;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import normeno.news.R;

import com.google.android.material.shape.ShapeAppearanceModel;

public final class SourceViewHolder
  extends RecyclerView.ViewHolder
  {
  public static final Factory FACTORY = new Factory();
  public static final Factory factory = FACTORY;

  private final AuthorViewItemBinding binding;

  public SourceViewHolder(AuthorViewItemBinding binding) {
    super(binding.getRoot());
    this.binding = binding;
  }

  public final void bind(Source source,
                   List<? extends SourceFollowing> topics,
                   final ArticleActionListener onCLickListener,
                   int position) {
    // This is compared with the source id below; a match means the row shows the user's own
    // source.
    int id_me = SessionManager.getInstance(
            itemView.getContext()).getUserId(itemView.getContext()
    );

    binding.name.setText(source.getName());

    if (source.getImage() == null || source.getImage().length() == 0) {
      this.binding.profilePic.setVisibility(View.GONE);
    } else {
      this.binding.profilePic.setVisibility(View.VISIBLE);
    }

    Integer sourceId = source.getId();
    // The Integer is checked for null before it is unboxed, so a source with no id falls through
    // to the follow branch.
    if (sourceId != null && sourceId == id_me) {
      this.binding.follow.setText(itemView.getContext().getResources().getText(R.string.edit));
      this.binding.follow.setOnClickListener(v ->
              SourceViewHolder.onEditClick(onCLickListener, source, v));
    } else {
      // Boolean.TRUE.equals treats a null flag as not following, so the button then offers to
      // follow.
      if (Boolean.TRUE.equals(source.getIs_following())) {
        this.binding.follow.setText(itemView.getContext().getResources().getText(R.string.article_fragment_following));
      } else {
        this.binding.follow.setText(itemView.getContext().getResources().getText(R.string.fragment_source_follow));
      }
      this.binding.follow.setOnClickListener(v ->
              SourceViewHolder.onFollowClick(onCLickListener, source, position, v));
    }

    this.binding.shareButton.setOnClickListener(v ->
            SourceViewHolder.onMoreClick(onCLickListener, v));
    this.binding.profilePic.setOnClickListener((View v) ->
            SourceViewHolder.onSourceImageClick(onCLickListener, source, v));
    this.binding.name.setOnClickListener(v ->
            SourceViewHolder.onSourceNameClick(onCLickListener, source, v));

    // The picture is requested even when the view above was hidden. The URL is the image value
    // with "_sm.png" appended, and the placeholder shows until loading ends.
    Picasso picasso = Picasso.get();
    if (picasso != null) {
      RequestCreator requestCreator = picasso.load(source.getImage() + "_sm.png");
      if (requestCreator != null) {
        RequestCreator withPlaceholder = requestCreator.placeholder(R.drawable.image_placeholder);
        if (withPlaceholder != null)
          withPlaceholder.into(this.binding.profilePic);
      }
    }

    // Chips from the previous bind are cleared first; without this, a recycled row would keep the
    // old source's topics and add the new ones after them.
    if (this.binding.topicsGroup.getChildCount() > 0) {
      this.binding.topicsGroup.removeAllViews();
    }

    if (topics != null) {
      for (SourceFollowing topic : topics) {
        Log.d("TOPIC", " topic name " + topic.getName());
        // The language is checked for each topic: "en" uses the English name and any other value
        // uses the Bangla name. A topic whose chosen name is null gets no chip.
        if ("en".equals(NewsUtils.getLanguage(itemView.getContext()))) {
          String name = topic.getName();
          if (name != null) {
            CheckBox box = createTopicChip("#" + name);
            box.setOnClickListener(v -> onTopicClickEn(onCLickListener, topic, v));
            this.binding.topicsGroup.addView(box);
          }
        } else {
          String name_bn = topic.getBanglaName();
          if (name_bn != null) {
            CheckBox box = createTopicChip("#" + name_bn);
            box.setOnClickListener(v -> onTopicClickBn(onCLickListener, topic, v));
            this.binding.topicsGroup.addView(box);
          }
        }
      }
    }

    // Visibility follows the list, not the chips that were added, so a non-empty list whose names
    // are all null leaves the group shown with no chips.
    if (topics == null || topics.isEmpty()) {
      this.binding.topicsGroup.setVisibility(View.GONE);
    } else {
      this.binding.topicsGroup.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Builds one clickable, non-checkable Chip with a transparent background, the primary text
   * colour, the secondary text size and rounded corners. The caller holds it as the CheckBox that
   * Chip extends.
   */
  private Chip createTopicChip(String topic_title) {
    Chip box = new Chip(itemView.getContext());
    box.setText(topic_title);
    box.setClickable(true);
    box.setCheckable(false);
    // Turning off the minimum touch target keeps the chip from padding itself out to that size, so
    // each chip stays as compact as its text.
    box.setEnsureMinTouchTargetSize(false);
    int color = ContextCompat.getColor(itemView.getContext(), android.R.color.transparent);
    box.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.textColorPrimary));
    box.setChipBackgroundColor(ColorStateList.valueOf(color));
    // getDimension returns pixels, so the size is set in pixel units rather than being scaled
    // again.
    box.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext().getResources().getDimension(R.dimen.text_size_secondary));
    ShapeAppearanceModel shapeAppearanceModel = new ShapeAppearanceModel()
            .withCornerSize(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.common_semi_small_padding));
    box.setShapeAppearanceModel(shapeAppearanceModel);
    return box;
  }


  /**
   * The English and Bangla handlers both pass the topic to onTopicClick, and neither uses the
   * clicked view.
   */
  private static void onTopicClickEn(ArticleActionListener onCLickListener, SourceFollowing topic, View v) {
    onCLickListener.onTopicClick(topic);
  }

  private static void onTopicClickBn(ArticleActionListener onCLickListener, SourceFollowing topic, View v) {
    onCLickListener.onTopicClick(topic);
  }

  private static void onSourceImageClick(ArticleActionListener onCLickListener, Source source, View v) {
    onCLickListener.onSourceClick(source);
  }

  private static void onSourceNameClick(ArticleActionListener onCLickListener, Source source, View v) {
    onCLickListener.onSourceClick(source);
  }

  private static void onMoreClick(ArticleActionListener onCLickListener, View v) {
    onCLickListener.onShareClick();
  }

  private static void onEditClick(ArticleActionListener onCLickListener, Source source, View v) {
    onCLickListener.onEditSource(source);
  }

  private static void onFollowClick(ArticleActionListener onCLickListener, Source source, int position, View v) {
    onCLickListener.onFollowSource(source, position);
  }

  public static final class Factory {
    private Factory() {

    }



    public final SourceViewHolder create(ViewGroup parent) {
      AuthorViewItemBinding binding = AuthorViewItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      return new SourceViewHolder(binding);
    }

  }
}
