/*
 * Binds one ButtonItem into a card whose background is either a remote image or a tinted color,
 * with a title whose text color may come from the item's style. The style's image takes precedence
 * over its background color, and the title color is applied independently of both.
 */
package app.feed3;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.local.ButtonItem;

import com.squareup.picasso.Picasso;

import normeno.news.R;

public class CardBackgroundViewHolder extends RecyclerView.ViewHolder {
    public ImageView backgroundView;
    public TextView iconView;
    public TextView titleView;

    public CardBackgroundViewHolder(View itemView) {
        super(itemView);
        this.backgroundView = itemView.findViewById(R.id.background);
        this.iconView = itemView.findViewById(R.id.icon);
        this.titleView = itemView.findViewById(R.id.title);
    }

    public void bind(ButtonItem buttonItem) {
        this.titleView.setText(buttonItem.getTitle());
        String image = buttonItem.getStyle().getImage();
        String imageColor = buttonItem.getStyle().getColor();
        String imageBgColor = buttonItem.getStyle().getBackground_color();
        if (image != null && !image.equals("")) {
            // Clearing the filter first keeps a tint left by an earlier bind of this reused holder
            // from covering the loaded image.
            this.backgroundView.clearColorFilter();
            Picasso.get()
                    .load(image)
                    .fit()
                    .centerCrop()
                    .into(this.backgroundView);
        } else if (imageBgColor != null && !imageBgColor.equals("")) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse. When
            // neither image nor background color is set, the view keeps whatever a previous bind
            // left.
            this.backgroundView.setColorFilter(Color.parseColor(imageBgColor));
        }
        if (imageColor != null && !imageColor.isEmpty()) {
            Log.e("howda", "the color is: " + imageColor);
            this.titleView.setTextColor(Color.parseColor(imageColor));
        }
    }
}
