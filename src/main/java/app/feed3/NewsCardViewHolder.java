/*
 * Binds one NewsItem into a news card row with a title, relative publish time, a cover image and a
 * topic label. The image-type and next views are always hidden. optionView is package-visible so
 * FeedAdapter can attach the more-options click handler.
 */
package app.feed3;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.local.NewsItem;
import app.util.NewsUtils;

import com.normeno.rc.newsic.data.Topic;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.List;

import normeno.news.R;

public class NewsCardViewHolder extends RecyclerView.ViewHolder {
    ImageView coverImageView;
    TextView titleView;
    TextView timeView;
    Context context;
    ImageView imageTypeView;
    TextView nextView;
    TextView optionView;
    TextView topicView;

    public NewsCardViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        this.coverImageView = (ImageView) itemView.findViewById(R.id.coverImage);
        this.imageTypeView = (ImageView) itemView.findViewById(R.id.imageType);
        this.titleView = (TextView) itemView.findViewById(R.id.title);
        this.timeView = (TextView) itemView.findViewById(R.id.time);
        this.nextView = (TextView) itemView.findViewById(R.id.next);
        this.optionView = (TextView) itemView.findViewById(R.id.option);
        this.topicView = (TextView) itemView.findViewById(R.id.topic1);
    }

    // will only take one topic, if more than one topic available

    public void bind(NewsItem item) {
        imageTypeView.setVisibility(View.GONE);
        nextView.setVisibility(View.GONE);

        titleView.setText(item.getTitle());

        Long dt = item.getDateTime();
        if (dt != null) {
            // A null time leaves timeView unchanged. getTimeAgo receives the context wrapped in a
            // WeakReference.
            timeView.setText(NewsUtils.getTimeAgo(dt, new WeakReference<>(this.context)));
        }
        String image = item.getImage();
        if (image != null) {
            // The stored image value is used as a prefix, and the suffix is appended to build the
            // address Picasso loads. A missing image falls back to a bundled placeholder drawable,
            // so a reused card does not keep an old cover.
            Picasso.get().load(image + "_ss.jpg").fit().centerCrop().into(coverImageView);
        } else {
            Picasso.get().load(R.drawable.palceholder_image_for_new_without_image)
                    .fit()
                    .centerCrop()
                    .into(coverImageView);
        }

        // handle topics
        List<Topic> topics = item.getTopics();
        if (topics != null && topics.size() > 0) {
            topicView.setVisibility(View.VISIBLE);
            // Any language other than "en" shows the getNameBn value. getLanguage must not return
            // null, since equals is called on it.
            String language = NewsUtils.getLanguage(context);
            if (language.equals("en"))
                topicView.setText(topics.get(0).getName());
            else
                topicView.setText(topics.get(0).getNameBn());
        } else {
            topicView.setVisibility(View.GONE);
        }
    }
}
