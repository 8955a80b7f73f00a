package app.feed2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import normeno.news.R;

/**
 * A news card row (news_card_with_image_on_left_new): the whole card, its title, cover, time and
 * option button.
 */
public class NewsCardViewHolder extends RecyclerView.ViewHolder {
    View cardView;
    TextView title;
    ImageView coverImage;
    TextView timeText;
    TextView optionView;

    public NewsCardViewHolder(View itemView) {
        super(itemView);
        cardView = itemView;
        title = itemView.findViewById(R.id.title);
        coverImage = itemView.findViewById(R.id.coverImage);
        timeText = itemView.findViewById(R.id.time);
        optionView = itemView.findViewById(R.id.option);
    }
}
