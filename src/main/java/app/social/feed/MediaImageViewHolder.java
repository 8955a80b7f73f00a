/*
 * Binds one media row, adding the image and play control on top of the shared bind in
 * MediaViewHolder. The holder's viewType is fixed when it is created. A video holder shows a play
 * button that passes the item's video to onTextClick. An image holder makes the picture itself
 * clickable and passes the item's image to onImageClick.
 */
package app.social.feed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.article.NewsViewModel;
import app.data.local.MiscEntry;

import com.normeno.rc.newsic.data.connection.APIService;
import com.squareup.picasso.Picasso;

import androidx.arch.core.util.Function;

import normeno.news.R;

public class MediaImageViewHolder extends MediaViewHolder {

    private ImageView playButton;
    private ImageView imageView;

    public MediaImageViewHolder(View itemView, NewsViewModel presenter, boolean hasVideo) {
        super(itemView, presenter);

        // The layout's media view must be an ImageView, or this cast throws.
        imageView = (ImageView) mediaView;
        // 2 marks an item with a video, 1 an image-only item
        viewType = hasVideo ? 2 : 1;
        playButton = (ImageView) itemView.findViewById(R.id.play_button);
    }


    private static void onPlayClicked(Function<String, Void> onTextClick, MiscEntry item, View view) {
        onTextClick.apply((item).getVideo());
    }

    private static void onImageClicked(Function<String, Void> onImageClick, MiscEntry item, View view) {
        onImageClick.apply((item).getImage());
    }

    public void bindMedia(MiscEntry item, Context context, NewsViewModel presenter, APIService apiService,
                          Function<String, Void> onTextClick, Function<String, Void> onImageClick,
                          Function<Long, Boolean> savedStateProvider, Function<Integer, Void> onCommentClick) {

        super.bind(item, context, apiService, presenter, savedStateProvider, onCommentClick);

        if((item).getImage() != null) {

            imageView.setVisibility(View.VISIBLE);

            // fit and centerCrop scale the image to fill the view's measured bounds, cropping any
            // overflow.
            Picasso.get()
                    .load((item).getImage())
                    .fit()
                    .centerCrop()
                    .into(imageView);

        } else {

            // Without an image the view collapses entirely rather than leaving an empty gap.
            imageView.setVisibility(View.GONE);
        }

        if(viewType == 2) {

            playButton.setVisibility(View.VISIBLE);

            playButton.setOnClickListener(view -> onPlayClicked(onTextClick, item, view));

            // Video rows respond only to the play button; tapping the picture does nothing.
            imageView.setOnClickListener(null);

        } else {

            if((item).getImage() != null) {
                imageView.setOnClickListener(view -> onImageClicked(onImageClick, item, view));
            }

            playButton.setVisibility(View.GONE);
        }

    }
}
